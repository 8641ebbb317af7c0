/*
 * Maps the tapped item of the long-press dialog to one action of the AppLongClickListener that
 * built it: 0 launches, 1 opens settings, 2 opens the store, 3 shares. Any other index does
 * nothing.
 */
package apk.delete.pro;

import android.content.DialogInterface;

// 处理长按对话框项（启动、设置、商店、分享）。
class ActionDialogListener implements DialogInterface.OnClickListener {
    final AppLongClickListener actions;

    ActionDialogListener(AppLongClickListener actions) {
        this.actions = actions;
    }

    @Override
    public void onClick(DialogInterface actionDialog, int actionIndex){
        switch(actionIndex){
        case 0: 
            actions.launchApp();
            break;
        case 1: 
            actions.openAppSettings();
            // Only the settings action records the app in AppState.selectedApp, and it does so
            // after the settings screen has been started.
            AppState.selectedApp =actions.selectedApp;
            break;
        case 2: 
            actions.openInStore();
            break;
        case 3: 
            actions.shareApp();
            break;
        }
    }
}
