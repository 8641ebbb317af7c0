// Stand-in for Google Mobile Ads' InterstitialAd (not served here). No ad server is reached:
// loadAd keeps the request, and no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	public String adUnitId;
	public AdListener adListener;
	public AdRequest request;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String id) {
		adUnitId = id;
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	public void loadAd(AdRequest adRequest) {
		request = adRequest;
	}
}
