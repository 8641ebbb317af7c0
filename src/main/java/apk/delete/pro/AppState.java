/*
 * Static flags and values shared by the listeners, the receiver and the activity. sortMode selects
 * the AppScanner ordering, and selectedApp starts as a blank placeholder item rather than null.
 */
package apk.delete.pro;

// 全局应用状态。
public class AppState {
    public static boolean interstitialLoaded = false;
    public static int sortMode = 0;
    public static boolean selectionMode = true;
    public static boolean notificationIcon = false;
    public static boolean searching = false;
    public static boolean removedWhileSearching = false;
    public static boolean sortedWhileSearching = false;
    public static AppItem selectedApp = new AppItem(null, "", "", "", null, -1L, -1L, "", "", -1L, "");
    public static boolean dirty = false;
    public static boolean batchRemovedApp = false;
}
