// Stand-in for the ad service's full-screen ad (play-services-ads); no ad network runs here.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads at once. Shown, it reports onAdOpened(), then onAdClosed() on the main looper as if the
 * person closed it.
 */
public class InterstitialAd {
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		loaded = true;
		listener.onAdLoaded();
	}

	/** Tells whether an ad is loaded. */
	public boolean isLoaded() {
		return loaded;
	}

	/** Shows the loaded ad, which is then used up. */
	public void show() {
		loaded = false;
		listener.onAdOpened();
		new Handler(Looper.getMainLooper()).post(listener::onAdClosed);
	}
}
