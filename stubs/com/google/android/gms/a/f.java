// Stand-in for Google Analytics' screen view hit builder (not served here), under the short name
// the app calls.
package com.google.android.gms.a;

import java.util.HashMap;
import java.util.Map;

public class f {
	/** Builds the hit's parameters. */
	public Map<String, String> a() {
		Map<String, String> hit = new HashMap<String, String>();
		hit.put("&t", "screenview");
		return hit;
	}
}
