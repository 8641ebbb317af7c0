package apk.delete.pro;

// 全局应用状态。
public class AppState {
    public static boolean loading = false;
    /**
     * Ranges over 0–5, as interpreted by AppScanner.
     */
    public static int sortMode = 0;
    public static boolean selectionMode = true;
    public static boolean reloading = false;
    public static boolean deleting = false;
    public static boolean refreshing = false;
    public static boolean paused = false;
    /**
     * A placeholder with empty fields, so selectedApp is never null before the first real pick.
     */
    public static AppItem selectedApp = new AppItem(null, "", "", "", null, -1L, -1L, "", "", -1L, "");
    public static boolean dirty = false;
    public static boolean selectAll = false;
}
