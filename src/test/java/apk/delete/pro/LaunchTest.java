/*
 * Checks what a first launch shows: user apps only, each row's name, date and size, the app count,
 * the storage text and bar weights, the banner ad and the analytics screen name. setUp installs
 * two user apps and one system app. Storage figures are set before the activity is built because
 * it reads them when it starts.
 */
package apk.delete.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.Tracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Before
	public void setUp() throws Exception {
		HostDevice.newProcess();
		HostDevice.install("Maps", "2.1", "com.example.maps", 2000000, 1700049600000L);
		HostDevice.install("Chat", "5.0", "com.example.chat", 500000, 1600000000000L);
		// FLAG_SYSTEM marks Phone as a system app, which the list leaves out.
		HostDevice.install("Phone", "9", "com.example.phone", 900000, 1600000000000L,
				ApplicationInfo.FLAG_SYSTEM);
	}

	/**
	 * Joins a row's name, date and size text with "|"; Start prints rows through this too.
	 */
	static String row(ListView list, int index) {
		View row = list.getChildAt(index);
		return ((TextView) row.findViewById(R.id.row_totalName)).getText() + "|"
				+ ((TextView) row.findViewById(R.id.row_updatedDate)).getText() + "|"
				+ ((TextView) row.findViewById(R.id.row_formatedFileSize)).getText();
	}

	@Test
	public void launchShowsUserAppsStorageAdAndScreenHit() {
		HostDevice.storage(32000000000L, 8000000000L);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);

		ListView list = activity.findViewById(R.id.listView);
		shadowOf(list).populateItems();
		// The system app is left out; the app itself is a user app too.
		assertEquals(3, list.getCount());
		// Sizes use decimal units, so 500000 bytes shows as 500 kB and 2000000 as 2.00 MB; dates
		// read month/day/year.
		assertEquals("Chat 5.0|09/13/2020|500 kB", row(list, 0));
		assertEquals("Maps 2.1|11/15/2023|2.00 MB", row(list, 1));
		assertEquals("Apps 0/3", activity.appCountView.getText().toString());
		assertEquals("Storage 8.00 G/32.00 G", activity.storageView.getText().toString());
		// Bar weights split the bar by share: 24 G used of 32 G gives 0.75, 8 G free gives 0.25.
		assertEquals(0.75f, ((LinearLayout.LayoutParams) activity.usedButton.getLayoutParams()).weight, 0.001f);
		assertEquals(0.25f, ((LinearLayout.LayoutParams) activity.availableButton.getLayoutParams()).weight, 0.001f);
		assertEquals("8.00 G", activity.availableButton.getText().toString());
		assertEquals(View.VISIBLE, activity.buttonsLayout.getVisibility());

		// The banner AdView is expected as the first child of layoutForAd.
		AdView banner = (AdView) ((LinearLayout) activity.findViewById(R.id.layoutForAd)).getChildAt(0);
		assertEquals(activity.getString(R.string.ad_key_banner), banner.getAdUnitId());
		assertEquals(AdSize.BANNER, banner.getAdSize());
		Tracker tracker = ((GoogleAnalyticsApp) activity.getApplication()).getTracker(TrackerType.APP_TRACKER);
		// The app tracker's &cd parameter holds the screen name sent for the launch.
		assertEquals("MainActivity", tracker.get("&cd"));
	}

	@Test
	public void storageBarWarnsUnderFivePercentAndBlanksNarrowLabels() {
		// 4 G free of 100 G is 4%, below the 5% line: the bar turns the warning color and the
		// narrow free segment's label is blanked.
		HostDevice.storage(100000000000L, 4000000000L);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);

		assertEquals("", activity.availableButton.getText().toString());
		assertEquals("96.00 G", activity.usedButton.getText().toString());
		assertEquals(activity.getColor(R.color.btn_available_warn_bg),
				((android.graphics.drawable.ColorDrawable) activity.availableDescButton.getBackground()).getColor());
		// The free segment's weight follows the share, here about 0.04.
		assertTrue(((LinearLayout.LayoutParams) activity.availableButton.getLayoutParams()).weight < 0.05f);
	}
}
