package com.dalnetia.openglspider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * A single textured quad with its own position, scale, rotation and touch bounds. vertexData,
 * indexData and texCoordData are static, so the last sprite to build buffers sets what
 * getIndexData returns for all sprites.
 */
public class Sprite {
	private static float[] vertexData;
	private static short[] indexData;
	private static float[] texCoordData;
	
	private FloatBuffer vertexBuffer;
    private ShortBuffer indexBuffer;
    private FloatBuffer texCoordBuffer;
    
	/** The index of the texture this sprite uses **/
	private int textureIndex;
	
	private boolean pressed = false;
	
	/** The boundary rect of this sprite **/
	private RectF bounds;

	/** The position of this sprite **/
	private PointF position;

	/** The context **/
	private Context context;
	
	private float scale;
	
	private float rotation;
	
	/**
	 * Creates a new sprite
	 * @param context The context used to load the texture
	 * @param scale The sprite scale
	 * @param rotation The sprite rotation in radians
	 * @param position The sprite position
	 * @param bounds The boundary rect relative to the position
	 */
	public Sprite(Context context, float scale, float rotation, PointF position, RectF bounds) {
		this.context = context;		
		this.bounds = bounds;
		this.position = position;
		this.scale = scale;
		this.rotation = rotation;
	}
	
	private void setPressed(boolean value) {
		pressed = value;
	}
	
	
	public static short[] getIndexData() {
		return indexData;
	}
	
	/**
	 * Until this runs, the buffer getters return null. loadTexture calls it first.
	 */
	private void initBuffers() {
		// We have to create the vertices of our triangle.
		vertexData = computeVertices();
		
		indexData = new short[] {
			0, 1, 2,
			0, 2, 3
		};
        
		// Direct buffers in native order, as GLES20 needs for client-side arrays, rewound so
		// reading starts at element 0.
		ByteBuffer bb = ByteBuffer.allocateDirect(vertexData.length * 4);
        bb.order(ByteOrder.nativeOrder());
        vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(vertexData);
        vertexBuffer.position(0);

    	ByteBuffer byteBuf = ByteBuffer.allocateDirect(indexData.length * 2);
        byteBuf.order(ByteOrder.nativeOrder());
        indexBuffer = byteBuf.asShortBuffer();
        indexBuffer.put(indexData);
        indexBuffer.position(0);
	}
	
	public int getTextureIndex() {
		return textureIndex;
		
	}
	
	/**
	 * Sets the scale
	 * @param scale The scale
	 */
	public void setScale(float scale) {
		this.scale = scale;
	}
	
	/**
	 * Sets the position of the sprite
	 * @param x The x of the sprite
	 * @param y The y of the sprite
	 */
	public void setPosition(float x, float y) {
		position.x = x;
		position.y = y;
	}
	
