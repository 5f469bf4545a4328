// Stand-in for the ad service's listener (play-services-ads); no ad network runs here.
package com.google.android.gms.ads;

/**
 * Told of an ad's events: loaded, opened, closed, left the app, or failed to load.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}

	public void onAdLeftApplication() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
