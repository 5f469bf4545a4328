// Stand-in for the ad service's banner view (play-services-ads); no ad network runs here.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * A grey strip where the banner would be. Loads at once.
 */
public class AdView extends View {
	private AdListener listener;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.GRAY);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		listener.onAdLoaded();
	}
}
