/*
 * Caches the five views of one list row so AppAdapter.getView can rebind a recycled row without
 * looking them up again.
 */
package apk.delete.pro;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {
	final AppAdapter adapter;
	RelativeLayout layout;
	ImageView icon;
	TextView nameView;
	TextView dateView;
	TextView sizeView;

	ViewHolder(AppAdapter pAdapter) {
		adapter = pAdapter;
	}
}
