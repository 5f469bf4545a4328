package com.dalnetia.openglspider;

public class UniformSizeBatch extends SpriteBatch {

	/**
	 * Creates a new uniform size batch
	 */
	public UniformSizeBatch() {
		// The frame widths of the nine cells on the sprite sheet
		super(new int[] {170, 170, 170, 170, 170, 170, 170, 170, 170});
	}
}
