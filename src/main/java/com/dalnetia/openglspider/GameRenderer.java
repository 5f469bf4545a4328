package com.dalnetia.openglspider;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the game screen in screen units with y up: two sprite batches from the sprite sheet on
 * texture unit 0 and the fire button on unit 1.
 */
public class GameRenderer implements GLSurfaceView.Renderer {
	private static final int SHEET_UNIT = 0;
	private static final int BUTTON_UNIT = 1;

	/** The fire button, 128 by 64 around its position **/
	final Sprite button;

	private final SpriteBatch uniformBatch = new UniformSizeBatch();
	private final SpriteBatch mixedBatch = new MixedSizeBatch();
	private final int[] textures = new int[2];
	private final float[] viewProjMatrix = new float[16];

	public GameRenderer(Context context) {
		button = new Sprite(context, 1f, 0f, new PointF(100, 60), new RectF(-64, 32, 64, -32));
		float[] white = {1f, 1f, 1f, 1f};
		for (int i = 0; i < 3; i++) {
			uniformBatch.addSprite(new RenderItem(20 + i * 140, 300, i, white));
			mixedBatch.addSprite(new RenderItem(20 + i * 80, 160, i * 3, white));
		}
		uniformBatch.setScale(0.5f);
		mixedBatch.setScale(0.25f);
		uniformBatch.setTextureUnit(SHEET_UNIT);
		mixedBatch.setTextureUnit(SHEET_UNIT);
		// The sprites and scales stay as set, so the geometry is built once.
		uniformBatch.rebuildGeometry();
		mixedBatch.rebuildGeometry();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		GLES20.glClearColor(0f, 0f, 0f, 1f);
		ShaderProgram.build();
		// The button loads the sheet too; its last load leaves it on its own unit.
		button.loadTexture("drawable/sheet", SHEET_UNIT, textures);
		button.loadTexture("drawable/fire_button", BUTTON_UNIT, textures);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
		Matrix.orthoM(viewProjMatrix, 0, 0, width, 0, height, -1, 1);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		uniformBatch.draw(viewProjMatrix);
		mixedBatch.draw(viewProjMatrix);
		drawButton();
	}

	private void drawButton() {
		int program = ShaderProgram.program;
		GLES20.glUseProgram(program);
		int position = GLES20.glGetAttribLocation(program, "vPosition");
		int texCoord = GLES20.glGetAttribLocation(program, "a_texCoord");
		GLES20.glEnableVertexAttribArray(position);
		GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 0, button.getVertexBuffer());
		GLES20.glEnableVertexAttribArray(texCoord);
		GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, button.getTexCoordBuffer());
		// No color array: the button keeps its texture's own colors.
		GLES20.glVertexAttrib4f(GLES20.glGetAttribLocation(program, "a_Color"), 1f, 1f, 1f, 1f);
		GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMVPMatrix"), 1, false, viewProjMatrix, 0);
		GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "s_texture"), button.getTextureIndex());
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, Sprite.getIndexData().length, GLES20.GL_UNSIGNED_SHORT,
				button.getIndexBuffer());
		GLES20.glDisableVertexAttribArray(position);
		GLES20.glDisableVertexAttribArray(texCoord);
	}
}
