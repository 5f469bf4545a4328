package com.dalnetia.openglspider;

/**
 * One quad of a SpriteBatch: its lower left corner, its cell 0 to 8 on the 3x3 sprite sheet and
 * its color as alpha, red, green, blue.
 */
public class RenderItem {
	public float x;
	public float y;
	public int frame;
	public float[] color;

	public RenderItem(float x, float y, int frame, float[] color) {
		this.x = x;
		this.y = y;
		this.frame = frame;
		this.color = color;
	}
}
