package com.dalnetia.openglspider;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

/**
 * The OpenGL ES 2.0 game view. A touch is turned into the renderer's screen units with y up, and
 * one that lands on the fire button plays the shot.
 */
public class GameView extends GLSurfaceView {
	final GameRenderer renderer;
	final SoundPlayer soundPlayer;

	public GameView(Context context, SoundPlayer soundPlayer) {
		super(context);
		this.soundPlayer = soundPlayer;
		setEGLContextClientVersion(2);
		renderer = new GameRenderer(context);
		setRenderer(renderer);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				renderer.button.updatePressed(event.getX(), getHeight() - event.getY());
				if (renderer.button.isPressed()) {
					soundPlayer.playSound(6);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				renderer.button.release();
				break;
		}
		return true;
	}
}
