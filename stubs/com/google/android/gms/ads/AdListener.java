// Stand-in for the ad service's listener (play-services-ads); no ad network runs here.
package com.google.android.gms.ads;

/**
 * Told of an ad's events: a() loaded, b() opened, c() closed, d() left the app.
 */
public abstract class AdListener {
	public void a() {
	}

	public void b() {
	}

	public void c() {
	}

	public void d() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
