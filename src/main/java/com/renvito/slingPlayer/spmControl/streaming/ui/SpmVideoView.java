package com.renvito.slingPlayer.spmControl.streaming.ui;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlStreamModeType;
import com.renvito.slingPlayer.spmControl.SpmControlInternal;
import com.renvito.slingPlayer.spmControl.SpmDynamicStreamInfo;
import com.renvito.slingPlayer.spmControl.streaming.engine.SpmStreamingEngine;

import java.nio.IntBuffer;

/*
 * This class is VideoView, this is used to enable OpenGL view for display 
 * or SurfaceView for display based on the SpmDynamicStreamInfo object. 
 */

public class SpmVideoView extends GLSurfaceView implements
			SurfaceHolder.Callback {

	/**
	 * Wraps the frame array given to DrawBitmap, with no copy. Set only when null and reset by
	 * UpdateFrameDetails, so one frame size reuses the first wrapped array.
	 */
	private String 						_TAG = "SpmVideoView";
	private IntBuffer					_buffer = null;
	private SpmRenderer					_renderer = null;
	private SpmDynamicStreamInfo 		_dynamicStreamInfo = null;
	private Paint						_paint = null;
	private boolean						_isOpenGlRendererEnabed = false;
	private boolean						_enableOpenGl = false;
	private boolean						_surfaceCreated = false;
	private boolean						_surfaceDestroyed = false;
    
    
    /* constructor method */
    public SpmVideoView(Context context) {
            super(context);
            SurfaceHolder mSurfaceHolder = getHolder();
            mSurfaceHolder.addCallback(this);
            _paint = new Paint();
            
            /* creating the renderer object */
            _renderer = new SpmRenderer(new Rect(0,0,0,0));

            // setRenderer must come before setRenderMode, because GLSurfaceView creates its render
            // thread in setRenderer. With RENDERMODE_WHEN_DIRTY, frames are drawn only on request,
            // not in a loop.
            setRenderer(_renderer);
            setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public SpmVideoView(Context context, AttributeSet attrs){
        super(context, attrs);
        SurfaceHolder mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);
        _paint = new Paint();
        
        /* creating the renderer object */
        _renderer = new SpmRenderer(new Rect(0,0,0,0));
        // Same order as the other constructor: the renderer is set first, then the render mode.
        setRenderer(_renderer);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            
           
    }
            
    /* DrawBitmap draws the given frame data through the renderer */
    protected void DrawBitmap(boolean mVideoLockPresent , int[] pData , int size , Rect m_srcRect , Rect m_desRect 
                                                            ,boolean aRefresh) {

    	// Wrapping happens once per frame size. Later calls keep drawing from the first array, and
    	// their pData and size are ignored until UpdateFrameDetails clears _buffer.
    	if(_buffer == null && pData != null)
    	_buffer = IntBuffer.wrap(pData, 0, size);

    	if( _renderer != null  ) {
    		if(_surfaceCreated) {
    			// The OpenGL path hands this view to the renderer. The canvas path passes null and
    			// then paints on the holder itself.
    			if(_isOpenGlRendererEnabed) {
    				// Only UpdateBitmap is timed here. The canvas branch also times onSurfaceDraw,
    				// so the two rates are not directly comparable.
    				long startTime = System.currentTimeMillis();
    				_renderer.UpdateBitmap(mVideoLockPresent, _buffer, m_desRect,m_srcRect,this);
    				long endTime = System.currentTimeMillis();
    				_renderer.calculateRenderRate((endTime - startTime), true);
    			}else if( _paint != null ) { 
    				long startTime = System.currentTimeMillis();
    				_renderer.UpdateBitmap(mVideoLockPresent, _buffer, m_desRect,m_srcRect,null);
    				_renderer.onSurfaceDraw(getHolder(), _paint, aRefresh);
    				long endTime = System.currentTimeMillis();
    				_renderer.calculateRenderRate((endTime - startTime), false);
    			}
    		}else {
    			SpmLogger.LOGString(_TAG,"Surface is not yet created.");
    		}
    	} else {
    		SpmLogger.LOGString(_TAG,"renderer is null, ignore it.");
    	}
    }
    
    /* 
     * UpdateFrameDetails this will be called to update the frame details 
     * like 16bit or 32bit and also  width and height of the bitmap source
     */
    public void UpdateFrameDetails(int width, int height,boolean a32Bit )
    {
    	if( _renderer != null ) {
    		// Passes the current OpenGL state. Call it after surfaceCreated has decided that
    		// state, or the renderer is set up for the wrong path.
    		_renderer.NewBitmap(width, height, a32Bit,_isOpenGlRendererEnabed);
    	}
    	// Forces the next DrawBitmap to wrap the new frame array with its new size.
    	_buffer = null; 
    }
	
    @Override
    /*  
     * Overrides the existing method. In TCP streaming mode the paint flags are 
     * set and audio wait is signalled; the canvas size is always updated.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    	
    	// GLSurfaceView's own surface callbacks are forwarded only in TCP mode. The OpenGL
    	// renderer can only be enabled there, so other modes never start the GL surface.
    	if ( _dynamicStreamInfo != null && SpmControlStreamModeType.ESpmControlStreamModeTCP == _dynamicStreamInfo.getStreamMode() ) {
    		
    		if(_isOpenGlRendererEnabed) {
    			super.surfaceChanged(holder,format, width, height);
    		}
    		
    		// _paint is null only after clearVideoView. That also nulls the stream info, so this
    		// branch is skipped then.
    		_paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    		SpmStreamingEngine Engine = SpmStreamingEngine.getPlayerEngineInstance();
    		Engine.signalAudioWait();
    	}
    	// Runs in every stream mode, even when the TCP branch is skipped.
    	SpmVideoRenderHandler.setCanvasSize(width, height);
	}

    /* 
     * Overrides the existing method. In TCP streaming mode the OpenGL renderer 
     * is enabled when requested; the control engine is always informed.
     */
    public void surfaceCreated(SurfaceHolder holder) {
    	SpmControlInternal controlInternal = SpmControlInternal.getControlInstance();
    	
    	// _enableOpenGl is read only here, so a later enableOpenGl call takes effect at the next
    	// surface creation.
    	if ( _dynamicStreamInfo != null && SpmControlStreamModeType.ESpmControlStreamModeTCP == _dynamicStreamInfo.getStreamMode() ) {
    		SpmLogger.LOGString(_TAG, "surfaceCreated: OpenGl = "+ _enableOpenGl);
    		if( _enableOpenGl ) {
    			// Set before the super call so that surfaceChanged and DrawBitmap take the OpenGL
    			// path from now on.
    			_isOpenGlRendererEnabed = true;
    			super.surfaceCreated(holder);
    		}
    	}
    	
    	// Any exception from the control engine, including a missing instance, is only logged. The
    	// surface is still marked created below.
    	try{
	    	/* Informing surface creation to control engine */
	    	if(_surfaceDestroyed) {
	    		controlInternal.onSurfaceReCreated(holder);
	    	}else {
	    		controlInternal.onSurfaceCreated(holder);
	    	}
    	}catch(Exception e) {
    		SpmLogger.LOGString(_TAG,"surfaceCreated: onSurfaceCreated or onSurfaceReCreated failed!");
    	}
		_surfaceCreated = true;
		_surfaceDestroyed = false;
	}
    
    /* 
     * Overrides the existing method. Disables the OpenGL renderer if it was 
     * enabled and informs the control engine.
     */
    
    public void surfaceDestroyed(SurfaceHolder holder) {
    	// Cleared first so DrawBitmap stops drawing before the surface is torn down.
    	_surfaceCreated = false;
    	if( _isOpenGlRendererEnabed ) {
    		// Cleared so the next surfaceCreated decides the OpenGL path again from the stream
    		// mode and _enableOpenGl.
    		_isOpenGlRendererEnabed = false;
    		super.surfaceDestroyed(holder);
    	}
    	SpmControlInternal controlInternal = SpmControlInternal.getControlInstance();

    	if( controlInternal != null ) {
    		try{
    			controlInternal.onSurfaceDestroyed(holder);
    		}catch(Exception e) {
    			SpmLogger.LOGString(_TAG,"surfaceDestroyed: onSurfaceDestroyed failed!");
    		}
    	}
    	// Marks the next surfaceCreated as a re-creation.
    	_surfaceDestroyed = true;
	}
	
    
    /*
     * this method will be invoked to clear all renderer related resources 
     * also will be called to clear main class members.
     */
    public void clearVideoView() {
    	// After this, DrawBitmap, UpdateFrameDetails and saveCurrentVideoFrame do nothing. No
    	// method sets a new renderer.
    	if( _renderer != null ) {
    		_renderer.clearRenderer();
    	}
    	_renderer = null;
    	_buffer = null;
    	_paint = null;
    	_dynamicStreamInfo = null;
    }

	/*
	 * this method will be invoked to set a DynamicStreamInfo object 
	 * whose stream mode decides whether the surface callbacks take the TCP path
	 */
	public void setDynamicStreamInfo(SpmDynamicStreamInfo obj) {
		// Must be set before surfaceCreated for the OpenGL path or TCP handling to apply. Null
		// means the non-TCP path.
		_dynamicStreamInfo = obj;
	}
	
	/*
	 * this method will be invoked to request the OpenGL renderer 
	 * when the surface is created in TCP streaming mode
	 */
	public void enableOpenGl(boolean aOpenGl) {
		_enableOpenGl = aOpenGl;
	}
    /*
     * This method is called to use the buffer to save the corresponding frame to file selected
     */
    public void saveCurrentVideoFrame(int[] aFrameBuffer,int aFrameSize,int aFrameWidth,int aFrameHeight,String aFrameFilePath)
    {
    	if(_renderer != null) {
    		// Passes the requested OpenGL flag, not whether the OpenGL renderer is actually
    		// running.
    		_renderer.saveCurrentFrame(aFrameBuffer,aFrameSize,aFrameWidth,aFrameHeight,_enableOpenGl,aFrameFilePath);
    	}
    }
        
}
