/*
 * In selection mode, a tap toggles the app in activity.selectedApps, recolors its row and shows
 * the count on the uninstall button, then refreshes the counters and the list. Outside selection
 * mode, the app is recorded in AppState.selectedApp and the system uninstall screen opens for it.
 * PackageChangeReceiver later matches removal broadcasts against that recorded app.
 */
package apk.delete.pro;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

// 处理列表项点击，包括选择与卸载。
class ItemClickListener implements AdapterView.OnItemClickListener {
    MainActivity activity;

    ItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    // 切换选择状态并更新 UI。
    void toggleSelection(int appIndex) {
        // The tap counts as a new selection unless a selected app with the same package name is
        // found and removed.
        boolean isSelected = true;
        AppItem clickedApp = (AppItem)activity.apps.get(appIndex);
        if(activity.selectedApps.size() > 0){
            for(Object obj : activity.selectedApps){
                AppItem appItem = (AppItem)obj;
                // Matching uses packageName rather than object identity, so an equal app from a
                // reloaded list still deselects.
                if(appItem.packageName.equals(clickedApp.packageName)){
                    // The break right after the remove keeps the for-each from stepping its
                    // iterator over the changed list.
                    activity.selectedApps.remove(appItem);
                    if(activity.selectedApps.size() > 0)
                        activity.uninstallButton.setText(activity.resources.getString(R.string.string_btn) + " (" + activity.selectedApps.size() + ")");
                    else
                        activity.uninstallButton.setText(activity.resources.getString(R.string.string_btn));
                    ((AppItem)activity.adapter.apps.get(appIndex)).setTextColor(activity.resources.getColor(R.color.list_txt_sel_no));
                    ((AppItem)activity.adapter.apps.get(appIndex)).setBackgroundColor(activity.resources.getColor(R.color.list_bg_sel_no));
                    isSelected = false;
                    break;
                }
                
            }

        }
        if(isSelected) {
            activity.selectedApps.add(clickedApp);
            if(activity.selectedApps.size() > 0)
                activity.uninstallButton.setText(activity.resources.getString(R.string.string_btn) + " (" + activity.selectedApps.size() + ")");
            else
                activity.uninstallButton.setText(activity.resources.getString(R.string.string_btn));
            ((AppItem)activity.adapter.apps.get(appIndex)).setTextColor(activity.resources.getColor(R.color.list_txt_sel_yes));
            ((AppItem)activity.adapter.apps.get(appIndex)).setBackgroundColor(activity.resources.getColor(R.color.list_bg_sel_yes));
        }
    }

    @Override
    public void onItemClick(AdapterView listView, View itemView, int appIndex, long id) {
        if(AppState.selectionMode) {
            toggleSelection(appIndex);
            activity.updateCountText();
            activity.updateReleaseButton();
            // Count text, release button and list are refreshed after the toggle so they show the
            // new selection.
            activity.refreshList();
        }
        else{
            AppState.selectedApp =(AppItem)activity.apps.get(appIndex);
            Uri packageUri = Uri.parse("package:" + AppState.selectedApp.packageName);
            // ACTION_DELETE with a package: URI opens the system uninstall confirmation for that
            // app.
            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
            activity.startActivity(uninstallIntent);
        }
    }

}
