package com.dalnetia.openglspider;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Vector;

/**
 * Collects RenderItem quads into flat position, color, texture-coordinate and index arrays and
 * draws them all with one glDrawElements call. Subclasses supply only the frame widths.
 */
public abstract class SpriteBatch {
	/** The position buffer of this batch **/
	private FloatBuffer positionBuffer;
	
	/** The color buffer of this batch **/
	private FloatBuffer colorBuffer;
	
	/** The texture coords buffer of this buffer **/
	private FloatBuffer texCoordBuffer;
	
	/** The index buffer of this batch **/
	private ShortBuffer indexBuffer;
	
	/** A vector containing the sprites **/
	public Vector<RenderItem> sprites;
	
	/** The array of vertex coordinates **/
	private float[] positions;
	
	/** The array of color coords **/
	private float[] colors;
	
	/** The array of texture coordinates **/
	private float[] texCoords;
	
	/** The array of indices **/
	private short[] indices;
	
	/**
	 * Write cursors into positions, indices, texCoords and colors. appendGeometry advances them
	 * and resetBuffers sets them back to zero.
	 */
	private int vertexCount;
	private int indexCount;
	private int texCoordCount;
	private int colorCount;
	
	/** The texture unit to use **/
	private int textureUnit;
	
	/** The array that holds the frame widths **/
	public static int[] frameWidths;
	
	/** The scale that is applied to the sprite quads of the batch **/
	private float scale;
	
	/**
	 * Creates a new SpriteBatch 
	 * @param frameWidths The frame width of this spritebatch
	 */
	public SpriteBatch(int[] frameWidths) {
		setFrameWidths(frameWidths);
		sprites = new Vector<RenderItem>();
		// These starting arrays are replaced by resetBuffers, which rebuildGeometry calls before
		// any quad is appended.
		positions = new float[30];
		colors = new float[40];
		texCoords = new float[20];
		indices = new short[10];
		textureUnit = 0;
	}
	
	/**
	 * Sets the frame widths
	 * @param frameWidths The array of frame widths
	 */
	private void setFrameWidths(int[] frameWidths) {
		// frameWidths is static, so each new batch replaces the widths seen by every batch
		// instance.
		this.frameWidths = frameWidths;
	}
	
	/**
	 * Builds one quad from a 3x3 sprite sheet, where frame picks the cell: column = frame / 3, row
	 * = frame % 3. For example, frame 5 gives column 1 and row 2, so leftX is 0.333 and topY is
	 * 0.666.
	 */
	private void appendQuad(RenderItem item) {
		float x = item.x;
		float y = item.y;
		int frame = item.frame;
		int unitsPerRow = 3;
		int col = frame / unitsPerRow;
		int row = frame % unitsPerRow;
		float unitSize = 0.333f;
		float leftX = col * unitSize;
		float rightX = leftX + unitSize;
		float topY = row * unitSize;
		float bottomY = topY + unitSize;
		
		float[] vertices = new float[12];
		float[] texCoords = new float[8];
		// The corners are stored in the order left-top, left-bottom, right-bottom, right-top, each
		// side 250 * scale long. A scale of 0.5 gives a 125-unit quad.
		vertices[0] = x;
		vertices[1] = y + (250*scale);
		vertices[2] = 0.99f;
		
		vertices[3] = x;
		vertices[4] = y;
		vertices[5] = 0.99f;
		
		vertices[6] = x + (250*scale);
		vertices[7] = y;
		vertices[8] = 0.99f;
		
		vertices[9] = x + (250*scale);
		vertices[10] = y + (250*scale);
		vertices[11] = 0.99f;
		
		// The four components are read in this order and repeated for all four vertices, so the
		// quad has one flat color.
		float alpha = item.color[0];
		float red = item.color[1];
		float green = item.color[2];
		float blue = item.color[3];
		
		float[] vertexColors = {
				alpha, red, green, blue,
				alpha, red, green, blue,
				alpha, red, green, blue,
				alpha, red, green, blue,
		};
		
		// Two triangles share the 0-2 diagonal. The indices are local, and appendGeometry offsets
		// them by the quad's first vertex.
		short indices[] = {
				0, 1, 2,
				0, 2, 3,
		};
		
		
		// The coordinates are inset by 0.001 on every side so sampling stays inside the cell. Each
		// pair puts the row-derived value first and the column-derived value second.
		float border = 0.001f;
		texCoords[0] = topY + border;
		texCoords[1] = leftX + border;
		
		texCoords[2] = topY + border;
		texCoords[3] = rightX - border;
		
		texCoords[4] = bottomY - border;
		texCoords[5] = rightX - border;
		
		texCoords[6] = bottomY - border;
		texCoords[7] = leftX + border;
		
		appendGeometry(vertices, vertexColors, texCoords, indices);
		
		float right = x + (frameWidths[frame]/2 * scale);
	}
	
	/**
	 * Clears the list of sprites
	 */
	public void clearSprites() {
		sprites.removeAllElements();
	}
	
	/**
	 * Sets the scale
	 * @param f The scale to set
	 */
	public void setScale(float f) {
		this.scale = f;
	}
	
	/**
	 * Sets the texture unit to use
	 * @param textureIndex The texture index
	 */
	public void setTextureUnit(int textureIndex) {
		textureUnit = textureIndex;
	}
	
	/**
	 * Adds a sprite to the batch
	 * @param item The sprite to add
	 */
	public void addSprite(final RenderItem item) {
		sprites.add(item);
	}
	
