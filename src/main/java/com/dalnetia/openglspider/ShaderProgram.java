package com.dalnetia.openglspider;

import android.opengl.GLES20;

/**
 * The one program that SpriteBatch and the button sprite draw with: the texture's sample times the
 * vertex color. SpriteBatch writes colors as alpha, red, green, blue, so the vertex shader turns
 * them round to red, green, blue, alpha.
 */
public class ShaderProgram {
	public static int program;

	private static final String VERTEX_SHADER =
			"uniform mat4 uMVPMatrix;" +
			"attribute vec4 vPosition;" +
			"attribute vec2 a_texCoord;" +
			"attribute vec4 a_Color;" +
			"varying vec2 v_texCoord;" +
			"varying vec4 v_Color;" +
			"void main() {" +
			"  gl_Position = uMVPMatrix * vPosition;" +
			"  v_texCoord = a_texCoord;" +
			"  v_Color = a_Color.yzwx;" +
			"}";

	private static final String FRAGMENT_SHADER =
			"precision mediump float;" +
			"varying vec2 v_texCoord;" +
			"varying vec4 v_Color;" +
			"uniform sampler2D s_texture;" +
			"void main() {" +
			"  gl_FragColor = texture2D(s_texture, v_texCoord) * v_Color;" +
			"}";

	/**
	 * Compiles and links the program. It needs the GL context, so call it from onSurfaceCreated.
	 */
	public static void build() {
		program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
		GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
		GLES20.glLinkProgram(program);
	}

	private static int loadShader(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		return shader;
	}
}
