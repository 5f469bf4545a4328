/*
 * Keeps the activity's musicService field in step with the binding: it is set from the MusicBinder
 * on connect and cleared to null on disconnect.
 */
package com.dalnetia.openglspider;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class GameServiceConnection implements ServiceConnection
{
	final MainActivity activity;

	GameServiceConnection(MainActivity activity_)
	{
		activity = activity_;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// A binder of any other type throws ClassCastException here.
		MusicBinder binder = (MusicBinder) service;
		activity.musicService = binder.getService();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.musicService = null;
	}
}
