/*
 * Runs on the UI thread. It refreshes StorageInfo's figures, writes the free/total summary and
 * splits a horizontal bar between the used and free buttons by layout weight. The colors and
 * labels then depend on how small each part is.
 */
package apk.delete.pro;

// 在 UI 线程刷新存储显示。
class StorageRefreshTask implements Runnable {
    final StorageInfo storage;

    StorageRefreshTask(StorageInfo storage) {
        this.storage = storage;
    }

    @Override
    public void run() {
        storage.updateStats();
        String storageLabel = storage.activity.resources.getString(R.string.storage);
        StringBuilder storageSummary = new StringBuilder(storageLabel);
        storageSummary.append(" ").append(storage.availableShort).append("/").append(storage.totalShort);
        storage.activity.storageView.setText(storageSummary.toString());
        // The weight is the used fraction, so 30 used of 120 GB gives 0.25 used and 0.75 free. A
        // zero total makes this 0/0, which is NaN.
        storage.usedBarParams.weight = (float)storage.usedBytes / (float)storage.totalBytes;
        storage.activity.usedButton.setLayoutParams(storage.usedBarParams);
        storage.freeBarParams.weight = 1.0F - storage.usedBarParams.weight;
        storage.activity.availableButton.setLayoutParams(storage.freeBarParams);
        // Below 5% free, both free-space views switch to the warning color. The else branch sets
        // the normal color again because a view keeps its last background.
        if(storage.freeBarParams.weight < 0.05F){
            storage.activity.availableButton.setBackgroundResource(R.color.btn_available_warn_bg);
            storage.activity.availableDescButton.setBackgroundResource(R.color.btn_available_warn_bg);
        } else {
            storage.activity.availableButton.setBackgroundResource(R.color.btn_available_bg);
            storage.activity.availableDescButton.setBackgroundResource(R.color.btn_available_bg);
        }
        // A part under 10% of the bar gets no text, so only its color shows.
        if(storage.usedBarParams.weight < 0.1F) {
            storage.activity.usedButton.setText("");
        }
        else{
            storage.activity.usedButton.setText(storage.usedShort);
        }
        if(storage.freeBarParams.weight < 0.1F) {
            storage.activity.availableButton.setText("");
        }
        else{
            storage.activity.availableButton.setText(storage.availableShort);
        }
    }
}
