/*
 * Main screen: it lists installed apps, lets the user select them and uninstall them one after
 * another, and shows storage and count info. Selection state lives in selectedApps and
 * pendingDeletes, plus flags in AppState. Helpers such as the click listeners, AppFilter and the
 * package receiver read and change these fields directly. Uninstalling runs as a loop: the system
 * uninstall screen opens for the first pending app, and onActivityResult or checkPackageInstalled
 * removes that app and opens the next. When pendingDeletes is empty the list is reset, either from
 * appLoader or from the filtered apps, depending on whether a search is active.
 */
package apk.delete.pro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import soo.android.modul.SooWaitService;

public class MainActivity extends Activity {

	// main
	Resources resources;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	AdManager adManager;

	// list
	ListView appList;
	private Intent serviceIntent;
	AppAdapter adapter;
	/**
	 * Visible list; after filtering it is the same instance as adapter.apps, set by AppFilter.
	 */
	ArrayList apps;
	final ArrayList selectedApps = new ArrayList();
	/**
	 * Sorted selection that batch uninstall works through from index 0.
	 */
	ArrayList pendingDeletes = new ArrayList();
	boolean exitPending;
	AppScanner appLoader;
	/**
	 * Receives the broadcasts sent by IntentReceiver; it is registered in onCreate and
	 * unregistered in onDestroy.
	 */
	BroadcastReceiver packageReceiver = new PackageChangeReceiver(this);

	// bottom area
	LinearLayout buttonsLayout;
	Button uninstallButton; // button bar
	ImageButton releaseButton; // control bar
	ImageButton sortButton;
	TextView storageView; // summary bar
	Button usedButton;
	Button availableButton;
	Button usedDescButton;
	Button availableDescButton;
	TextView appCountView; // info bar

	// util
	StorageInfo summaryUpdater;
	ActionClickListener clickListener;

	// search
	MenuItem searchMenuItem;
	SearchView searchView;

	/**
	 * Keys differ from the field names. Defaults: sort mode 0, batch mode on, notification icon off.
	 */
	void loadSettings() {
		// mode_sort
		AppState.sortMode = prefs.getInt("mode_sort", 0);
		// is_batch_mode
		AppState.selectionMode = prefs.getBoolean("is_batch_mode", true);
		// is_noti_icon
		AppState.notificationIcon = prefs.getBoolean("is_noti_icon", false);
	}

