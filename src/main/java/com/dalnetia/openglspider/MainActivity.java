package com.dalnetia.openglspider;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Starts the game: the game view with its sounds, the ads, the bound music service and the
 * loading screen, after which the banner and the interstitial show and the music plays.
 */
public class MainActivity extends Activity
{
	ProgressDialog progressDialog;
	GameView gameView;
	AdView adView;
	InterstitialAd interstitialAd;
	GameServiceConnection serviceConnection;
	/** Null until the service connects; users must null-check it. */
	MusicService musicService;

	boolean showAds = true;
	boolean adShowing;
	boolean bannerLoaded;
	boolean bannerVisible;
	boolean bannerFailed;
	boolean interstitialLoaded;
	boolean interstitialFailed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gameView = new GameView(this, new SoundPlayer(this));
		adView = new AdView(this);
		adView.setAdListener(new BannerAdListener(this));
		adView.setVisibility(View.GONE);
		FrameLayout layout = new FrameLayout(this);
		layout.addView(gameView);
		layout.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 100, Gravity.TOP));
		setContentView(layout);

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdListener(new InterstitialAdListener(this));
		refreshAds();

		serviceConnection = new GameServiceConnection(this);
		bindService(new Intent(this, MusicService.class), serviceConnection, Context.BIND_AUTO_CREATE);
		new LoadViewTask(this).execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		gameView.onResume();
	}

	@Override
	protected void onPause() {
		gameView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		unbindService(serviceConnection);
		gameView.soundPlayer.release();
		super.onDestroy();
	}

	/**
	 * Asks for fresh ads: clears the loaded and failed flags and loads both ads again.
	 */
	void refreshAds() {
		bannerLoaded = false;
		bannerFailed = false;
		interstitialLoaded = false;
		interstitialFailed = false;
		adView.loadAd();
		interstitialAd.loadAd();
	}

	/**
	 * Runs when the loading count ends: the banner goes on screen once it has loaded.
	 */
	void finishLoading() {
		if (bannerLoaded && showAds) {
			adView.setVisibility(View.VISIBLE);
			bannerVisible = true;
		}
	}

	void startMusic() {
		if (musicService != null) {
			musicService.playMusic();
		}
	}
}
