/*
 * Checks the actions a user reaches from a row's long-press dialog, the rate menu item and the
 * back key of MainActivity, under Robolectric. Each test starts from reset AppState flags and one
 * installed app, Maps. The tests then call listeners and dialogs through Robolectric shadows and
 * read back the intents the activity started. Started activities come off a queue, so each
 * getNextStartedActivity call takes the next intent in the order they were started.
 */
package apk.delete.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActionsTest {
	MainActivity activity;

	@Before
	public void setUp() throws Exception {
		// AppState keeps its flags in static fields that live across tests in one JVM, so they are
		// reset before the activity is built.
		HostDevice.newProcess();
		HostDevice.install("Maps", "2.1", "com.example.maps", 2000000, 1700049600000L);
		activity = Robolectric.setupActivity(MainActivity.class);
	}

	@Test
	public void longPressDialogOpensSettingsStoreAndShares() {
		// The shadow package manager resolves a launcher activity for Maps only once this intent
		// is registered; without it the dialog's first item starts nothing, as the adaptive-icon
		// test shows.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.example.maps");
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = "com.example.maps";
		launcher.activityInfo.name = "com.example.maps.Main";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(main, launcher);

		ListView list = activity.findViewById(R.id.listView);
		// populateItems lays out the rows so getChildAt returns real views; sorted by name, Maps
		// comes before the app's own entry, so row 0 is Maps.
		shadowOf(list).populateItems();
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Maps 2.1", shadowOf(dialog).getTitle().toString());
		// HostDevice installs 48-pixel icons, but the dialog's icon is expected at 32 dp in
		// pixels, e.g. 32 at density 1.0 or 64 at density 2.0.
		assertEquals((int) (32 * activity.getResources().getDisplayMetrics().density),
				((BitmapDrawable) ((ImageView) dialog.findViewById(android.R.id.icon)).getDrawable()).getBitmap().getWidth());

		Intent[] started = new Intent[4];
		// The queue is read right after each click, so started[i] pairs with dialog item i:
		// launch, app details, store page, share.
		for (int item = 0; item < 4; item++) {
			shadowOf(dialog).clickOnItem(item);
			started[item] = shadowOf(activity).getNextStartedActivity();
		}
		assertEquals("com.example.maps.Main", started[0].getComponent().getClassName());
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", started[1].getAction());
		assertEquals("package:com.example.maps", started[1].getDataString());
		assertEquals("market://details?id=com.example.maps", started[2].getDataString());
		assertEquals(Intent.ACTION_CHOOSER, started[3].getAction());
		// The chooser carries the share intent itself in EXTRA_INTENT, so the text is read from
		// that inner intent.
		Intent share = started[3].getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Check out Maps, found with Uninstaller: market://details?id=com.example.maps",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void longPressOnAdaptiveIconShowsDialogAndLaunchSkipsAppWithoutLauncher() {
		// An AdaptiveIconDrawable is not a BitmapDrawable; the activity is built after this so its
		// list loads the changed icon, and the dialog must still open.
		shadowOf(activity.getPackageManager()).addDrawableResolution("com.example.maps", 1,
				new AdaptiveIconDrawable(new ColorDrawable(0xFF607D8B), null));
		MainActivity next = Robolectric.setupActivity(MainActivity.class);
		ListView list = next.findViewById(R.id.listView);
		shadowOf(list).populateItems();
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Maps 2.1", shadowOf(dialog).getTitle().toString());
		shadowOf(dialog).clickOnItem(0);
		// This test registers no launcher intent for Maps, so item 0 must start no activity at
		// all.
		assertNull(shadowOf(next).getNextStartedActivity());
	}

	@Test
	public void rateOpensStorePageOfThisApp() {
		shadowOf(activity).clickMenuItem(R.id.action_rate);
		assertEquals("market://details?id=apk.delete.pro",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void backClosesOnlyOnSecondPressWithinThreeSeconds() {
		// A first press only shows the exit toast; it does not finish the activity.
		activity.onBackPressed();
		assertEquals(activity.getString(R.string.exit_double_click), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// After a full 3000 ms the earlier press no longer counts, so the next press acts as a
		// first press; the press 2900 ms after it falls inside the window and finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