	void showMessage(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	void showMessageFor(String str, int duration) {
		Toast.makeText(this, str, duration).show();
	}

	/**
	 * Sorts the given list through appLoader and makes it both the adapter's full list and its
	 * visible list, so a later filter searches only these apps.
	 */
	void updateApps(ArrayList pNewApps) {
		apps = appLoader.sortApps(pNewApps);
		adapter.setApps(apps);
		refreshList();
	}

	/**
	 * Besides reporting whether the package exists, a missing package drives the batch step. The
	 * removed app is dropped from every list and the button label is updated. Then either the next
	 * pending app's uninstall screen opens or, when none remain, the selection is reset. Returns
	 * true only when the package is still installed.
	 */
	public boolean checkPackageInstalled(String packagename, Context context) {
		boolean isPackageInstalled = false;

		try {
			context.getPackageManager().getApplicationInfo(packagename, 0);
			isPackageInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
			// remove app from installed apps (all apps)
			AppScanner.installedApps.remove(AppState.selectedApp);
			// remove app from installed app list (filtered apps)
			apps.remove(AppState.selectedApp);
			// remove app from pending delete list
			pendingDeletes.remove(AppState.selectedApp);
			// remove app from selected list (to delete)
			selectedApps.remove(AppState.selectedApp);

			// Label shows the number still selected: with 2 left it reads the button text followed
			// by " (2)".
			if (selectedApps.size() > 0)
				uninstallButton.setText(resources.getString(R.string.string_btn)
						+ " (" + selectedApps.size() + ")");
			else
				uninstallButton.setText(resources.getString(R.string.string_btn));

			if (pendingDeletes.size() > 0) {
				clickListener.uninstallApp((AppItem) pendingDeletes.get(0));
				// Records that this batch removed an app, so when the batch ends onActivityResult
				// takes the full reset path instead of only clearing colors.
				AppState.batchRemovedApp = true;

				updateCountText();
				updateReleaseButton();
			}

			else {
				// While a search query is active, keep the filtered list instead of rescanning
				// everything.
				if (!AppState.searching)
					resetSelection();
				else
					resetFilteredSelection();

				// The batch is over, so the flag is cleared for the next one.
				AppState.batchRemovedApp = false;
			}
		}
		return isPackageInstalled;
	}

	/**
	 * Shows selected over visible: 3 selected of 40 listed gives the apps label followed by "
	 * 3/40".
	 */
	void updateCountText() {
		appCountView.setText(resources.getString(R.string.apps) + " "
				+ selectedApps.size() + "/" + apps.size());
	}

	void updateReleaseButton() {
		if (selectedApps.size() > 0) {
			enableReleaseButton();
		}

		else
			disableReleaseButton();
	}

	void enableReleaseButton() {
		releaseButton.setImageResource(R.drawable.imgbtn_src_selector_release);
		releaseButton
				.setBackgroundResource(R.drawable.imgbtn_bg_selector);
		// dirty mirrors whether the release button is active; ActionClickListener clears the
		// selection only while it is set.
		AppState.dirty = true;
	}

	void disableReleaseButton() {
		releaseButton
				.setImageResource(R.drawable.imgbtn_src_transparent_selector);
		releaseButton
				.setBackgroundResource(R.drawable.imgbtn_bg_transparent_selector);
		AppState.dirty = false;
	}

	/**
	 * Full reset after a batch outside a search: it rescans installed apps, rebuilds the sorted
	 * list, clears both selection lists, and refreshes the labels and storage summary.
	 */
	public void resetSelection() {
		appLoader.loadApps();
		reloadApps();
		pendingDeletes.clear();
		selectedApps.clear();

		uninstallButton.setText(resources.getString(R.string.string_btn));
		updateCountText();
		updateReleaseButton();
		summaryUpdater.refresh();
	}

	/**
	 * Reset used while a search is active: it keeps the current filtered apps, returns their rows
	 * to unselected colors and re-sorts them through updateApps instead of rescanning.
	 */
	public void resetFilteredSelection() {
		for (int i = 0; i < apps.size(); i++) {
			((AppItem) adapter.apps.get(i)).setTextColor(resources.getColor(
					R.color.list_txt_sel_no));
			((AppItem) adapter.apps.get(i)).setBackgroundColor(resources
					.getColor(R.color.list_bg_sel_no));
		}

		updateApps(apps);
		pendingDeletes.clear();
		selectedApps.clear();

		uninstallButton.setText(resources.getString(R.string.string_btn));
		updateCountText();
		updateReleaseButton();
		summaryUpdater.refresh();
	}

	/**
	 * runOnUiThread runs the task at once when called on the UI thread; otherwise it queues the
	 * task there.
	 */
	void refreshList() {
		runOnUiThread(new ListRefreshTask(this));
	}

	/**
	 * Takes the scanner's sorted list as both the full and the visible list, which discards any
	 * filter.
	 */
	void reloadApps() {
		apps = appLoader.getSortedApps();
		adapter.setApps(apps);
		refreshList();
	}

	void showSortDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(resources.getString(R.string.sort))
				.setSingleChoiceItems(R.array.sort_items, AppState.sortMode,
						new SortDialogListener(this));

		builder.create().show();

		// The flag is set as soon as the dialog opens, whether or not a choice is made, and makes
		// AppFilter rebuild the full list once the query is cleared.
		if (AppState.searching)
			AppState.sortedWhileSearching = true;
	}

