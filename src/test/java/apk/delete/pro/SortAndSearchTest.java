/*
 * Checks the six sort modes, that the chosen mode survives a new launch, and the name search. The
 * three apps differ in name, size and date, so each mode gives its own order. Search runs through
 * the SearchView's filter, which finishes on its own thread, so the tests wait for its result on
 * the main looper.
 */
package apk.delete.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SortAndSearchTest {
	MainActivity activity;

	@Before
	public void setUp() throws Exception {
		HostDevice.newProcess();
		HostDevice.install("Maps", "2.1", "com.example.maps", 2000000, 1700049600000L);
		HostDevice.install("Chat", "5.0", "com.example.chat", 500000, 1600000000000L);
		HostDevice.install("Bank", "3.3", "com.example.bank", 3000000, 1650000000000L);
		activity = Robolectric.setupActivity(MainActivity.class);
	}

	/**
	 * Joins the AppItem labels with spaces, in list order, for a compact comparison.
	 */
	static String names(ArrayList<?> apps) {
		StringBuilder names = new StringBuilder();
		for (Object app : apps)
			names.append(((AppItem) app).label).append(' ');
		return names.toString().trim();
	}

	@Test
	public void sortDialogReordersListAndNextLaunchKeepsIt() {
		activity.sortButton.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The sort dialog offers six choices, one per mode.
		assertEquals(6, dialog.getListView().getCount());
		shadowOf(dialog).clickOnItem(3); // size descending
		assertEquals("Bank Maps Chat Uninstaller", names(activity.adapter.apps));

		// A new activity shows the same order, so the chosen mode outlives the activity.
		MainActivity next = Robolectric.setupActivity(MainActivity.class);
		assertEquals("Bank Maps Chat Uninstaller", names(next.adapter.apps));
	}

	@Test
	public void sortModesOrderByNameSizeAndDateKeepingTies() throws Exception {
		// A second "Chat 5.0" of the same size and date: a tie in every mode.
		HostDevice.install("Chat", "5.0", "com.other.chat", 500000, 1600000000000L);
		// loadApps rescans the package manager, so AppScanner.installedApps now holds the second
		// Chat too.
		activity.appLoader.loadApps();
		ArrayList<AppItem> apps = new ArrayList<AppItem>(AppScanner.installedApps);
		// The app's own entry is removed so only the installed test apps are compared.
		apps.removeIf(app -> app.label.equals("Uninstaller"));
		// Modes 0 to 5 are name, size and date, each ascending then descending, e.g. size
		// ascending puts Chat (500000) before Maps (2000000) and Bank (3000000).
		String[] expected = { "Bank Chat Chat Maps", "Maps Chat Chat Bank", "Chat Chat Maps Bank",
				"Bank Maps Chat Chat", "Chat Chat Bank Maps", "Maps Bank Chat Chat" };
		for (int mode = 0; mode < 6; mode++) {
			AppState.sortMode = mode;
			assertEquals("mode " + mode, expected[mode], names(activity.appLoader.sortApps(apps)));
			// getSortedApps returns five entries, the four apps and the app's own entry, so it
			// sorts the full scan rather than the argument.
			assertEquals("mode " + mode, 5, activity.appLoader.getSortedApps().size());
		}
		// Mode 6 is beyond the six modes; both sort methods return null for it.
		AppState.sortMode = 6;
		assertNull(activity.appLoader.sortApps(apps));
		assertNull(activity.appLoader.getSortedApps());
	}

	/** Types the query; the filter runs on its own thread and posts its result to the main looper. */
	void search(String query) throws InterruptedException {
		// The shown list is kept so the loop can see when the filter replaces it; it waits up to
		// 500 times 10 ms, then assertions run anyway.
		Object shown = activity.adapter.apps;
		activity.searchView.setQuery(query, false);
		for (int wait = 0; wait < 500 && activity.adapter.apps == shown; wait++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void searchFiltersByNameIgnoringCaseAndClearsSelection() throws Exception {
		ListView list = activity.findViewById(R.id.listView);
		shadowOf(list).populateItems();
		// Row 0 is selected before the search to show that filtering clears the selection.
		list.performItemClick(list.getChildAt(0), 0, 0);
		// "aP" matches only "Maps", and only when case is ignored.
		search("aP");
		assertEquals("Maps", names(activity.adapter.apps));
		assertEquals("Apps 0/1", activity.appCountView.getText().toString());
		assertEquals("Uninstall", activity.uninstallButton.getText().toString());
		// An empty query restores every app in name order.
		search("");
		assertEquals(Arrays.asList("Bank", "Chat", "Maps", "Uninstaller"),
				Arrays.asList(names(activity.adapter.apps).split(" ")));
	}
}
