/*
 * Searches the app list by display name for the search view. performFiltering builds the list of
 * matches from adapter.allApps and sets AppState.searching. publishResults then does one of two
 * things. It swaps the adapter's visible list. Or, when the query is cleared after an uninstall or
 * a sort during the search, it reloads everything from the scanner and drops the selection.
 */
package apk.delete.pro;

import android.widget.Filter;

import java.util.ArrayList;

class AppFilter extends Filter {

	final AppAdapter adapter;

	AppFilter(AppAdapter pAdapter) {
		adapter = pAdapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		FilterResults results = new FilterResults();

		if (constraint != null && constraint.length() > 0) {
			// searching stays true until an empty query is filtered; MainActivity uses it to
			// choose between a full reset and a filtered reset.
			AppState.searching = true;

			ArrayList filtered = new ArrayList();
			for (int i = 0; i < adapter.allApps.size(); i++) {
				// Matching is a case-insensitive substring test: the query "cam" matches "Camera
				// 2.1" because both are upper-cased, to "CAM" and "CAMERA 2.1".
				if (((AppItem) adapter.allApps.get(i)).displayName
						.toUpperCase().contains(constraint.toString().toUpperCase())) {
					filtered.add(adapter.allApps.get(i));
				}
			}
			results.count = filtered.size();
			results.values = filtered;
		} else {
			AppState.searching = false;
			results.count = adapter.allApps.size();
			results.values = adapter.allApps;
		}

		return results;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		// When the query is cleared after a removal or sort during the search, allApps may not
		// match the installed apps or the new order, so the list is rebuilt from the scanner
		// instead of being restored.
		if (constraint.length() == 0 && (AppState.removedWhileSearching || AppState.sortedWhileSearching)) {
			adapter.activity.appLoader.loadApps();
			adapter.activity.reloadApps();

			if (adapter.activity.selectedApps.size() > 0) {
				adapter.activity.pendingDeletes.clear();
				adapter.activity.selectedApps.clear();
				adapter.activity.uninstallButton
						.setText(adapter.activity.resources
								.getString(R.string.string_btn));
			}

			if (AppState.sortedWhileSearching)
				AppState.sortedWhileSearching = false;
		} else {
			adapter.apps = (ArrayList) results.values;
			adapter.activity.apps = adapter.apps;

			// The visible rows change, so any highlighted selection is dropped to keep
			// selectedApps consistent with the rows shown.
			if (AppState.selectionMode) {
				adapter.activity.clearSelectionColors();
			}

			this.adapter.activity.refreshList();
		}

		adapter.activity.updateCountText();
		adapter.activity.updateReleaseButton();
	}
}
