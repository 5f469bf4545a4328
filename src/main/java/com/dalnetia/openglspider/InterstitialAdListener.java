package com.dalnetia.openglspider;

import com.google.android.gms.ads.AdListener;

/**
 * Mirrors interstitial load and failure into activity flags. On c() it refreshes ads and clears
 * adShowing.
 */
class InterstitialAdListener extends AdListener {
	final MainActivity activity;

	InterstitialAdListener(MainActivity activity_) {
		activity = activity_;
	}

	@Override
	public void a() {
		activity.interstitialLoaded = true;
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		activity.interstitialFailed = true;
	}

	@Override
	public void b() {

	}

	@Override
	public void c() {
		activity.refreshAds();
		activity.adShowing = false;
	}

	@Override
	public void d() {

	}
}
