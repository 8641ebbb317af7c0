/*
 * Holds one installed app's data as shown in a list row, along with its current row colors.
 * displayName joins label and version, and it is both the text shown and the text searched. When
 * an activity is given, the colors start as the unselected colors from resources; the setters
 * change them to show selection.
 */
package apk.delete.pro;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

public class AppItem {

	public AppItem(MainActivity activity, String label, String versionName, String packageName,
			Drawable icon, long installTime, long updateTime, String versionText,
			String updatedDate, long sizeBytes, String formattedSize) {
		this.activity = activity;
		this.label = label;
		this.versionName = versionName;
		// For label "Maps" and version "10.2" this gives "Maps 10.2".
		this.displayName = label + " " + versionName;
		this.packageName = packageName;
		this.icon = icon;
		this.installTime = installTime;
		this.updateTime = updateTime;
		this.versionText = versionText;
		this.updatedDate = updatedDate;
		this.sizeBytes = sizeBytes;
		this.formattedSize = formattedSize;

		if (activity != null) {
			this.textColor = activity.resources
					.getColor(R.color.list_txt_sel_no);
			this.backgroundColor = activity.resources
					.getColor(R.color.list_bg_sel_no);
		}
	}

	MainActivity activity;
	String label;
	String versionName;
	String displayName;
	String packageName;
	Drawable icon;
	long installTime;
	long updateTime;
	String updatedDate;
	String versionText;
	long sizeBytes;
	String formattedSize;
	/**
	 * White on black applies only when the item is built without an activity.
	 */
	int textColor = Color.WHITE;
	int backgroundColor = Color.BLACK;

	public String getLabel() {
		return label;
	}

	public void setTextColor(int pColor) {
		textColor = pColor;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setBackgroundColor(int pColor) {
		backgroundColor = pColor;
	}

	public int getTextColor() {
		return textColor;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}
}
