/*
 * Draws decoded video frames either through OpenGL via SpmTexture or onto a SurfaceHolder canvas
 * from a Bitmap. A producer calls UpdateBitmap. With a GLSurfaceView it stores the buffer and
 * rects, requests a render and waits up to 100 ms for onDrawFrame to draw them and notify. Without
 * one it copies the pixels into the Bitmap, which onSurfaceDraw later blits. NewBitmap sets the
 * pixel depth and, for canvas output, allocates the Bitmap, and clearRenderer drops all state. The
 * synchronized methods share this object's monitor, which also carries the wait/notify handshake.
 */
package com.renvito.slingPlayer.spmControl.streaming.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SpmRenderer implements GLSurfaceView.Renderer 
{
	private final int ALPHA_BITMAP = 0xFF;	
	
	private SpmTexture _renderSquare = null;
	private  Rect _destinationRect = null;
	private  Rect _sourceRect = null;
	private static final  long		ON_DRAW_FRAME_WAIT_TIME_MS			= 100;
	private boolean _videoLockPresent = false;
	private Bitmap _bitmap = null;
	private IntBuffer _tempBuffer = null;	
	/**
	 * Counts canvas draws since the last refresh, so that only the first two clear the background.
	 */
	private int _refreshSurfaceCount = 0;
	//In milliseconds - 5 seconds
	private static final long FPS_MEASUREMENT_TIME_FRAME = 5000;
	//Below members are used to measure the rendering FPS.
	private long _fpsMeasurementStartTime = 0;
	private long _fpsMeasurementFrameCtr = 0;
	private long _fpsMeasurementFrameTime = 0;
	
	private boolean _is32Bit = false;
	private String _TAG = "SpmRenderer";
	
	public SpmRenderer(Rect finalDestinationRect)
	{
		_renderSquare = new SpmTexture();
		_destinationRect = finalDestinationRect;
	}
	
	@Override
	public synchronized void onDrawFrame(GL10 gl) 
	{			
		// This runs on the GL thread, and the rects and buffer were set by UpdateBitmap on the
		// producer thread.
		_renderSquare.draw(gl, _destinationRect, _sourceRect, _tempBuffer, _videoLockPresent, _is32Bit);
		// Nulling the buffer makes a redraw with no new frame reuse the uploaded texture instead
		// of uploading again, and notify wakes the producer waiting in UpdateBitmap.
		_tempBuffer = null;
		notify();
	}	
	
	/**
	 * The logged value is the mean of the passed per-frame times, not a frame rate; for example,
	 * 150 frames summing to 4500 over the window log 30.0.
	 */
	public void calculateRenderRate(long aTimeToOneFrameRender, boolean aOpenGl)
	{
		_fpsMeasurementFrameTime += aTimeToOneFrameRender;
		++_fpsMeasurementFrameCtr;

		// The first call opens the window, and each window of over 5 s logs the mean and then
		// resets.
		if(_fpsMeasurementStartTime == 0)
		{
			_fpsMeasurementStartTime = System.currentTimeMillis(); 
		}
		if((System.currentTimeMillis() - _fpsMeasurementStartTime > FPS_MEASUREMENT_TIME_FRAME) && (_fpsMeasurementFrameCtr != 0))
		{
			float fps = (float) _fpsMeasurementFrameTime/ (float) _fpsMeasurementFrameCtr;
			if(aOpenGl)
			{
				SpmLogger.LOGString_Error(_TAG, "VideoRenderer: OpenGl RenderTime(Avg over 5 secs - " + _is32Bit + "): " + fps);
			}
			else
			{
				SpmLogger.LOGString_Error(_TAG, "VideoRenderer: Surface RenderTime(Avg over 5 secs - " + _is32Bit + "): " + fps);
			}
			_fpsMeasurementFrameCtr = 0;
			_fpsMeasurementFrameTime = 0;
			_fpsMeasurementStartTime = System.currentTimeMillis();
		}
	}
	
	public synchronized void onSurfaceDraw(SurfaceHolder aHolder, Paint aPaint, boolean aRefresh)
	{
		if(aHolder == null || aPaint == null)
		{
			SpmLogger.LOGString_Error(_TAG, "Either aHolder or aPaint is null!!");
			return;
		}
		Canvas localCanvas = aHolder.lockCanvas();
		if(localCanvas != null)
		{
			if(_bitmap != null)
			{
				// A refresh clears and sets the count to 0, and the next two plain calls also
				// clear (count goes 1, then 2); after that, frames draw over the old content.
				if(aRefresh || _refreshSurfaceCount < 2)
				{
					localCanvas.drawARGB(ALPHA_BITMAP, 0, 0, 0);
					if(aRefresh)
					{
						_refreshSurfaceCount = 0;
					}
					else
					{
						_refreshSurfaceCount++;
					}
				}	
				localCanvas.drawBitmap(_bitmap, _sourceRect, _destinationRect, aPaint);										
			}
			else
			{
				SpmLogger.LOGString(_TAG, "Bitmap is null.");
			}		
			// Every successful lockCanvas must be paired with this post, even when no bitmap was
			// drawn.
			aHolder.unlockCanvasAndPost(localCanvas);
		}
		else
		{
			SpmLogger.LOGString_Error(_TAG, "Failed to lock canavas!!");
		}
	}

	public synchronized void UpdateBitmap(boolean aVideoLockPresent, final IntBuffer aBuffer, final Rect finalDestinationRect, final Rect sourceRect, final GLSurfaceView aSurface)
	{
		if(aSurface != null)
		{
			_sourceRect = sourceRect;
			_destinationRect = finalDestinationRect;
			_videoLockPresent = aVideoLockPresent;
			if(aVideoLockPresent)
			{
				// Without video lock the buffer is null, so draw uploads nothing and draws
				// nothing.
				_tempBuffer = aBuffer;
			}
			else
			{
				_tempBuffer = null;
			}
			//Delegate the task of rendering the surface
			aSurface.requestRender();
			//Wait till its done. DO NOT DELETE THIS!!			
			try
			{
				// Waiting releases the monitor so onDrawFrame can enter; it returns on notify or
				// after 100 ms, whichever comes first.
				wait(ON_DRAW_FRAME_WAIT_TIME_MS);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}			
			return;
		}
		// This is the canvas path, and it does nothing until NewBitmap has allocated a bitmap.
		if(_bitmap != null)
		{
			if(true == aVideoLockPresent && aBuffer != null)
			{
				// The buffer is rewound so the copy starts at the first pixel.
				aBuffer.position(0);
				_bitmap.copyPixelsFromBuffer(aBuffer);
			}
			else
			{
				_bitmap.eraseColor(Color.BLACK);
			}
			_sourceRect = sourceRect;
			_destinationRect = finalDestinationRect;
		}
	}
	
	public synchronized void NewBitmap(int aWidth, int aHeight, boolean a32Bit, boolean isOpenGl)
	{
		// The rects are nulled, so the GL path only clears the screen until the next UpdateBitmap
		// supplies new rects.
		_destinationRect = null;
		_sourceRect = null;
		_is32Bit = a32Bit;
		
		if(isOpenGl)
		{
			// For GL only the depth flag is recorded; SpmTexture reallocates its texture on the
			// next draw whose flag differs.
			_tempBuffer = null;
			return;
		}
		
		Bitmap.Config config = Bitmap.Config.RGB_565;		
		if(a32Bit)
		{
			config = Bitmap.Config.ARGB_8888;	
		}
			
		if(_bitmap != null)
		{
			// The old bitmap is recycled to free its pixel memory before a new size or format is
			// allocated.
			_bitmap.recycle();	
			_bitmap = null;
		}
		
		_bitmap = Bitmap.createBitmap(aWidth, aHeight, config);
		_bitmap.eraseColor(Color.BLACK);									
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) 
	{		
		gl.glViewport(0, 0, width, height);				
		SpmLogger.LOGString(_TAG, "onSurfaceChanged called.");
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) 
	{
		final String extensions = gl.glGetString(GL10.GL_EXTENSIONS);
        final String version = gl.glGetString(GL10.GL_VERSION);
        final String renderer = gl.glGetString(GL10.GL_RENDERER);

        // Capabilities are detected by substring checks on the GL strings and are only logged.
        final boolean isSoftwareRenderer = renderer.contains("PixelFlinger");
        final boolean isOpenGL10 = version.contains("1.0");
        final boolean supportsDrawTexture =extensions.contains("draw_texture");
        final boolean supportsVBOs = !(isSoftwareRenderer || (isOpenGL10 && !extensions.contains("vertex_buffer_object")));

        SpmLogger.LOGString(_TAG, "getDeviceInfo: OpenGL = " + version + " (" + renderer + "): "
                + (supportsDrawTexture ? "draw texture," : "")
                + (supportsVBOs ? "vbos" : "") );
		
		// The texture is built with the current depth flag, so a later NewBitmap with a different
		// depth is picked up in draw.
		_renderSquare.loadGLTexture(gl, _is32Bit);
	}	
	
    public synchronized void clearRenderer()
    {
    	if(_bitmap != null)
    	{
    		_bitmap.recycle();
    	}
    	_renderSquare = null;
		_destinationRect = null;
		_sourceRect = null;
		_bitmap = null;
		_tempBuffer = null;		
    }
    
    public void saveCurrentFrame(final int[] aFrameBuffer,final int aFrameSize,final int aFrameWidth, final int aFrameHeight, final boolean aFrameGl, final String aFrameFilePath)
	{
		if(aFrameFilePath == null)
		{
			return;
		}
		// In GL mode, or with no bitmap, the raw int frame is saved; otherwise the bitmap's
		// current pixels are saved.
		if(_bitmap == null || aFrameGl)
		{
			SpmVideoFrameNotifier.processAsfVideoFrame(aFrameBuffer,aFrameSize,_is32Bit, aFrameWidth, aFrameHeight,aFrameFilePath);	
		}
		else
		{
			SpmVideoFrameNotifier.processAsfVideoFrame(_bitmap, aFrameFilePath, false);
		}	
	}
}
