/*
 * Creates and loads the banner and interstitial ads for MainActivity. The banner view is built in
 * code, added to the layoutForAd container and loaded at once; MainActivity later pauses, resumes
 * and destroys it through bannerView. The interstitial gets an InterstitialAdListener that records
 * its load state in AppState.interstitialLoaded, and that flag decides whether setup sends a
 * request. getErrorMessage turns ad error codes into short text for that listener.
 */
package apk.delete.pro;

import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

class AdManager {
	// ad
	private MainActivity activity;
	private String bannerKey;
	private String interstitialKey;
	AdView bannerView;
	private InterstitialAd interstitialAd;

	AdManager(MainActivity pActivity) {
		activity = pActivity;
	}

	/**
	 * Codes outside the four listed cases give an empty string rather than null.
	 */
	final String getErrorMessage(int errorCode) {
		String errorMessage = "";
		switch (errorCode) {
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			errorMessage = "Internal error";
			break;
		case AdRequest.ERROR_CODE_INVALID_REQUEST:
			errorMessage = "Invalid request";
			break;
		case AdRequest.ERROR_CODE_NETWORK_ERROR:
			errorMessage = "Network Error";
			break;
		case AdRequest.ERROR_CODE_NO_FILL:
			errorMessage = "No fill";
			break;
		default:
			break;
		}
		return errorMessage;
	}

	void setupBannerAd() {
		bannerKey = activity.resources.getString(R.string.ad_key_banner);
		bannerView = new AdView(this.activity);
		bannerView.setAdSize(AdSize.BANNER);
		bannerView.setAdUnitId(bannerKey);
		((LinearLayout) activity.findViewById(R.id.layoutForAd))
				.addView(bannerView);
		// The emulator is registered as a test device, so requests made from it are served test
		// ads.
		AdRequest request = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE").build();
		bannerView.loadAd(request);
	}

	void setupInterstitialAd() {
		interstitialKey = activity.resources.getString(R.string.ad_key_inter);
		interstitialAd = new InterstitialAd(this.activity);
		interstitialAd.setAdUnitId(interstitialKey);
		// The listener is attached before any request so that onAdLoaded and onAdFailedToLoad can
		// update AppState for this load.
		interstitialAd.setAdListener(new InterstitialAdListener(this));
		// interstitialLoaded is set once an interstitial has loaded. No new request is made while it
		// holds.
		if (!AppState.interstitialLoaded)
			requestInterstitialAd();
	}

	public void requestInterstitialAd() {
		AdRequest request = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		interstitialAd.loadAd(request);
	}
}
