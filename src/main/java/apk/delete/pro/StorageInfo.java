/*
 * Reads the total and free space of the external storage directory through StatFs and keeps each
 * as a byte count, formatted text and shortened text. It also holds the layout params of the used
 * and free bar buttons. refresh posts a StorageRefreshTask to the UI thread, which calls
 * updateStats and applies the results to the views.
 */
package apk.delete.pro;

import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.widget.LinearLayout;

import java.io.File;

// 存储统计辅助。
class StorageInfo {
    MainActivity activity;
    long totalBytes;
    long availableBytes;
    long usedBytes;
    String totalText;
    String availableText;
    String usedText;
    String totalShort;
    String availableShort;
    String usedShort;
    LinearLayout.LayoutParams usedBarParams;
    LinearLayout.LayoutParams freeBarParams;

    StorageInfo(MainActivity activity) {
        this.activity = activity;
        // usedButton and availableButton must already exist when this is built. These same params
        // objects are later changed and set back on the buttons.
        usedBarParams = (LinearLayout.LayoutParams)activity.usedButton.getLayoutParams();
        freeBarParams = (LinearLayout.LayoutParams)activity.availableButton.getLayoutParams();
    }

    private String formatSize(long byteSize) {
        return Formatter.formatFileSize(activity, byteSize);
    }

    private String trimUnit(String fullSize) {
        // Drops the last character of the formatted size, so "1.23 GB" becomes "1.23 G". An empty
        // string would throw StringIndexOutOfBoundsException.
        return fullSize.substring(0, fullSize.length() - 1);
    }

    void refresh() {
        activity.runOnUiThread(new StorageRefreshTask(this));
    }

    void updateStats() {
        File mExternalStorageDirectory = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(mExternalStorageDirectory.getAbsolutePath());
        long totalBlocks = stat.getBlockCount();
        long blockSize = stat.getBlockSize();
        // The block count and block size are held in long before multiplying, so large volumes do
        // not overflow int: 1,000,000 blocks of 4096 bytes give 4,096,000,000.
        this.totalBytes = totalBlocks * blockSize;
        long availableBlocks = stat.getAvailableBlocks();
        this.availableBytes = availableBlocks * blockSize;
        // Used space is total minus available, so blocks that are free but reserved and
        // unavailable are counted as used.
        this.usedBytes = this.totalBytes - this.availableBytes;
        this.totalText = formatSize(this.totalBytes);
        this.availableText = formatSize(this.availableBytes);
        this.usedText = formatSize(this.usedBytes);
        this.totalShort = trimUnit(this.totalText);
        this.availableShort = trimUnit(this.availableText);
        this.usedShort = trimUnit(this.usedText);
    }

}