	/**
	 * Draws this sprite batch
	 * @param viewProjMatrix The view projection matrix for this batch
	 */
	public void draw(float[] viewProjMatrix) {
		// Copies the whole arrays into new direct buffers on every call. After sprites, positions
		// or scale change, call rebuildGeometry first or stale geometry is drawn.
		GLES20.glUseProgram(ShaderProgram.program);
		
		// setup the blending stuff
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		GLES20.glEnable(GLES20.GL_BLEND);
		
		// setup the position buffer
		ByteBuffer positionByteBuffer = ByteBuffer.allocateDirect(positions.length * 4);
        positionByteBuffer.order(ByteOrder.nativeOrder());
        positionBuffer = positionByteBuffer.asFloatBuffer();
        positionBuffer.put(positions);
        positionBuffer.position(0);
        
        // setup the color buffer
        ByteBuffer colorByteBuffer = ByteBuffer.allocateDirect(colors.length * 4);
        colorByteBuffer.order(ByteOrder.nativeOrder());
        colorBuffer = colorByteBuffer.asFloatBuffer();
        colorBuffer.put(colors);
        colorBuffer.position(0);
        
        // setup the text coordinate buffer
        ByteBuffer texCoordByteBuffer = ByteBuffer.allocateDirect(texCoords.length * 4);
        texCoordByteBuffer.order(ByteOrder.nativeOrder());
        texCoordBuffer = texCoordByteBuffer.asFloatBuffer();
        texCoordBuffer.put(texCoords);
        texCoordBuffer.position(0);
        
        // setup the index buffer
        ByteBuffer indexByteBuffer = ByteBuffer.allocateDirect(indices.length * 2);
        indexByteBuffer.order(ByteOrder.nativeOrder());
        indexBuffer = indexByteBuffer.asShortBuffer();
        indexBuffer.put(indices);
        indexBuffer.position(0);
		
		// Attributes
		int mPositionHandle = GLES20.glGetAttribLocation(ShaderProgram.program, "vPosition");
        
		// Enable the position
		GLES20.glEnableVertexAttribArray(mPositionHandle);
		// Each vertex has 3 tightly packed floats (stride 0), matching the layout appendQuad
		// writes.
		GLES20.glVertexAttribPointer(mPositionHandle, 3, GLES20.GL_FLOAT, false, 0, positionBuffer);
		
		// Load the texture coordinates
		int mTexCoordLoc = GLES20.glGetAttribLocation(ShaderProgram.program, "a_texCoord");
		GLES20.glVertexAttribPointer(mTexCoordLoc, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
		
		
		// Enable the buffers
		GLES20.glEnableVertexAttribArray(mPositionHandle);
		GLES20.glEnableVertexAttribArray(mTexCoordLoc);
		
		// Get handle to vertex shader's a_Color member
		int mColorHandle = GLES20.glGetAttribLocation(ShaderProgram.program, "a_Color");
		GLES20.glEnableVertexAttribArray(mColorHandle);
		
		// Each vertex has 4 color floats, matching vertexColors in appendQuad.
		GLES20.glVertexAttribPointer(mColorHandle, 4, GLES20.GL_FLOAT, false, 0, colorBuffer);
		
		// get the handle to the modelview and projection matrix
		int mMVPMatrixHandle = GLES20.glGetUniformLocation(ShaderProgram.program, "uMVPMatrix");
        
		// Apply the projection and view transformation
		GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, viewProjMatrix, 0);
		
		// Point the texture sampler at the texture unit
		int mSamplerLoc = GLES20.glGetUniformLocation(ShaderProgram.program, "s_texture");
        // The value is a unit number, so 1 means GL_TEXTURE1. It must match the unit the texture
        // was bound on.
        GLES20.glUniform1i(mSamplerLoc, textureUnit);
		
		 // Draw the triangles
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indices.length, GLES20.GL_UNSIGNED_SHORT, indexBuffer); 
        
        // Disable vertex array
        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mTexCoordLoc);
        GLES20.glDisableVertexAttribArray(mColorHandle);
	}
	
	/**
	 * Copies geometry in at the write cursors without growing the arrays, so they must already be
	 * sized by resetBuffers. vertexCount counts floats, so pos is a vertex index: after two quads
	 * it is 24 / 3 = 8.
	 */
	public void appendGeometry(float[] vertices, float[] vertexColors, float[] texCoords, short[] indices) {
		short pos = (short) (vertexCount / 3);
		
		for(int i=0;i<vertices.length;i++) {
			positions[vertexCount] = vertices[i];
			vertexCount++;
		}
		
		for(int i=0;i<vertexColors.length;i++) {
			colors[colorCount] = vertexColors[i];
			colorCount++;
		}
		
		for(int i=0;i<texCoords.length;i++) {
			this.texCoords[texCoordCount] = texCoords[i];
			texCoordCount++;
		}
		
		for(int i=0;i<indices.length;i++) {
			this.indices[indexCount] = (short) (indices[i] + pos);
			indexCount++;
		}
	}
	
	/**
	 * Sizes the arrays to exactly the non-null sprites, at 12, 16, 8 and 6 entries per quad. For
	 * example, 3 sprites give 36, 48, 24 and 18. Null entries are skipped here and in
	 * rebuildGeometry so the counts agree.
	 */
	public void resetBuffers() {
		vertexCount = 0;
		indexCount = 0;
		texCoordCount = 0;
		colorCount = 0;
		
		int actualSize = 0;
		for(RenderItem item : sprites) {
			if(item != null)
				actualSize++;
		}
		
		positions = new float[actualSize * 12];
		colors = new float[actualSize * 16];
		texCoords = new float[actualSize * 8];
		indices = new short[actualSize * 6];
	}
	
	public void removeSprite(final RenderItem s) {
		sprites.remove(s);
	}
	
	/**
	 * Every non-null sprite is appended again from scratch, using the current scale.
	 */
	public void rebuildGeometry() {
		resetBuffers();
		for(RenderItem item : sprites) {
			if(item != null) {
				appendQuad(item);
			}
		}
	}
	
}