	void openRatingPage() {
		Uri uri = Uri.parse("market://details?id="
				+ resources.getString(R.string.package_name));
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	/**
	 * Release button action: only when something is selected, every visible row gets unselected
	 * colors, and both selection lists and all labels are reset.
	 */
	void clearSelection() {
		if (selectedApps.size() > 0) {
			for (AppItem app : (ArrayList<AppItem>) apps) {
				app.setTextColor(resources.getColor(R.color.list_txt_sel_no));
				app.setBackgroundColor(resources
						.getColor(R.color.list_bg_sel_no));
			}
			pendingDeletes.clear();
			selectedApps.clear();

			uninstallButton.setText(resources.getString(R.string.string_btn));
			updateCountText();
			updateReleaseButton();
		}
	}

	/**
	 * Unlike clearSelection, it leaves the count text and the release button alone;
	 * AppFilter.publishResults updates both right after calling it.
	 */
	void clearSelectionColors() {
		for (int i = 0; i < apps.size(); i++) {
			((AppItem) apps.get(i)).setTextColor(resources.getColor(R.color.list_txt_sel_no));
			((AppItem) apps.get(i)).setBackgroundColor(resources.getColor(R.color.list_bg_sel_no));
		}

		pendingDeletes.clear();
		selectedApps.clear();
		uninstallButton.setText(resources.getString(R.string.string_btn));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 0 is the uninstall screen opened by ActionClickListener.uninstallApp. A
		// removed app is handled inside checkPackageInstalled; this branch runs when the app is
		// still installed, so the app is skipped and the next one starts.
		if (requestCode == 0) {
			if (checkPackageInstalled(AppState.selectedApp.packageName, this)) {
				pendingDeletes.remove(AppState.selectedApp);
				selectedApps.remove(AppState.selectedApp);

				if (selectedApps.size() > 0)
					uninstallButton
							.setText(resources
									.getString(R.string.string_btn)
									+ " (" + selectedApps.size() + ")");
				else
					uninstallButton.setText(resources
							.getString(R.string.string_btn));

				if (pendingDeletes.size() > 0)
					clickListener.uninstallApp((AppItem) pendingDeletes.get(0));

				else {
					// No app was removed in this batch, so no rescan is needed and only the
					// selection is cleared.
					if (!AppState.batchRemovedApp) {
						refreshList();

						for (int i = 0; i < apps.size(); i++) {
							((AppItem) adapter.apps.get(i)).setTextColor(resources.getColor(R.color.list_txt_sel_no));
							((AppItem) adapter.apps.get(i)).setBackgroundColor(resources.getColor(R.color.list_bg_sel_no));
						}
						pendingDeletes.clear();
						selectedApps.clear();
						uninstallButton.setText(resources.getString(R.string.string_btn));
					} else {
						if (!AppState.searching)
							resetSelection();
						else
							resetFilteredSelection();

						AppState.batchRemovedApp = false;
					}
				}

				updateCountText();
				updateReleaseButton();
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (exitPending)
			super.onBackPressed();

		else {
			exitPending = true;
			showMessage(resources.getString(R.string.exit_double_click));
			Handler handler = new Handler();
			// The task posted here runs after 3000 ms; while exitPending stays set, another back
			// press closes the activity.
			handler.postDelayed(new FlagResetTask(this), 3000);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// main
		resources = getResources();
		prefs = getSharedPreferences("state", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// Settings load first because AppState.selectionMode decides below whether the button bar
		// is shown.
		loadSettings();
		adManager = new AdManager(this);
		adManager.setupBannerAd();
		adManager.setupInterstitialAd();

		// list
		appLoader = new AppScanner(this);
		// The scan runs before the sorted list is read, the same order that resetSelection uses.
		appLoader.loadApps();
		apps = appLoader.getSortedApps();
		adapter = new AppAdapter(this);
		adapter.setApps(apps);
		appList = (ListView) findViewById(R.id.listView);
		appList.setAdapter(adapter);
		appList.setOnItemClickListener(new ItemClickListener(this));
		appList.setOnItemLongClickListener(new AppLongClickListener(this));

		buttonsLayout = (LinearLayout) findViewById(R.id.layoutForBtns);
		if (AppState.selectionMode)
			buttonsLayout.setVisibility(View.VISIBLE);
		else {
			buttonsLayout.setVisibility(View.GONE);
			showMessageFor(resources.getString(R.string.click_in_single),
					Toast.LENGTH_LONG);
		}

		uninstallButton = (Button) findViewById(R.id.btn_uninstall);
		sortButton = (ImageButton) findViewById(R.id.imgbtn_sort);
		releaseButton = (ImageButton) findViewById(R.id.imgbtn_release);
		clickListener = new ActionClickListener(this);
		uninstallButton.setOnClickListener(clickListener);
		sortButton.setOnClickListener(clickListener);
		releaseButton.setOnClickListener(clickListener);

		storageView = (TextView) findViewById(R.id.tv_storage);
		usedButton = (Button) findViewById(R.id.btn_used);
		availableButton = (Button) findViewById(R.id.btn_available);
		usedDescButton = (Button) findViewById(R.id.btn_used_desc);
		availableDescButton = (Button) findViewById(R.id.btn_available_desc);

		summaryUpdater = new StorageInfo(this);
		summaryUpdater.refresh();
		appCountView = (TextView) findViewById(R.id.tv_app_count);
		updateCountText();

		// service
		serviceIntent = new Intent(this, SooWaitService.class);
		// The service is stopped while this activity exists and started again in onDestroy.
		stopService(serviceIntent);

		// Matches the action that IntentReceiver rebroadcasts, so package changes reach
		// packageReceiver while the activity is alive.
		registerReceiver(packageReceiver, new IntentFilter(
				"ADDED_REPLACED_REMOVED"));

		// get a Tracker instance
		Tracker t = ((GoogleAnalyticsApp) this.getApplication())
				.getTracker(TrackerType.APP_TRACKER);
		// One screen view hit is sent each time the activity is created.
		t.setScreenName("MainActivity");
		t.enableAdvertisingIdCollection(true);
		HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();
		t.send(builder.build());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.main, menu);

		// Search wiring runs only on API level 13 (HONEYCOMB_MR2) or later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			searchMenuItem = menu.findItem(R.id.action_search);
			searchView = (SearchView) searchMenuItem.getActionView();
			searchView.setOnQueryTextListener(new SearchQueryListener(this));
			searchView.setIconifiedByDefault(false);
			searchView.setSubmitButtonEnabled(false);
			searchView.setQueryHint(resources.getString(R.string.search_hint));

			// The search field, the close icon and the magnifier icon are looked up by their
			// framework id names so the text can be recolored and the icons swapped.
			int id = resources.getIdentifier("android:id/search_src_text",
					null, null);
			EditText editText = (EditText) searchView.findViewById(id);
			editText.setTextColor(resources.getColor(R.color.searchview_text));
			editText.setHintTextColor(resources
					.getColor(R.color.searchview_text_hint));
			id = resources.getIdentifier("android:id/search_close_btn", null,
					null);
			ImageView imageView = (ImageView) searchView.findViewById(id);
			imageView.setImageResource(R.drawable.search_close);
			id = resources.getIdentifier("android:id/search_mag_icon", null,
					null);
			imageView = (ImageView) searchView.findViewById(id);
			imageView.setImageResource(R.drawable.search);
		}

		return true;
	}

	@Override
	public void onDestroy() {
		if (adManager.bannerView != null)
			adManager.bannerView.destroy();

		super.onDestroy();

		// Undoes the registration made in onCreate and restarts the service stopped there.
		unregisterReceiver(packageReceiver);
		startService(serviceIntent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean r = true;

		if (item.getItemId() == R.id.action_rate) {
			openRatingPage();
		} else {
			r = super.onOptionsItemSelected(item);
		}

		return r;
	}

	@Override
	public void onPause() {
		// Banner activity is paused along with this activity and resumed in onResume.
		if (adManager.bannerView != null)
			adManager.bannerView.pause();

		super.onPause();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();

		if (adManager.bannerView != null)
			adManager.bannerView.resume();
	}
}
