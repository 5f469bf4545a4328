/*
 * Starts MainActivity under Robolectric with the real MusicService bound, then checks the loading
 * screen, music, ads and fire button end to end. The main looper is driven by hand. start()
 * registers the service binder and the music's media info before creating the activity, and
 * finishLoading() steps through tasks until the loading dialog closes. Any check on what follows
 * the loading must come after finishLoading(). Tasks that the dialog's close posts, such as the
 * interstitial's close, wait for a later idle.
 */
package com.dalnetia.openglspider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the game as Android would, with Robolectric as the host. The first test is the start
 * that the README runs.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Shared shadow that runs main-thread tasks when the test chooses.
	 */
	private final ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());

	@Test
	public void startsThroughLoadingScreen() throws Exception {
		MainActivity activity = start();
		ProgressDialog dialog = activity.progressDialog;
		assertTrue(dialog.isShowing());
		assertFalse(shadowOf(dialog).getTitle().toString().isEmpty());
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Please wait. Loading..."));

		// The banner loaded during onCreate, so ending the loading puts it on screen.
		finishLoading(activity);
		assertFalse(dialog.isShowing());
		assertTrue(activity.bannerVisible);

		// One frame, as GLSurfaceView's thread would draw it.
		GameView view = activity.gameView;
		// The renderer is driven on the test thread with null GL arguments because its calls go
		// through static GLES20 methods; the frame only has to run without throwing.
		view.renderer.onSurfaceCreated(null, null);
		view.renderer.onSurfaceChanged(null, view.getWidth(), view.getHeight());
		view.renderer.onDrawFrame(null);
	}

	@Test
	public void musicPlaysAfterLoadingWhileServiceIsBound() throws Exception {
		MainActivity activity = start();
		MediaPlayer player = activity.musicService.player;
		assertFalse(player.isPlaying());
		finishLoading(activity);
		assertTrue(player.isPlaying());

		// Pausing first gives the last check meaning: with the service gone, startMusic skips the
		// player, so it stays paused.
		player.pause();
		activity.serviceConnection.onServiceDisconnected(null);
		assertNull(activity.musicService);
		activity.startMusic();
		assertFalse(player.isPlaying());
	}

	@Test
	public void interstitialShowsAfterLoadingAndBannerStays() throws Exception {
		MainActivity activity = start();
		// Both ad classes report loaded from inside loadAd, so the flags are set during onCreate
		// while the banner stays GONE until loading ends.
		assertTrue(activity.interstitialLoaded);
		assertTrue(activity.bannerLoaded);
		assertEquals(View.GONE, activity.adView.getVisibility());

		finishLoading(activity);
		assertTrue(activity.adShowing);
		// show() uses up the interstitial, so isLoaded is false while adShowing is true.
		assertFalse(activity.interstitialAd.isLoaded());
		assertEquals(View.VISIBLE, activity.adView.getVisibility());

		// The person closes the interstitial: fresh ads are asked for.
		mainLooper.idle();
		// The idle ran the queued onAdClosed: adShowing is cleared, a new interstitial is loaded
		// and the banner stays visible.
		assertFalse(activity.adShowing);
		assertTrue(activity.interstitialLoaded);
		assertTrue(activity.interstitialAd.isLoaded());
		assertTrue(activity.bannerVisible);
	}

	@Test
	public void adListenersMarkFailuresAndBannerClose() {
		MainActivity activity = start();
		// The listeners are built fresh on the activity, so their callbacks can be fired directly.
		new InterstitialAdListener(activity).onAdFailedToLoad(0);
		new BannerAdListener(activity).onAdFailedToLoad(0);
		assertTrue(activity.interstitialFailed);
		assertTrue(activity.bannerFailed);

		activity.bannerVisible = true;
		new BannerAdListener(activity).onAdClosed();
		assertFalse(activity.bannerVisible);
		// After the banner's close the flags match what refreshAds leaves: failures cleared and
		// the banner loaded again at once.
		assertFalse(activity.bannerFailed);
		assertFalse(activity.interstitialFailed);
		assertTrue(activity.bannerLoaded);
	}

	@Test
	public void touchOnFireButtonPlaysShot() {
		GameView view = start().gameView;
		SoundPool pool = ReflectionHelpers.getField(view.soundPlayer, "soundPool");
		ShadowSoundPool sounds = shadowOf(pool);
		// View y runs down from the top and GameView flips it as height minus y, so bottom minus
		// 200 becomes 200 in renderer units.
		float bottom = view.getHeight();

		// (300, 200) lies outside the button, which covers 36 to 164 across and 28 to 92 up around
		// (100, 60), so no shot plays.
		touch(view, MotionEvent.ACTION_DOWN, 300, bottom - 200);
		touch(view, MotionEvent.ACTION_UP, 300, bottom - 200);
		assertFalse(sounds.wasResourcePlayed(R.raw.fire_shot));

		// (100, 60) is the button's centre, so the down plays the shot once and the up releases
		// it.
		touch(view, MotionEvent.ACTION_DOWN, 100, bottom - 60);
		assertEquals(1, sounds.getResourcePlaybacks(R.raw.fire_shot).size());
		touch(view, MotionEvent.ACTION_UP, 100, bottom - 60);
		assertFalse(view.renderer.button.isPressed());
	}

	/**
	 * The host's part: the bound service's binder and the music track's media info, then the
	 * activity's start.
	 */
	private MainActivity start() {
		Application app = RuntimeEnvironment.getApplication();
		// MediaPlayer.create in MusicService.onCreate needs media info for the track's resource
		// URI; the info gives a 500 ms duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(
				DataSource.toDataSource("android.resource://com.dalnetia.openglspider/" + R.raw.music),
				new ShadowMediaPlayer.MediaInfo(500, 0));
		// A bindService call for MusicService is answered with the binder of a fully set-up
		// service, so the activity's connection receives a working MusicService.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
				Robolectric.setupService(MusicService.class).onBind(null));
		// setupActivity runs create, start and resume, and the idle then runs what they queued, so
		// the tests see the bound service.
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		mainLooper.idle();
		return activity;
	}

	/**
	 * Runs the main looper's tasks one at a time while LoadViewTask counts, until the dialog
	 * closes. Tasks that the close posts stay queued.
	 */
	private void finishLoading(MainActivity activity) throws InterruptedException {
		// A 30 second cap keeps a dialog that never closes from hanging the test; the asserts that
		// follow then fail instead.
		long end = System.currentTimeMillis() + 30000;
		while (activity.progressDialog.isShowing() && System.currentTimeMillis() < end) {
			// The sleep gives the loading count real time to advance between tasks.
			Thread.sleep(20);
			mainLooper.runOneTask();
		}
	}

	private static void touch(View view, int action, float x, float y) {
		// Down and event times are 0 and no meta state is set; dispatchTouchEvent delivers the
		// event to GameView.onTouchEvent.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}
}
