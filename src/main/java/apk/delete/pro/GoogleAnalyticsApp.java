/*
 * Application subclass that hands out analytics Trackers, one per TrackerType, creating each on
 * first request and caching it in trackers. getTracker is synchronized so two callers cannot both
 * create a tracker for the same type.
 */
package apk.delete.pro;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class GoogleAnalyticsApp extends Application {
	public static int counter = 0;
	public HashMap trackers = new HashMap();

	public synchronized Tracker getTracker(TrackerType pTrackerId) {
		if (!trackers.containsKey(pTrackerId)) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker t;
			// APP_TRACKER is built from a tracking id string and GLOBAL_TRACKER from XML config;
			// any other type falls to the final else and gets the ecommerce config.
			if (pTrackerId == TrackerType.APP_TRACKER)
				t = analytics.newTracker("INSERT_YOUR_GA_ACCOUNT_HERE");
			else
				if (pTrackerId == TrackerType.GLOBAL_TRACKER)
					t = analytics.newTracker(R.xml.global_tracker);
				else
					t = analytics.newTracker(R.xml.ecommerce_tracker);
			trackers.put(pTrackerId, t);
		}
		return (Tracker) trackers.get(pTrackerId);
	}
}
