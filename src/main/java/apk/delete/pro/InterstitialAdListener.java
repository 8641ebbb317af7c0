/*
 * Records whether the interstitial loaded in AppState.interstitialLoaded;
 * AdManager.setupInterstitialAd checks that flag before requesting again, and owner supplies the
 * error text.
 */
package apk.delete.pro;

import com.google.android.gms.ads.AdListener;

class InterstitialAdListener extends AdListener {
	final AdManager owner;

	InterstitialAdListener(AdManager pOwner) {
		this.owner = pOwner;
	}

	@Override
	public void onAdLoaded() {
		AppState.interstitialLoaded = true;
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		String.format("onAdFailedToLoad (%s)", this.owner.getErrorMessage(errorCode));
		AppState.interstitialLoaded = false;
	}
}
