package apk.delete.pro;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

// 应用扫描器：加载应用、格式化大小和排序列表。
public class AppScanner {
    private MainActivity activity;
    /**
     * Shared list that loadApps clears and refills in place, so anyone holding this reference sees
     * the reload.
     */
    static ArrayList<AppItem> installedApps = new ArrayList<AppItem>();

    AppScanner(MainActivity activity) {
        this.activity = activity;
    }

    private String formatSize(long byteSize) {
        return Formatter.formatFileSize(activity, byteSize);
    }

    /**
     * Returns a new list ordered by AppState.sortMode. Modes 0/1 sort by name, 2/3 by size and 4/5
     * by update time, ascending then descending. Any other mode returns null.
     */
    ArrayList<AppItem> sortApps(ArrayList<AppItem> apps) {
        ArrayList<AppItem> sortedCopy;
        int mode = AppState.sortMode;
        // Each TreeMap key holds one app, so every key ends with the package name: apps sharing a
        // name, size or time all stay. Sizes and times are zero-padded so the keys sort as numbers.
        TreeMap<String, AppItem> bySize = new TreeMap<String, AppItem>();
        if (mode == 0 || mode == 1) {
            TreeMap<String, AppItem> byName = new TreeMap<String, AppItem>();
            sortedCopy = null;
            for(AppItem app : apps){
                byName.put(app.displayName + "\u0000" + app.packageName, app);
            }
            switch(mode){
                case 0:
                    sortedCopy = new ArrayList<AppItem>(byName.values());
                    break;
                case 1:
                    // descendingMap is a view. Copying its values into a new ArrayList detaches
                    // the result from the map.
                    sortedCopy = new ArrayList<AppItem>(byName.descendingMap().values());
            }
        }
        else if (mode == 2 || mode == 3) {
            sortedCopy = null;
            for(AppItem app : apps){
                bySize.put(String.format("%019d %s", app.sizeBytes, app.packageName), app);
            }
            switch(mode){
                case 2:
                    sortedCopy = new ArrayList<AppItem>(bySize.values());
                    break;
                case 3:
                    sortedCopy = new ArrayList<AppItem>(bySize.descendingMap().values());
            }
        }
        else{
            TreeMap<String, AppItem> byTime = new TreeMap<String, AppItem>();
            sortedCopy = null;
            for(AppItem app : apps){
                byTime.put(String.format("%019d %s", app.updateTime, app.packageName), app);
            }
            switch(mode){
                case 4:
                    sortedCopy = new ArrayList<AppItem>(byTime.values());
                    break;
                case 5:
                    sortedCopy = new ArrayList<AppItem>(byTime.descendingMap().values());
            }
        }

        return sortedCopy;
    }

    /**
     * Rebuilds installedApps with non-system apps only. It calls PackageManager several times per
     * app, so cost grows with the number of installed packages.
     */
    void loadApps() {
        if(installedApps != null) {
            installedApps.clear();
        }
        else {
            installedApps = new ArrayList<AppItem>();
        }
        PackageManager pm = activity.getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        // These are declared outside the loop, so every path below must assign them or they carry
        // over from the previous app.
        String versionName = null;
        long firstInstallTime = 0L;
        long lastUpdateTime = 0L;
        String firstInstallDate = "";
        String lastUpdateDate = "";
        for(ApplicationInfo appInfo : packages){
            // A zero FLAG_SYSTEM bit marks a user-installed app. Updated system apps still carry
            // the flag and are skipped.
            if((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                String displayName = String.valueOf(appInfo.loadLabel(pm));
                if(displayName != null) {
                    // Trimming keeps stray leading spaces from moving an app to the top of the
                    // name sort.
                    displayName = displayName.trim();
                }
                String packageName = appInfo.packageName;
                Drawable icon = appInfo.loadIcon(pm);
                try {
                    PackageInfo packInfo = pm.getPackageInfo(appInfo.packageName, 0);
                    versionName = packInfo.versionName;
                    firstInstallTime = packInfo.firstInstallTime;
                    lastUpdateTime = packInfo.lastUpdateTime;
                    firstInstallDate = DateFormatter.formatDate(firstInstallTime);
                    lastUpdateDate = DateFormatter.formatDate(lastUpdateTime);
                }catch(PackageManager.NameNotFoundException nnfEx){
                    firstInstallTime = 0L;
                    lastUpdateTime = 0L;
                    firstInstallDate = "";
                    lastUpdateDate = "";
                    versionName = "";
                }
                
                File file = new File(appInfo.publicSourceDir);
                // File.length() gives 0 when the path is missing or unreadable, so such apps sort
                // as the smallest.
                long fileSize = file.length();
                String sizeText = formatSize(fileSize);
                AppItem app = new AppItem(activity, displayName, versionName, packageName, icon, firstInstallTime, lastUpdateTime, firstInstallDate, lastUpdateDate, fileSize, sizeText);
                installedApps.add(app);
            }
        }
        
    }

    /**
     * Same ordering as sortApps, applied to installedApps. Modes outside 0–5 return null here too.
     */
    ArrayList<AppItem> getSortedApps() {
        ArrayList<AppItem> sortedCopy;
        int mode = AppState.sortMode;
        TreeMap<String, AppItem> bySize = new TreeMap<String, AppItem>();
        if (mode == 0 || mode == 1) {
            TreeMap<String, AppItem> byName = new TreeMap<String, AppItem>();
            sortedCopy = null;
            for(AppItem app : installedApps){
                byName.put(app.displayName + "\u0000" + app.packageName, app);
            }
            switch(mode){
                case 0:
                    sortedCopy = new ArrayList<AppItem>(byName.values());
                    break;
                case 1:
                    sortedCopy = new ArrayList<AppItem>(byName.descendingMap().values());
            }
        }
        else if (mode == 2 || mode == 3) {
            sortedCopy = null;
            for(AppItem app : installedApps){
                bySize.put(String.format("%019d %s", app.sizeBytes, app.packageName), app);
            }
            switch(mode){
                case 2:
                    sortedCopy = new ArrayList<AppItem>(bySize.values());
                    break;
                case 3:
                    sortedCopy = new ArrayList<AppItem>(bySize.descendingMap().values());
            }
        }
        else{
            TreeMap<String, AppItem> byTime = new TreeMap<String, AppItem>();
            sortedCopy = null;
            for(AppItem app : installedApps){
                byTime.put(String.format("%019d %s", app.updateTime, app.packageName), app);
            }
            switch(mode){
                case 4:
                    sortedCopy = new ArrayList<AppItem>(byTime.values());
                    break;
                case 5:
                    sortedCopy = new ArrayList<AppItem>(byTime.descendingMap().values());
            }
        }
        return sortedCopy;
    }
}
