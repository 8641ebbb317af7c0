package apk.delete.pro;

// 在 UI 线程刷新列表适配器。
class ListRefreshTask implements Runnable {
    final MainActivity activity;

    ListRefreshTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Adapter change notifications must come from the UI thread.
        activity.adapter.notifyDataSetChanged();
    }
}
