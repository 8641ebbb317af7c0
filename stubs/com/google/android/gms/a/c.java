// Stand-in for Google Analytics' entry point (not served here), under the short name the app calls.
// It makes trackers from an id or from a res/xml file whose string ga_trackingId holds the id.
package com.google.android.gms.a;

import android.content.Context;
import android.content.res.XmlResourceParser;

public final class c {
	private final Context context;

	private c(Context context) {
		this.context = context;
	}

	public static c a(Context context) {
		return new c(context);
	}

	public k a(String trackingId) {
		return new k(trackingId);
	}

	public k a(int configResId) {
		String trackingId = null;
		try {
			XmlResourceParser parser = context.getResources().getXml(configResId);
			while (parser.next() != XmlResourceParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlResourceParser.START_TAG
						&& "ga_trackingId".equals(parser.getAttributeValue(null, "name")))
					trackingId = parser.nextText();
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("Bad tracker config " + configResId, e);
		}
		return new k(trackingId);
	}
}
