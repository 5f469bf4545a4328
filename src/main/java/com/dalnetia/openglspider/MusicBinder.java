/*
 * Hands the MusicService it was built with to clients that bind to it.
 */
package com.dalnetia.openglspider;

import android.os.Binder;

public class MusicBinder extends Binder
{

	final MusicService service;

	public MusicBinder(MusicService service_) {
		service = service_;
	}

	MusicService getService()
	{
		return service;
	}
}
