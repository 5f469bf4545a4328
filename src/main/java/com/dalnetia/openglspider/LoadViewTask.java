/*
 * Shows a non-cancelable progress dialog and advances it from 1 to 18 every half second off the UI
 * thread. On the UI thread it then dismisses the dialog, calls finishLoading, shows a loaded
 * interstitial when ads are enabled, and starts the music.
 */
package com.dalnetia.openglspider;

import android.app.ProgressDialog;
import android.os.AsyncTask;

class LoadViewTask extends AsyncTask<Void, Integer, Void>
{
	final MainActivity activity;

	LoadViewTask(MainActivity activity_)
	{
		activity = activity_;
	}

	protected Void doInBackground(Void... params) {
		try {
			int step = 0;
			// wait needs the task's own monitor. Nothing notifies it, so each wait times out after
			// 500 ms, about 9 seconds in all.
			synchronized (this) {
				while (step < 18) {
					wait(500);
					publishProgress(++step);
				}
			}
		} catch (Exception e) {
			System.out.println("Exception.  in LoadViewTask doInBackground method: "+e.getMessage());

		}
		return null;
	}

	protected void doneLoaded(Void dummyReturnFromBackgroundTask) {
		activity.progressDialog.dismiss();
		activity.finishLoading();

		// adShowing is cleared again by the interstitial listener when the ad closes.
		if(activity.interstitialAd.isLoaded() && activity.showAds) {
			System.out.println("Exception. Counter mInterstitialAd is Loaded -  SHOWING AD!");
			activity.interstitialAd.show();
			activity.adShowing = true;
		}

		// start the music
		try {
			// A failure here is only logged, so loading still completes.
			activity.startMusic();
		} catch(Exception e) {
			System.out.println("Exception. in  mInterstitialAd is playing music"+e.getMessage());
		}
	}

	protected void showProgress(final Integer... barProgress) {
		activity.progressDialog.setProgress(barProgress[0]);
		System.out.println("Exception. Counter value:"+barProgress[0]);
	}

	@Override
	protected void onPreExecute()
	{
		// The dialog is kept on the activity because showProgress and doneLoaded reach it there.
		activity.progressDialog = ProgressDialog.show(activity, "Spider Attack™ by Northwind Studio",
				"Please wait. Loading...  \n All content (including but not limited to: music, sounds and images) is copyrighted by Northwind Studio",
				false, false);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		showProgress(values);
	}

	@Override
	protected void onPostExecute(Void result)
	{
		doneLoaded(result);
	}
}
