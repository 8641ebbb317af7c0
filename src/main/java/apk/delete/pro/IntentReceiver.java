/*
 * Turns system package broadcasts into one broadcast with action "ADDED_REPLACED_REMOVED", the
 * action that MainActivity registers for. The ReceiverAction extra names the event, and for
 * removals ReceiverPackage carries the package name.
 */
package apk.delete.pro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IntentReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {

			Intent i = new Intent("ADDED_REPLACED_REMOVED");
			String action = intent.getAction();

			if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
				i.putExtra("ReceiverAction", "ADDED");
			} else if (action.equals(Intent.ACTION_PACKAGE_REPLACED)) {
				i.putExtra("ReceiverAction", "REPLACED");
			} else // any other action is treated as a removal
			{
				String raw = intent.getData().toString();
				// Drops the scheme: data "package:com.example.app" gives "com.example.app".
				i.putExtra("ReceiverPackage", raw.substring(raw.indexOf(":")+1));
				i.putExtra("ReceiverAction", "REMOVED");
			}

			context.sendBroadcast(i);
		}
	}
}
