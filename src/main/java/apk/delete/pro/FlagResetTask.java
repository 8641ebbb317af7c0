/*
 * A Runnable whose only effect is to set the activity's exitPending flag back to false.
 */
package apk.delete.pro;

// 重置退出标志。
class FlagResetTask implements Runnable {
    final MainActivity activity;

    FlagResetTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.exitPending = false;
    }
}
