package com.dalnetia.openglspider;

public class MixedSizeBatch extends SpriteBatch {
	
	/**
	 * Widths are indexed by frame number 0 to 8, as in appendQuad.
	 */
	public MixedSizeBatch() {
		// The frame widths of the nine cells on the sprite sheet
		super(new int[] {130, 148, 0, 80, 95, 0, 40, 67, 0});
	}
}
