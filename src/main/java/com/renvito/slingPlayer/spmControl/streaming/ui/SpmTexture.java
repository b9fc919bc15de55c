package com.renvito.slingPlayer.spmControl.streaming.ui;

import android.graphics.Rect;

import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

/**
 * Uploads each frame into the top-left corner of one fixed 1024x512 texture and draws it with the
 * OES draw_texture extension. Source frames must fit within 1024x512.
 */
public class SpmTexture
{
	// Textures Used in this project
	private int[] mTextureName;
	//Crop rect for the texture - left, bottom, width, height.
	private int[] mCrop;
	//The texture width to be used in creating the texture buffer for rendering.
	private final static int TEXTURE_WIDTH_IN_POWER_OF_TWO = 1024;
	//The texture height to be used in creating the texture buffer for rendering.
	private final static int TEXTURE_HEIGHT_IN_POWER_OF_TWO = 512;
	//Truncate one, single pixel line from right and bottom.
	private final static int TRUNCATE_PIXEL_LINE_COUNT = 1;
	
	private static final String _TAG = "SpmTexture";
	
	//Colorspace used when rendering the frame buffer
	private int _colorSpace = GL10.GL_RGB;
	//Pixel data type used when uploading the frame buffer.
	private int _byteInt = GL10.GL_UNSIGNED_BYTE;
	//Whether the last frame was 16 bit or 32bit.
	//This is required when a mid session stream differs in sample format - 16bit, 32bit.
	private boolean _32Bit = false;
	
	public void loadGLTexture(GL10 gl, boolean a32Bit) 
	{
		// Set the background color to black ( rgba ).
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glClearColor(0.0f, 0.0f, 0.0f, 0.5f);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
		gl.glShadeModel(GL10.GL_FLAT);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_DITHER);
		gl.glDisable(GL10.GL_LIGHTING);
		gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_REPLACE);

		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_NEAREST);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,GL10.GL_LINEAR);

		gl.glEnable(GL10.GL_BLEND);

		mTextureName = new int[1];
				
		gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureName[0]);

		updateTexture(gl, a32Bit);

		mCrop = new int[4];
	}
	
	private void updateTexture(GL10 gl, boolean a32Bit)
	{		
		_32Bit = a32Bit;
		if(_32Bit)
		{
			_colorSpace = GL10.GL_RGBA;
			_byteInt = GL10.GL_UNSIGNED_BYTE;
		}
		else
		{
			_colorSpace = GL10.GL_RGB;
			_byteInt = GL10.GL_UNSIGNED_SHORT_5_6_5;
		}
		// Allocates storage only, with null pixels. 16-bit frames use RGB with
		// UNSIGNED_SHORT_5_6_5; 32-bit frames use RGBA with UNSIGNED_BYTE.
		gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, _colorSpace, TEXTURE_WIDTH_IN_POWER_OF_TWO, TEXTURE_HEIGHT_IN_POWER_OF_TWO, 0, _colorSpace, _byteInt, null);
		
		SpmLogger.LOGString_Error(_TAG, "RenderTexture: Init RGBA: " + _32Bit + "...: " + gl.glGetError());
	}

	public void draw(GL10 gl, Rect aDestinationRect, Rect aSourceRect, IntBuffer aBuffer, boolean aVideoLockPresent, boolean a32Bit) 
	{	
		// Reallocates the texture when the sample format changes mid-session; the previous
		// contents are lost.
		if(_32Bit != a32Bit)
		{
			SpmLogger.LOGString_Error(_TAG, "RenderTexture: Updated 32bit flag: " + a32Bit);			
			updateTexture(gl, a32Bit);
		}
		
		// Clears before the null check, so a missing rect yields a black frame.
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		if(aDestinationRect == null || aSourceRect == null)
		{
			SpmLogger.LOGString_Error(_TAG, "aDestinationRect or aSourceRect is null!!");
			return;
		}
		if(true == aVideoLockPresent)
		{
			// Bind the previously generated texture
			mCrop[0] = aSourceRect.top;
			// For a source of (0,0,640,480) the crop is {0, 479, 639, -479}. The negative height
			// reads rows upward from row 479, flipping the image vertically and dropping one line
			// at the right and bottom.
			mCrop[1] = aSourceRect.bottom - TRUNCATE_PIXEL_LINE_COUNT;
			mCrop[2] = aSourceRect.right - TRUNCATE_PIXEL_LINE_COUNT; //Truncate by 1 on right.
			mCrop[3] = - aSourceRect.bottom + TRUNCATE_PIXEL_LINE_COUNT; //Truncate by 1 on bottom.
			gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureName[0]);

			// Draw the texture to the screen
			if(aBuffer != null)
			{
				// With a null buffer, the texture keeps its last upload and that frame is drawn
				// again.
				gl.glTexSubImage2D(GL10.GL_TEXTURE_2D, 0, 0, 0, aSourceRect.width(), aSourceRect.height(), _colorSpace, _byteInt, aBuffer);
			}
			((GL11)gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES,mCrop,0);
			((GL11Ext) gl).glDrawTexfOES((float)aDestinationRect.left, (float)aDestinationRect.top, 0, aDestinationRect.width(), aDestinationRect.height());

			gl.glFlush();
		}
	}
}
