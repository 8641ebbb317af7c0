/*
 * Checks batch mode, where tapping rows selects apps instead of removing them. The uninstall
 * button's label, the count text, the row colors and the release button's image all follow the
 * selection, and release clears it. Uninstall sends the selected apps one at a time to the system
 * uninstaller and moves on as each result comes back. Two apps plus the app's own entry are listed
 * by name, so row 0 is Chat, row 1 Maps.
 */
package apk.delete.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BatchUninstallTest {
	MainActivity activity;
	ListView list;

	@Before
	public void setUp() throws Exception {
		HostDevice.newProcess();
		HostDevice.install("Maps", "2.1", "com.example.maps", 2000000, 1700049600000L);
		HostDevice.install("Chat", "5.0", "com.example.chat", 500000, 1600000000000L);
		activity = Robolectric.setupActivity(MainActivity.class);
		list = activity.findViewById(R.id.listView);
		shadowOf(list).populateItems();
	}

	/**
	 * Rows are populated again after each click so getChildAt returns views that show the new
	 * selection state.
	 */
	void tap(int index) {
		list.performItemClick(list.getChildAt(index), index, index);
		shadowOf(list).populateItems();
	}

	/**
	 * Returns the resource the release button's drawable was made from; it switches between the
	 * release selector and the transparent selector.
	 */
	int releaseImage() {
		return shadowOf(activity.releaseButton.getDrawable()).getCreatedFromResId();
	}

	/**
	 * The row's background must be a ColorDrawable; selected rows use list_bg_sel_yes and the rest
	 * list_bg_sel_no.
	 */
	int rowBackground(int index) {
		return ((ColorDrawable) list.getChildAt(index).findViewById(R.id.row_layout).getBackground()).getColor();
	}

	@Test
	public void tapsSelectAndReleaseClears() {
		tap(0);
		tap(1);
		assertEquals("Uninstall (2)", activity.uninstallButton.getText().toString());
		// The count reads selected over listed: two of the three rows are selected.
		assertEquals("Apps 2/3", activity.appCountView.getText().toString());
		assertEquals(activity.getColor(R.color.list_bg_sel_yes), rowBackground(1));
		assertEquals(R.drawable.imgbtn_src_selector_release, releaseImage());
		tap(1);
		assertEquals("Uninstall (1)", activity.uninstallButton.getText().toString());
		assertEquals(activity.getColor(R.color.list_bg_sel_no), rowBackground(1));

		activity.releaseButton.performClick();
		shadowOf(list).populateItems();
		assertEquals("Uninstall", activity.uninstallButton.getText().toString());
		assertEquals("Apps 0/3", activity.appCountView.getText().toString());
		assertEquals(activity.getColor(R.color.list_bg_sel_no), rowBackground(0));
		assertEquals(R.drawable.imgbtn_src_transparent_selector, releaseImage());
	}

	@Test
	public void uninstallsSelectedInSortOrderKeepingCancelledOnes() {
		// Maps is tapped before Chat, yet Chat is uninstalled first: the order follows the list's
		// sort, not the tap order.
		tap(1); // Maps
		tap(0); // Chat
		activity.uninstallButton.performClick();
		ShadowActivity.IntentForResult first = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_DELETE, first.intent.getAction());
		assertEquals("package:com.example.chat", first.intent.getDataString());
		// Each uninstall is started for a result with request code 0, so the activity can go on
		// once the result arrives.
		assertEquals(0, first.requestCode);

		// The uninstaller removes Chat, then hands back its result.
		shadowOf(activity.getPackageManager()).deletePackage("com.example.chat");
		// A RESULT_OK result makes the activity start the uninstaller for the next selected app.
		shadowOf(activity).receiveResult(first.intent, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult second = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("package:com.example.maps", second.intent.getDataString());

		// Maps is kept: the user cancels.
		shadowOf(activity).receiveResult(second.intent, Activity.RESULT_CANCELED, null);
		// After the cancel no selected app remains, so nothing further is started and Maps stays
		// installed.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		shadowOf(list).populateItems();
		// Chat is gone, leaving Maps and the app's own entry, and the selection has been cleared.
		assertEquals(2, list.getCount());
		assertEquals("Maps 2.1", activity.adapter.getApp(0).displayName);
		assertEquals("Apps 0/2", activity.appCountView.getText().toString());
		assertEquals("Uninstall", activity.uninstallButton.getText().toString());
	}

	@Test
	public void uninstallWithNothingSelectedSaysSo() {
		// With nothing selected the uninstaller is never started; a toast says so instead.
		activity.uninstallButton.performClick();
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals(activity.getString(R.string.no_app_selected), ShadowToast.getTextOfLatestToast());
	}
}
