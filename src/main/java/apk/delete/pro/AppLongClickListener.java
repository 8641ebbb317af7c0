/*
 * On a long press, the pressed app is stored in selectedApp and a dialog shows its scaled icon,
 * its name and the items from long_click_dialog_items. An ActionDialogListener then calls one of
 * the action methods. All of them read selectedApp, so they only work after onItemLongClick has
 * set it. Each action builds an Intent and starts it through the activity: launch, details
 * settings, store page or a share chooser.
 */
package apk.delete.pro;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;

// 处理列表项长按，显示操作对话框并分发动作。
class AppLongClickListener implements AdapterView.OnItemLongClickListener {
    MainActivity activity;
    /**
     * Set by onItemLongClick from activity.apps at the pressed index and null before the first
     * long press.
     */
    AppItem selectedApp;

    AppLongClickListener(MainActivity activity) {
        this.activity = activity;
    }

    // 辅助方法：将 dp 转换为像素。
    int dpToPx(int dp) {
        // applyDimension scales by display density, so at density 2.0, 32 dp gives 64 px. The cast
        // drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.resources.getDisplayMetrics());
    }

    // 辅助方法：缩放图标用于对话框展示。
    Drawable scaleIcon(Drawable icon) {
        // Only a BitmapDrawable can be scaled here; other icons, such as adaptive or vector ones, are
        // shown as they are.
        if (!(icon instanceof BitmapDrawable)) {
            return icon;
        }
        // Scaled to a 32 dp square with filtering, so dialog icons look the same size whatever the
        // source bitmap. The aspect ratio is not kept.
        Bitmap bitmap = Bitmap.createScaledBitmap(((BitmapDrawable)icon).getBitmap(), dpToPx(32), dpToPx(32), true);
        return new BitmapDrawable(activity.resources, bitmap);
    }

    // 辅助方法：打开所选应用。
    void launchApp() {
        PackageManager pm = activity.getPackageManager();
        // getLaunchIntentForPackage returns null for apps with no launchable activity; those are
        // not opened.
        Intent intent = pm.getLaunchIntentForPackage(selectedApp.packageName);
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    // 辅助方法：打开所选应用的详情设置页。
    void openAppSettings() {
        Intent intent;
        String pkgIntentArg;
        intent = new Intent();
        int sdkVersion = Build.VERSION.SDK_INT;
        // From Gingerbread on, the public details-settings action with a package: URI is used.
        // Older releases open the Settings InstalledAppDetails class directly, with the package
        // name in an extra whose key differs on Froyo.
        if (sdkVersion >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", selectedApp.packageName, null);
            intent.setData(uri);
        } else {
            if (sdkVersion == Build.VERSION_CODES.FROYO) {
                pkgIntentArg = "pkg";
            }
            else{
                pkgIntentArg = "com.android.settings.ApplicationPkgName";
            }
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra(pkgIntentArg, selectedApp.packageName);
        }
        activity.startActivity(intent);
    }
    // 辅助方法：在应用商店中打开所选应用。
    void openInStore() {
        // If no installed app handles the market: scheme, startActivity throws
        // ActivityNotFoundException.
        Uri playUri = Uri.parse("market://details?id=" + selectedApp.packageName);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, playUri);
        activity.startActivity(marketIntent);
    }
    // 辅助方法：分享应用信息。
    void shareApp() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, selectedApp.getDisplayName());
        // The text is share_msg01, the app label, share_msg02, this app's name, share_msg03 and
        // then the package name, joined with no spaces added.
        StringBuilder shareMsg = new StringBuilder(activity.resources.getString(R.string.share_msg01));
        shareMsg.append(selectedApp.getLabel()).append(activity.resources.getString(R.string.share_msg02)).append(activity.resources.getString(R.string.app_name)).append(activity.resources.getString(R.string.share_msg03));
        shareMsg.append(selectedApp.packageName);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMsg.toString());
        shareIntent.setType("text/plain");
        // The chooser, titled with share_method, asks the user for a target every time.
        Intent chooserIntent = Intent.createChooser(shareIntent, activity.resources.getString(R.string.share_method)); 
        activity.startActivity(chooserIntent);
    }

    @Override
    public boolean onItemLongClick(AdapterView listView, View itemView, int appIndex, long id) {
        // The index is looked up in activity.apps, so the pressed row is taken from that list's
        // order.
        selectedApp =(AppItem)activity.apps.get(appIndex);
        AlertDialog.Builder actionBuilder = new AlertDialog.Builder(activity);
        actionBuilder.setIcon(scaleIcon(selectedApp.icon));
        actionBuilder.setTitle(selectedApp.displayName);
        actionBuilder.setItems(R.array.long_click_dialog_items, new ActionDialogListener(this));
        actionBuilder.show();
        // Returning true consumes the long press, so the normal item click does not also fire.
        return true;
    }


}
