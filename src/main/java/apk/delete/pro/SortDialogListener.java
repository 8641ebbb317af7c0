/*
 * Stores the chosen dialog index as mode_sort, sets AppState.sortMode, re-sorts activity.apps and
 * closes the dialog. commit writes the preference synchronously, before the list is updated.
 */
package apk.delete.pro;

import android.content.DialogInterface;

// 处理排序选择对话框。
class SortDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    SortDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface sortDialog, int selectedSortMode){
        activity.prefsEditor.putInt("mode_sort", selectedSortMode);
        activity.prefsEditor.commit();
        AppState.sortMode = selectedSortMode;
        activity.updateApps(activity.apps);
        sortDialog.dismiss();
    }
}
