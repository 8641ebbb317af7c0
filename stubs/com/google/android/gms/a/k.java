// Stand-in for Google Analytics' tracker (not served here), under the short name the app calls.
// No analytics server exists here: each hit is kept in memory, with the tracker's id and screen.
package com.google.android.gms.a;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class k {
	public final String trackingId;
	public final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
	private String screenName;
	private boolean advertisingIdCollection;

	k(String trackingId) {
		this.trackingId = trackingId;
	}

	/** Sets the screen that the next hits are for. */
	public void a(String screen) {
		screenName = screen;
	}

	/** Turns advertising id collection on or off. */
	public void b(boolean enabled) {
		advertisingIdCollection = enabled;
	}

	/** Sends a hit built by a hit builder. */
	public void a(Map<String, String> hit) {
		Map<String, String> sent = new HashMap<String, String>(hit);
		sent.put("&tid", trackingId);
		sent.put("&cd", screenName);
		hits.add(sent);
	}
}
