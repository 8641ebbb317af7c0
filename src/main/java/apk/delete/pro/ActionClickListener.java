/*
 * Routes clicks from the uninstall, sort and release buttons to MainActivity. Batch uninstall
 * works as a chain: the selected apps are sorted into pendingDeletes, only the first one goes to
 * the system uninstall screen, and MainActivity.onActivityResult starts the next.
 */
package apk.delete.pro;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class ActionClickListener implements View.OnClickListener {

	MainActivity activity;

	ActionClickListener(MainActivity activity) {
		this.activity = activity;
	}

	void uninstallSelected() {
		activity.pendingDeletes = activity.appLoader.sortApps(activity.selectedApps);
		if (activity.pendingDeletes.size() > 0)
			uninstallApp((AppItem) activity.pendingDeletes.get(0));
		else
			activity.showMessage(activity.resources.getString(R.string.no_app_selected));
	}

	void uninstallApp(AppItem pApp) {
		// onActivityResult reads AppState.selectedApp to know which package the result belongs to,
		// so it must be set before the screen starts; request code 0 is the code that
		// onActivityResult checks for.
		AppState.selectedApp = pApp;
		Uri packageUri = Uri.parse("package:" + pApp.packageName);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
		activity.startActivityForResult(uninstallIntent, 0);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.btn_uninstall:
			uninstallSelected();
			break;

		case R.id.imgbtn_sort:
			activity.showSortDialog();
			break;

		case R.id.imgbtn_release:
			if (AppState.dirty) {
				activity.clearSelection();
				activity.refreshList();
			}
			break;
		default:
			break;
		}
	}
}
