// Stand-in for the ad service's full-screen ad (play-services-ads); no ad network runs here.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads at once. Shown, it reports b(), then c() on the main looper as if the person closed it.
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
		listener.a();
	}

	/** Tells whether an ad is loaded. */
	public boolean a() {
		return loaded;
	}

	/** Shows the loaded ad, which is then used up. */
	public void b() {
		loaded = false;
		listener.b();
		new Handler(Looper.getMainLooper()).post(listener::c);
	}
}
