package apk.delete.pro;

import android.app.Application;

import java.util.HashMap;

public class GoogleAnalyticsApp extends Application {
	public static int counter = 0;
	public HashMap trackers = new HashMap();

	/**
	 * Synchronized so concurrent callers share one tracker per type. Each type is created on first
	 * request, cached in trackers and reused afterwards.
	 */
	public synchronized com.google.android.gms.a.k getTracker(TrackerType pTrackerId) {
		if (!trackers.containsKey(pTrackerId)) {
			com.google.android.gms.a.c analytics = com.google.android.gms.a.c
					.a(this);
			com.google.android.gms.a.k t;
			if (pTrackerId == TrackerType.APP_TRACKER)
				t = analytics.a("INSERT_YOUR_GA_ACCOUNT_HERE");
			else
				if (pTrackerId == TrackerType.GLOBAL_TRACKER)
					t = analytics.a(R.xml.global_tracker);
				else
					t = analytics.a(R.xml.ecommerce_tracker);
			trackers.put(pTrackerId, t);
		}
		return (com.google.android.gms.a.k) trackers.get(pTrackerId);
	}
}
