/*
 * Preloads the game's sound effects into a SoundPool when constructed and plays them by slot
 * number. Playback is scaled by a 0–100 volume and skipped while enabled is false. Call release
 * when the sounds are no longer needed.
 */
package com.dalnetia.openglspider;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundPlayer {
	private SoundPool soundPool;
	private AudioManager audioManager;
	private int[] soundIds;
	Context context;
	private final float maxVolume = 100;
	private float volume = 50;
	public boolean enabled = true;		
	public SoundPlayer(Context context) {
		this.context = context;
		// set stream type
		this.soundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Indexes are the soundID values passed to playSound. Slots 0, 14 and 15 keep id 0 and map
		// to no loaded sound. An index of 16 or more throws ArrayIndexOutOfBoundsException.
		soundIds = new int[16];
		soundIds[1] = soundPool.load(context, R.raw.you_won, 1);
		soundIds[2] = soundPool.load(context, R.raw.game_over, 1);
		soundIds[3] = soundPool.load(context, R.raw.dead_bug, 1);
		soundIds[4] = soundPool.load(context, R.raw.defend_nest, 1);
		soundIds[5] = soundPool.load(context, R.raw.extra_shots, 1);
		soundIds[8] = soundPool.load(context, R.raw.level_up, 1);
		soundIds[7] = soundPool.load(context, R.raw.great_job, 1);
		soundIds[9] = soundPool.load(context, R.raw.life_lost, 1);
		soundIds[10] = soundPool.load(context, R.raw.step, 1);
		soundIds[6] = soundPool.load(context, R.raw.fire_shot, 1);
		
		soundIds[11] = soundPool.load(context, R.raw.expert, 1);
		soundIds[12] = soundPool.load(context, R.raw.getting_better, 1);
		soundIds[13] = soundPool.load(context, R.raw.excellent, 1);
		
		volume = maxVolume/2;
	}

	public void setVolume(float volume) {
		// Out-of-range values are logged with a stack trace and ignored, so the previous volume
		// stays.
		if(volume > maxVolume || volume < 0) {
			try {
				throw new Exception("volume value:"+volume+". And Should be between 0-100. Set to 50 my default");
			} catch(Exception e) {
				e.printStackTrace();
			}
			return;
		}
		this.volume = volume;
	}
	
	public final void playSound(final int soundID) {
		if(enabled) {
			// Maps 0–100 onto SoundPool's 0–1 range, so volume 50 gives 0.5 on both channels. The
			// sound plays once, at priority 1 and normal rate.
			float streamVolume = volume/maxVolume;
			soundPool.play(soundIds[soundID], streamVolume, streamVolume, 1, 0, 1f);	
		}
	}

	public void release() {
		soundPool.release();
	}
}
