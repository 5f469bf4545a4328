package com.dalnetia.openglspider;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * Plays the game's music track in a loop for the activity that binds it.
 */
public class MusicService extends Service
{
	MediaPlayer player;

	@Override
	public void onCreate()
	{
		super.onCreate();
		player = MediaPlayer.create(this, R.raw.music);
		player.setLooping(true);
		player.setOnErrorListener(new MusicErrorListener(this));
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return new MusicBinder(this);
	}

	void playMusic()
	{
		player.start();
	}

	@Override
	public void onDestroy()
	{
		player.release();
		super.onDestroy();
	}
}