	/**
	 * textureCount is both the unit offset from GL_TEXTURE0 and the index into textures, so it
	 * must be less than textures.length. glGenTextures refills every entry of textures on each
	 * call.
	 */
	public void loadTexture(String resName, int textureCount, int[] textures) {
		initBuffers();
		// Texture coordinates follow the vertex order lt, lb, rb, rt.
		texCoordData = new float[] {
				0, 0,
				0, 1f,
				1f, 1f,
				1f, 0
		};
	
		this.textureIndex = textureCount;
		
		// The texture buffer
		ByteBuffer bb = ByteBuffer.allocateDirect(texCoordData.length * 4);
        bb.order(ByteOrder.nativeOrder());
        texCoordBuffer = bb.asFloatBuffer();
        texCoordBuffer.put(texCoordData);
        texCoordBuffer.position(0);
        
		GLES20.glGenTextures(textures.length, textures, 0);
		// Because defType is null, resName must include the resource type, as in "drawable/name".
		int resourceId = context.getResources().getIdentifier(resName, null, context.getPackageName());
		
		// Temporary create a bitmap
	    Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), resourceId);
		
		// The texture is bound before texParameteri and texImage2D, which act on the currently
		// bound texture.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureCount);
	    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[textureCount]);
	    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_LINEAR);
	    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
	    
	    // Load the bitmap into the bound texture.
	    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bmp, 0);
	    
	    // Recycle the bitmap, since its data has been loaded into
	    // OpenGL.
	    bmp.recycle();
	}
	
	public float getX() {
		return position.x;
	}
	
	public void setX(float x) {
		position.x = x;
	}
	
	public void translate(float dx, float dy) {
		position.x += dx;
		position.y += dy;
	}
	
	public float getY() {
		return position.y;
	}
	
	public void setY(float y) {
		position.y = y;
	}
	
	/**
	 * The test uses the same coordinates as position, with inclusive edges. bottom must not exceed
	 * top or nothing hits. Position (100, 200) with bounds -10..10 by -5..5 is pressed for x
	 * 90..110 and y 195..205.
	 */
	public void updatePressed(float x, float y) {
		float left = position.x + bounds.left;
		float right = position.x + bounds.right;
		float bottom = position.y + bounds.bottom;
		float top = position.y + bounds.top;
		
		if((x >= left && x <= right)) {
			if ((y >= bottom && y <= top)) {
				setPressed(true);
			} else {
				setPressed(false);
			}
		} else {
			setPressed(false);
		}
	}
	
	public ShortBuffer getIndexBuffer() {
		return indexBuffer;
	}
	
	public FloatBuffer getTexCoordBuffer() {
		return texCoordBuffer;
	}
	
	public FloatBuffer getVertexBuffer() {
		return vertexBuffer;
	}
	
	/**
	 * Scales the bounds, rotates each corner about position by rotation radians, then translates
	 * it. With rotation 0 and scale 2, bounds left -1 and top 1 put lt at position plus (-2, 2).
	 * The output order lt, lb, rb, rt matches indices 0,1,2 and 0,2,3.
	 */
	public float[] computeVertices() {
		// Calculate the rotated position
		// These vertices are related to the position
		
		// left top, left bot, right bot, right top
		float left = bounds.left * scale;
		float right = bounds.right * scale;
		float bottom = bounds.bottom * scale;
		float top = bounds.top * scale;
		
		// The constructor values are only placeholders; every coordinate is overwritten below.
		PointF lt = new PointF(left, top);
		PointF lb = new PointF(left, bottom);
		PointF rb = new PointF(right, bottom);
		PointF rt = new PointF(right, top);
		// calculate by rotated order
		float rSin = (float) Math.sin(rotation);
		float rCos = (float) Math.cos(rotation);
		lt.x = left * rCos - top * rSin;
		lt.y = left * rSin + top * rCos;
		
		lb.x = left * rCos - bottom * rSin;
		lb.y = left * rSin + bottom * rCos;
		
		rb.x = right * rCos - bottom * rSin;
		rb.y = right * rSin + bottom * rCos;
		
		rt.x = right * rCos - top * rSin;
		rt.y = right * rSin + top * rCos;
		
		lt.x += position.x;
		lt.y += position.y;
		
		lb.x += position.x;
		lb.y += position.y;
		
		rb.x += position.x;
		rb.y += position.y;
		
		rt.x += position.x;
		rt.y += position.y;		
		
		return new float[] {
				lt.x, lt.y, 0f,
				lb.x, lb.y, 0f,
				rb.x, rb.y, 0f,
				rt.x, rt.y, 0f
		};
	}
	
	/**
	 * setPosition, translate, setX, setY and setScale change only fields, so call this afterwards
	 * to refresh the buffer. A new direct buffer is allocated each time.
	 */
	public void updateVertexBuffer() {
		vertexData = computeVertices();
		
		ByteBuffer bb = ByteBuffer.allocateDirect(vertexData.length * 4);
        bb.order(ByteOrder.nativeOrder());
        vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(vertexData);
        vertexBuffer.position(0);
	}
	
	/**
	 * Clears pressed regardless of where the touch ended.
	 */
	public void release() {
		setPressed(false);
	}
	
	public boolean isPressed() {
		return pressed;
	}
}
