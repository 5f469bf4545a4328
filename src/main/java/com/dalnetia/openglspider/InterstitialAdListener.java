package com.dalnetia.openglspider;

import com.google.android.gms.ads.AdListener;

/**
 * Mirrors interstitial load and failure into activity flags. When the ad closes it refreshes ads and
 * clears adShowing.
 */
class InterstitialAdListener extends AdListener {
	final MainActivity activity;

	InterstitialAdListener(MainActivity activity_) {
		activity = activity_;
	}

	@Override
	public void onAdLoaded() {
		activity.interstitialLoaded = true;
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		activity.interstitialFailed = true;
	}

	@Override
	public void onAdOpened() {

	}

	@Override
	public void onAdClosed() {
		activity.refreshAds();
		activity.adShowing = false;
	}

	@Override
	public void onAdLeftApplication() {

	}
}
