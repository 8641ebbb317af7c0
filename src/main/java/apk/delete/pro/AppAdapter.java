/*
 * Feeds AppItem rows to the app ListView and supports search by name. It keeps two list
 * references: allApps is the full list that AppFilter searches, and apps is what the rows show.
 * setApps points both at one list, and a filter result later replaces only apps. Row colors are
 * read from each AppItem, so selection highlight is changed by recoloring the items and refreshing
 * the list, not by touching the views.
 */
package apk.delete.pro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class AppAdapter extends BaseAdapter implements Filterable {

	// main
	MainActivity activity;
	private LayoutInflater inflater;
	ArrayList apps; // filtered list
	ArrayList allApps; // original list for filter
	/**
	 * Reassigned on every getView call, so it refers to whichever row was bound most recently.
	 */
	ViewHolder viewHolder;
	AppFilter appFilter;

	public AppAdapter(MainActivity pActivity) {
		activity = pActivity;
		inflater = (LayoutInflater) pActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public AppItem getApp(int position) {
		return (AppItem) apps.get(position);
	}

	/**
	 * Both fields get the same instance, which drops any active filter. Until AppFilter swaps
	 * apps, a change made through one field shows through the other.
	 */
	public void setApps(ArrayList pApps) {
		apps = pApps;
		allApps = pApps;
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Filter getFilter() {
		// created on first use
		if (appFilter == null)
			appFilter = new AppFilter(this);

		return appFilter;
	}

	@Override
	public Object getItem(int position) {
		return getApp(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position, so it does not follow an app when the list is sorted or
		// filtered.
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		// Recycled rows reuse the ViewHolder stored in the view's tag, so the child lookups only
		// happen when a row is first inflated.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.list_row, null);
			viewHolder = new ViewHolder(this);

			viewHolder.layout = (RelativeLayout) convertView
					.findViewById(R.id.row_layout);
			viewHolder.icon = ((ImageView) convertView
					.findViewById(R.id.row_icon));
			viewHolder.nameView = ((TextView) convertView
					.findViewById(R.id.row_totalName));
			viewHolder.dateView = ((TextView) convertView
					.findViewById(R.id.row_updatedDate));
			viewHolder.sizeView = ((TextView) convertView
					.findViewById(R.id.row_formatedFileSize));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = ((ViewHolder) convertView.getTag());
		}
		viewHolder.icon.setImageDrawable(getApp(pos).icon);
		viewHolder.nameView.setText(getApp(pos).displayName);
		viewHolder.dateView.setText(getApp(pos).updatedDate);
		viewHolder.sizeView.setText(getApp(pos).formattedSize);

		// Each child view carries its row position as a tag, so code that is handed only one of
		// these views can map it back to an index in apps.
		viewHolder.layout.setTag(Integer.valueOf(pos));
		viewHolder.icon.setTag(Integer.valueOf(pos));
		viewHolder.nameView.setTag(Integer.valueOf(pos));
		viewHolder.dateView.setTag(Integer.valueOf(pos));
		viewHolder.sizeView.setTag(Integer.valueOf(pos));

		viewHolder.nameView.setTextColor(((AppItem) apps.get(pos))
				.getTextColor());
		viewHolder.dateView.setTextColor(((AppItem) apps.get(pos))
				.getTextColor());
		viewHolder.sizeView.setTextColor(((AppItem) apps.get(pos))
				.getTextColor());

		viewHolder.layout.setBackgroundColor(((AppItem) apps.get(pos))
				.getBackgroundColor());

		return convertView;
	}
}
