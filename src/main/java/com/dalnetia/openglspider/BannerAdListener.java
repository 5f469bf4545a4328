package com.dalnetia.openglspider;

import com.google.android.gms.ads.AdListener;

/**
 * Mirrors banner load and failure into activity flags. When the banner closes it refreshes ads and
 * marks the banner hidden.
 */
class BannerAdListener extends AdListener
{
	final MainActivity activity;

	BannerAdListener(MainActivity activity_)
	{
		activity = activity_;
	}

	@Override
	public void onAdLoaded()
	{
		activity.bannerLoaded = true;
		System.out.println("Exception: banner is loaded");
	}

	@Override
	public void onAdClosed()
	{
		activity.refreshAds();
		activity.bannerVisible = false;
		System.out.println("Exception: banner closed");
	}

	@Override
	public void onAdFailedToLoad(int errorCode)
	{
		activity.bannerFailed = true;
		System.out.println("Exception: banner failed to load");
	}
}
