/*
 * Reports every MediaPlayer error as handled by returning true, so the completion listener is not
 * called.
 */
package com.dalnetia.openglspider;

import android.media.MediaPlayer;

class MusicErrorListener implements MediaPlayer.OnErrorListener
{
	final MusicService service;

	MusicErrorListener(MusicService service)
	{
		this.service = service;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		return true;
	}
}
