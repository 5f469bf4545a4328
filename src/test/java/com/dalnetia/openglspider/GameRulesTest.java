/*
 * Unit tests under Robolectric that pin down the numbers the game screen and sounds rest on. A
 * shadow of GLES20 replaces the GL calls that a batch draw makes and keeps copies of the buffers
 * it is handed, so the batch test can compare positions, texture coordinates and indices value by
 * value. The sprite tests call the corner maths and the hit test directly. The sound test reaches
 * the player's SoundPool by reflection and checks each playback's volumes on Robolectric's shadow
 * pool.
 */
package com.dalnetia.openglspider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.graphics.RectF;
import android.media.SoundPool;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/**
 * The rules that the game screen and the sounds rest on: what a batch hands to GL, the sprite's
 * corners and touch bounds, and the sound player's volume.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameRulesTest.RecordingGLES20.class)
public class GameRulesTest {
	private static final float[] WHITE = {1f, 1f, 1f, 1f};

	/** Keeps what a draw hands to GL: the arrays by their size, the index count and indices. */
	@Implements(GLES20.class)
	public static class RecordingGLES20 {
		static float[] positions;
		static float[] texCoords;
		static short[] indices;
		/**
		 * Holds only the last cap passed to glEnable.
		 */
		static int enabled;

		@Implementation
		protected static void glEnable(int cap) {
			enabled = cap;
		}

		@Implementation
		protected static void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride,
				Buffer buffer) {
			// Reading from a duplicate leaves the caller's buffer position where it was.
			FloatBuffer floats = ((FloatBuffer) buffer).duplicate();
			float[] values = new float[floats.remaining()];
			floats.get(values);
			// The component count picks the array: 3 floats per vertex are positions, 2 are
			// texture coordinates, and any other size is dropped.
			if (size == 3) {
				positions = values;
			} else if (size == 2) {
				texCoords = values;
			}
		}

		@Implementation
		protected static void glDrawElements(int mode, int count, int type, Buffer buffer) {
			// Exactly count shorts are read, so a count larger than the buffer throws here and
			// fails the test.
			indices = new short[count];
			((ShortBuffer) buffer).duplicate().get(indices);
		}
	}

	@Test
	public void batchHandsEachQuadToGl() {
		SpriteBatch batch = new UniformSizeBatch();
		batch.setScale(0.5f);
		batch.addSprite(new RenderItem(10, 20, 0, WHITE));
		batch.addSprite(new RenderItem(100, 200, 5, WHITE));
		batch.rebuildGeometry();
		batch.draw(new float[16]);

		// Since only the last glEnable is kept, this shows that blending was the last cap enabled.
		assertEquals(GLES20.GL_BLEND, RecordingGLES20.enabled);
		// At scale 0.5 each quad spans 125 units from its item's corner, listed left-top,
		// left-bottom, right-bottom, right-top at depth 0.99; the first runs from 10 to 135 across
		// and from 20 to 145 up.
		assertArrayEquals(new float[] {
				10, 145, 0.99f, 10, 20, 0.99f, 135, 20, 0.99f, 135, 145, 0.99f,
				100, 325, 0.99f, 100, 200, 0.99f, 225, 200, 0.99f, 225, 325, 0.99f}, RecordingGLES20.positions, 1e-4f);
		// Each quad is two triangles that share corners 0 and 2, and the second quad's indices are
		// shifted by 4.
		assertArrayEquals(new short[] {0, 1, 2, 0, 2, 3, 4, 5, 6, 4, 6, 7}, RecordingGLES20.indices);
		// Frame 0 is the first cell; frame 5 is the third across in the second row.
		assertArrayEquals(new float[] {
				0.001f, 0.001f, 0.001f, 0.332f, 0.332f, 0.332f, 0.332f, 0.001f,
				0.667f, 0.334f, 0.667f, 0.665f, 0.998f, 0.665f, 0.998f, 0.334f}, RecordingGLES20.texCoords, 1e-4f);
	}

	@Test
	public void spriteCornersAreScaledRotatedThenMoved() {
		// Trace of the first corner: left-top (-1, 1) doubles to (-2, 2), a quarter turn left
		// gives (-2, -2), and adding the position (10, 20) gives (8, 18), the first expected pair.
		Sprite sprite = new Sprite(null, 2f, (float) (Math.PI / 2), new PointF(10, 20), new RectF(-1, 1, 3, -1));
		// lt, lb, rb, rt: each corner times 2, turned a quarter left about the position.
		assertArrayEquals(new float[] {8, 18, 0, 12, 18, 0, 12, 26, 0, 8, 26, 0}, sprite.computeVertices(), 1e-4f);
	}

	@Test
	public void spriteIsPressedInsideAndOnItsEdgesOnly() {
		Sprite sprite = new Sprite(null, 1f, 0f, new PointF(100, 200), new RectF(-10, 5, 10, -5));
		// Around the position the rect spans 90 to 110 across and 195 to 205 up, so points on its
		// edges are hits and points 0.1 outside are not.
		float[][] hits = {{100, 200}, {90, 195}, {110, 205}};
		float[][] misses = {{89.9f, 200}, {110.1f, 200}, {100, 194.9f}, {100, 205.1f}};
		for (float[] hit : hits) {
			sprite.updatePressed(hit[0], hit[1]);
			assertTrue(sprite.isPressed());
		}
		for (float[] miss : misses) {
			// Pressing at the centre first means a false result shows that the miss cleared an
			// earlier press.
			sprite.updatePressed(100, 200);
			sprite.updatePressed(miss[0], miss[1]);
			assertFalse(sprite.isPressed());
		}
		sprite.updatePressed(100, 200);
		sprite.release();
		assertFalse(sprite.isPressed());
	}

	@Test
	public void soundPlaysAtVolumeOverHundredUnlessDisabled() {
		SoundPlayer player = new SoundPlayer(RuntimeEnvironment.getApplication());
		SoundPool pool = ReflectionHelpers.getField(player, "soundPool");
		player.playSound(6);
		// 101 and -1 leave the volume as it was, so the second and third plays keep 0.5, while 20
		// gives 0.2.
		player.setVolume(101);
		player.playSound(6);
		player.setVolume(-1);
		player.playSound(6);
		player.setVolume(20);
		player.playSound(6);
		// A disabled player records no playback, so five calls give four plays.
		player.enabled = false;
		player.playSound(6);

		List<ShadowSoundPool.Playback> plays = shadowOf(pool).getResourcePlaybacks(R.raw.fire_shot);
		assertEquals(4, plays.size());
		float[] volumes = {0.5f, 0.5f, 0.5f, 0.2f};
		for (int i = 0; i < volumes.length; i++) {
			assertEquals(volumes[i], plays.get(i).leftVolume, 1e-6f);
			assertEquals(volumes[i], plays.get(i).rightVolume, 1e-6f);
		}
	}
}
