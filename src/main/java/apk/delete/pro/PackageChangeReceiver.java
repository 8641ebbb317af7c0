/*
 * Handles intents that carry ReceiverAction and ReceiverPackage extras. ADDED and REPLACED reload
 * the whole app list through appLoader, but only when nothing is selected and no search is active.
 * Any other action whose package matches AppState.selectedApp removes that app from the scanner
 * list and the shown list and updates the selection. While pendingDeletes is not empty, the next
 * queued app is then passed to uninstallApp. After a removal, the counts, the release button and
 * the storage summary are refreshed.
 */
package apk.delete.pro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// 监听包安装/更新/卸载广播并更新 UI 状态。
class PackageChangeReceiver extends BroadcastReceiver {
    final MainActivity activity;

    PackageChangeReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent){
        // ReceiverAction must be present, because equals is called on it directly.
        String appStatus = intent.getStringExtra("ReceiverAction");
        String packageName = intent.getStringExtra("ReceiverPackage");
        if(appStatus.equals("ADDED")){
            // Skipped while searching or while anything is selected, so a full reload doesn't
            // discard a selection in progress.
            if(!AppState.searching && 0 == activity.selectedApps.size()){
                activity.appLoader.loadApps();
                activity.reloadApps();
                // ADDED also updates the count text, which the REPLACED branch skips.
                activity.updateCountText();
                activity.summaryUpdater.refresh();
            }
        }
        else if(appStatus.equals("REPLACED")){
            if(!AppState.searching && 0 == activity.selectedApps.size()){
                activity.appLoader.loadApps();
                activity.reloadApps();
                activity.summaryUpdater.refresh();
            }
        }
        else if(AppState.selectedApp.packageName.equals(packageName)){
            // Removal relies on equality with the recorded AppItem object. Both lists are pruned
            // before the adapter receives the updated list.
            AppScanner.installedApps.remove(AppState.selectedApp);
            activity.apps.remove(AppState.selectedApp);
            activity.adapter.setApps(activity.apps);
            if(AppState.selectionMode){
                // The finished app leaves pendingDeletes and selectedApps first, so the head of
                // pendingDeletes is the next app still waiting.
                activity.pendingDeletes.remove(AppState.selectedApp);
                activity.selectedApps.remove(AppState.selectedApp);
                if(activity.selectedApps.size() > 0)
                    activity.uninstallButton.setText(activity.resources.getString(R.string.string_btn) + " (" + activity.selectedApps.size() + ")");
                else
                    activity.uninstallButton.setText(activity.resources.getString(R.string.string_btn));
                if(!AppState.searching){
                    // A non-empty queue hands its first entry to uninstallApp; only an empty queue
                    // reaches the reset below.
                    if(activity.pendingDeletes.size() > 0)
                        activity.clickListener.uninstallApp((AppItem)activity.pendingDeletes.get(0));
                    else{
                        // When batchRemovedApp is false, every shown row is recolored as
                        // unselected and both lists are cleared. When it is true, resetSelection
                        // does the reset and the flag is cleared for the next batch.
                        if(!AppState.batchRemovedApp){
                            activity.refreshList();
                            // The loop is bounded by activity.apps but reads rows from
                            // adapter.apps, so both lists need the same length here.
                            for(int i = 0; i < activity.apps.size(); i++){
                                ((AppItem)activity.adapter.apps.get(i)).setTextColor(activity.resources.getColor(R.color.list_txt_sel_no));
                                ((AppItem)activity.adapter.apps.get(i)).setBackgroundColor(activity.resources.getColor(R.color.list_bg_sel_no));
                            }

                            activity.pendingDeletes.clear();
                            activity.selectedApps.clear();
                            activity.uninstallButton.setText(activity.resources.getString(R.string.string_btn));
                        } else {
                            activity.resetSelection();
                            AppState.batchRemovedApp = false;
                        }
                        // This branch leaves removedWhileSearching false, while the matching branch
                        // below sets it true.
                        AppState.removedWhileSearching = false;
                    }
                }
                else
                if(activity.pendingDeletes.size() > 0)
                    activity.clickListener.uninstallApp((AppItem)activity.pendingDeletes.get(0));
                else{
                    // Same finish as the branch used when not searching, except that
                    // resetFilteredSelection replaces resetSelection and removedWhileSearching
                    // ends up true.
                    if(!AppState.batchRemovedApp){
                        activity.refreshList();
                        for(int i = 0; i < activity.apps.size(); i++){
                            ((AppItem)activity.adapter.apps.get(i)).setTextColor(activity.resources.getColor(R.color.list_txt_sel_no));
                            ((AppItem)activity.adapter.apps.get(i)).setBackgroundColor(activity.resources.getColor(R.color.list_bg_sel_no));
                        }

                        activity.pendingDeletes.clear();
                        activity.selectedApps.clear();
                        activity.uninstallButton.setText(activity.resources.getString(R.string.string_btn));
                    } else {
                        activity.resetFilteredSelection();
                        AppState.batchRemovedApp = false;
                    }
                    AppState.removedWhileSearching = true;
                }
            } else
            if(!AppState.searching){
                // Outside selection mode the list is only refreshed, and removedWhileSearching
                // records whether a search was active.
                activity.refreshList();
                AppState.removedWhileSearching = false;
            } else {
                activity.refreshList();
                AppState.removedWhileSearching = true;
            }
            // These run after every matching removal, whichever branch was taken.
            activity.updateCountText();
            activity.updateReleaseButton();
            activity.summaryUpdater.refresh();
        }
    }
}
