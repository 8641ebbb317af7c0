/*
 * Checks how the list follows package install, replace and remove broadcasts. IntentReceiver
 * relays each system package broadcast as one app broadcast, with action ADDED_REPLACED_REMOVED
 * and extras naming the event and the package. The tests change the package manager first and
 * broadcast afterwards, since the reload after a relay reads the installed packages.
 */
package apk.delete.pro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PackageBroadcastTest {
	Application app;

	@Before
	public void setUp() throws Exception {
		HostDevice.newProcess();
		app = RuntimeEnvironment.getApplication();
		HostDevice.install("Maps", "2.1", "com.example.maps", 2000000, 1700049600000L);
		HostDevice.install("Chat", "5.0", "com.example.chat", 500000, 1600000000000L);
	}

	/** Sends a package broadcast as the system does, to the receiver the manifest declares. */
	void systemBroadcast(String action, String packageName) {
		// The explicit class sends the intent to the manifest receiver; idling the main looper
		// then delivers it and the relay it sends.
		app.sendBroadcast(new Intent(action, Uri.parse("package:" + packageName))
				.setClass(app, IntentReceiver.class));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void singleModeTapOpensUninstallerAndRemovalDropsRow() {
		// is_batch_mode is written before launch; in single mode the batch buttons are hidden and
		// a toast explains tapping.
		app.getSharedPreferences("state", 0).edit().putBoolean("is_batch_mode", false).commit();
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertEquals(View.GONE, activity.buttonsLayout.getVisibility());
		assertEquals(activity.getString(R.string.click_in_single), ShadowToast.getTextOfLatestToast());

		ListView list = activity.findViewById(R.id.listView);
		shadowOf(list).populateItems();
		// In single mode a tap opens the uninstaller at once; row 1 is Maps, between Chat and the
		// app's own entry.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent uninstall = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.example.maps", uninstall.getDataString());

		// Maps is deleted before the broadcast, so the reload no longer finds it.
		shadowOf(app.getPackageManager()).deletePackage("com.example.maps");
		systemBroadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.maps");
		shadowOf(list).populateItems();
		assertEquals(2, list.getCount());
		assertEquals("Chat 5.0", activity.adapter.getApp(0).displayName);
		assertEquals("Apps 0/2", activity.appCountView.getText().toString());
	}

	@Test
	public void installAddsRowUnlessAppsAreSelected() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ListView list = activity.findViewById(R.id.listView);
		HostDevice.install("Bank", "1.0", "com.example.bank", 100000, 1600000000000L);
		systemBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.bank");
		// Bank sorts first by name, so the reload puts it in row 0 and the count grows to four.
		assertEquals("Bank 1.0", activity.adapter.getApp(0).displayName);
		assertEquals("Apps 0/4", activity.appCountView.getText().toString());

		// A selection in progress is kept: no reload.
		shadowOf(list).populateItems();
		// Selecting Bank puts a selection in progress, which the next broadcasts must leave alone.
		list.performItemClick(list.getChildAt(0), 0, 0);
		HostDevice.install("Atlas", "1.0", "com.example.atlas", 100000, 1600000000000L);
		// Neither the replace nor the add reloads while an app is selected, so Atlas is not listed
		// and the count stays 1/4.
		systemBroadcast(Intent.ACTION_PACKAGE_REPLACED, "com.example.atlas");
		systemBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.atlas");
		assertEquals(4, activity.adapter.getCount());
		assertEquals("Apps 1/4", activity.appCountView.getText().toString());
	}

	@Test
	public void intentReceiverRelaysActionAndRemovedPackage() {
		String[] actions = { Intent.ACTION_PACKAGE_ADDED, Intent.ACTION_PACKAGE_REPLACED,
				Intent.ACTION_PACKAGE_REMOVED };
		for (String action : actions)
			new IntentReceiver().onReceive(app, new Intent(action, Uri.parse("package:com.example.maps")));

		List<Intent> relayed = shadowOf(app).getBroadcastIntents();
		assertEquals("ADDED", relayed.get(0).getStringExtra("ReceiverAction"));
		assertEquals("REPLACED", relayed.get(1).getStringExtra("ReceiverAction"));
		assertEquals("REMOVED", relayed.get(2).getStringExtra("ReceiverAction"));
		assertEquals("com.example.maps", relayed.get(2).getStringExtra("ReceiverPackage"));
		// All relays share one action; only the extras tell the events apart.
		assertEquals("ADDED_REPLACED_REMOVED", relayed.get(2).getAction());
	}
}
