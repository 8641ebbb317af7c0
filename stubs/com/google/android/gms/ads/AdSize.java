// Stand-in for Google Mobile Ads' AdSize (not served here): only the banner size the app asks for.
package com.google.android.gms.ads;

public final class AdSize {
	/** The standard banner, 320 by 50 dp. */
	public static final AdSize a = new AdSize(320, 50);

	final int width;
	final int height;

	AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
