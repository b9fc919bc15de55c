/*
 * Works out where decoded video frames go inside a parent view and pushes that geometry to the
 * video view and the closed-caption renderer. All state is static and shared by every caller:
 * canvas size, source frame size, aspect and zoom modes, and the source, fitted and final
 * destination rects. GetFinalRect is the central step: it refreshes HLS frame details, fits the
 * chosen aspect into the canvas, centres it and then applies zoom. The display, zoom and canvas
 * setters call it or applyZoom and then UpdateFrameDetailsToCC. RenderFrame draws each frame into
 * the current final rect; createVideoView and setParentView must run first, and clearBitmapView
 * drops the views again.
 */
package com.renvito.slingPlayer.spmControl.streaming.ui;

import static com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlDisplayModeType.ESpmControlDisplayModeAuto;
import static com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlDisplayModeType.ESpmControlDisplayModeLetter;
import static com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlStreamModeType.ESpmControlStreamModeAppleHTTP;
import static com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlStreamModeType.ESpmControlStreamModeTCP;
import static com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlZoomModeType.ESpmControlZoomModeNone;
import static com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlZoomModeType.ESpmControlZoomModeWide;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlDisplayModeType;
import com.renvito.slingPlayer.spmControl.SpmControlConstants.SpmControlZoomModeType;
import com.renvito.slingPlayer.spmControl.SpmDynamicStreamInfo;
import com.renvito.slingPlayer.spmControl.streaming.closedCaption.SpmCCRenderHandler;
import com.renvito.slingPlayer.spmControl.streaming.engine.SpmStreamingEngine;

public class SpmVideoRenderHandler {

    /**
     * Share of each destination dimension added on every side in wide zoom, used by both
     * zoomFinalRect and setHLSRect; for example 16.5% of an 800-pixel width adds 132 pixels left
     * and right.
     */
    private static final float ZOOM_PERCENT             = 16.5f;

    /**
     * _destRect is the aspect-fitted rect; _finalDestinationRect is the same object when zoom is
     * off, or a separate enlarged copy in wide zoom. _prevRect holds the edges of the last drawn
     * rect.
     */
    private static Rect _destRect                       = new Rect(0, 0, 0, 0);
    private static Rect _srcRect                        = new Rect(0, 0, 0, 0);
    private static Rect _prevRect                       = new Rect(0, 0, 0, 0);
    private static Rect _finalDestinationRect           = new Rect(0, 0, 0, 0);
    /**
     * -1 means not yet known; GetFinalRect reads the canvas size from the parent view when either
     * canvas value is still -1.
     */
    private static int _canvasWidth                     = -1;
    private static int _canvasHeight                    = -1;
    private static int _width                           = -1;
    private static int _height                          = -1;
    private static int _aspectWidth                     = -1;
    private static int _aspectHeight                    = -1;
                                                            
    /**
     * Set from aVideolock == 1 in UpdateFrameDetails; when false, frames are redrawn without data
     * and frame capture requests are refused.
     */
    private static Boolean _videoLockPresent            = true;
    private static boolean _is32Bit                     = false;
    private static SpmControlDisplayModeType _aspectRatio = ESpmControlDisplayModeAuto;
    private static SpmControlZoomModeType _zoomMode     = ESpmControlZoomModeNone;

    /**
     * Raised when frame details arrive before a video view exists, so the first RenderFrame
     * afterwards forwards them.
     */
    private static boolean _updateFrameDetails          = false;

    private static SpmDynamicStreamInfo _dynamicStreamInfo       = null;
    private static SpmVideoView _videoView              = null;
    private static ViewGroup _parentView                = null;
    /**
     * Pending capture path; while non-null, the next rendered frame is saved to it and the path is
     * cleared.
     */
    private static String _fileNamePath                 = null;

    private static String _TAG ="SpmVideoRenderHandler";

    /**
     * The canvas size is taken from the parent view's current width and height, not from the
     * parameters, then the rects are recomputed and captions told.
     */
    public static void setCanvasSize(int aWidth, int aHeight){

        if(_parentView != null){

            _canvasWidth = _parentView.getWidth();
            _canvasHeight = _parentView.getHeight();
            GetFinalRect();
            UpdateFrameDetailsToCC();

               
            // In HLS mode the view is placed by layout margins, so a layout pass is posted to the
            // parent's thread; the null check inside run matters because clearBitmapView can null
            // _parentView before the post runs.
            if (_dynamicStreamInfo != null && ESpmControlStreamModeAppleHTTP == _dynamicStreamInfo.getStreamMode()) {

                _parentView.post(new Runnable(){
                    public void run() {
                        if(_parentView != null)
                            _parentView.requestLayout();
                    }
                });
             } else { 
                  SpmLogger.LOGString(_TAG, "_dynamicStreamInfo is null or the stream mode is ASF."); 
             }
        } else {

            SpmLogger.LOGString_Error(_TAG,"Parent view is null.");
        }
    }

    /**
     * Recomputing the rect also reapplies the current zoom, since GetFinalRect ends with
     * applyZoom.
     */
    public static void SetDisplayMode(SpmControlDisplayModeType aDisplayMode)
    {
        _aspectRatio = aDisplayMode;

        GetFinalRect();
        UpdateFrameDetailsToCC();
    }

    public static SpmControlDisplayModeType GetDisplayMode()
    {
        return _aspectRatio;
    }

   /**
    * Chooses the final rect from _destRect, then refreshes HLS margins, which only acts in HLS
    * mode.
    */
   private static void applyZoom(){
       
        if(ESpmControlZoomModeWide == _zoomMode){ 
            
            zoomFinalRect();
        }
        else {

            // Shares the same Rect object, so a later refit of _destRect moves the final rect too.
            _finalDestinationRect = _destRect;
        }
        
        setHLSRect();
    }

    public static void setZoomMode(SpmControlZoomModeType aZoomMode){

        _zoomMode = aZoomMode;
        applyZoom();
        UpdateFrameDetailsToCC(); 

        SpmLogger.LOGString(_TAG,"SetZoom finalDestinationRect L " + _finalDestinationRect.left + " T " + _finalDestinationRect.top + " R " + _finalDestinationRect.right + " B " + _finalDestinationRect.bottom);
        
    } 

    /**
     * Any mode other than None switches to None; setZoomMode then reapplies zoom and updates
     * captions.
     */
    public static SpmControlZoomModeType toggleZoomMode(){

        if(ESpmControlZoomModeNone == _zoomMode ){

            _zoomMode = ESpmControlZoomModeWide; 
        } else { 

            _zoomMode = ESpmControlZoomModeNone; 
        }

        setZoomMode(_zoomMode);

        return _zoomMode;
    }

    /**
     * Any mode other than Auto switches back to Auto.
     */
    public static SpmControlDisplayModeType toggleAspectMode(){
        
        if(ESpmControlDisplayModeAuto == _aspectRatio ){

            _aspectRatio = ESpmControlDisplayModeLetter; 
        } else { 
            
            _aspectRatio = ESpmControlDisplayModeAuto; 
        }

        SetDisplayMode(_aspectRatio);

        return _aspectRatio;
    }

    /**
     * Inset with negative deltas grows a copy of _destRect outward, leaving the unzoomed fit
     * untouched. Example: 0,60,800,510 gives deltaX -132 and deltaY -74 (450 * 0.165 = 74.25,
     * truncated toward zero), so the result is -132,-14,932,584.
     */
    private static void zoomFinalRect() {

        Rect destRect =  new Rect();

        destRect.set(_destRect);

        int deltaX = (int)(-(_destRect.right - _destRect.left) * ZOOM_PERCENT / 100.0f);
        int deltaY = (int) (-(_destRect.bottom - _destRect.top) * ZOOM_PERCENT / 100.0f);

        destRect.inset(deltaX, deltaY);
        _finalDestinationRect = destRect;
    }
    


    public static void RenderFrame(int[] pData,int size) {

        if(_videoView != null) {
            try {
            
                // Applies frame details that arrived while no video view existed.
                if( true == _updateFrameDetails) {
                    _videoView.UpdateFrameDetails(_width, _height, _is32Bit);
                    _updateFrameDetails = false;
                }
                
                boolean refresh = false;

                // refresh is true only when the new right or bottom edge lies inside the previous
                // one, i.e. the picture shrank.
                if(_prevRect.right > _finalDestinationRect.right || _prevRect.bottom > _finalDestinationRect.bottom ){
                    
                    refresh = true;
                }
                
                // Fields are copied rather than the reference assigned, because
                // _finalDestinationRect may be the shared _destRect object; holding the same
                // object would make the comparison above always false.
                _prevRect.bottom = _finalDestinationRect.bottom;
                _prevRect.top = _finalDestinationRect.top;
                _prevRect.right = _finalDestinationRect.right;
                _prevRect.left = _finalDestinationRect.left;

                _videoView.DrawBitmap(_videoLockPresent,pData,size,_srcRect, _finalDestinationRect, refresh);

                // The capture happens once, after the frame is drawn, and the path is cleared so
                // later frames are not saved.
                if(_fileNamePath != null) {

                    _videoView.saveCurrentVideoFrame(pData, size, _width, _height, _fileNamePath);
                    _fileNamePath = null;
                }

            } catch(Exception e){
                // Failures while drawing or saving are printed and swallowed, so they end only
                // this call.
                e.printStackTrace();
            }

        } else {

            SpmLogger.LOGString_Error(_TAG,"Video view is null");
        }
    }

    /**
     * Stores the decoder-reported size and aspect; in HLS mode GetFinalRect overwrites these
     * through SetHLSFrameDetails. The previous aspect width is kept to detect a change.
     */
    public static void UpdateFrameDetails(int width, int height, int aspectWidth, int aspectHeight,int aVideolock, boolean a32Bit){
        _width = width;
        _height = height;
        int prevAspectWidth = _aspectWidth;
        _aspectWidth = aspectWidth;
        _aspectHeight = aspectHeight;
        _is32Bit = a32Bit;

        if(aVideolock == 1) {

            _videoLockPresent = true;
        } else {

            _videoLockPresent = false;
        }

        // Recomputes the rects before handing the size to the view, so a redraw below uses the new
        // geometry.
        GetFinalRect();

        if(_videoView != null) {
           
            _videoView.UpdateFrameDetails(width,height,_is32Bit);

            // Without a video lock the view is redrawn with no pixel data and size 0.
            if(!_videoLockPresent){ 
                
                // Redraw without frame data
                _videoView.DrawBitmap(_videoLockPresent,null,0,_srcRect, _finalDestinationRect,false);
            }
            
        } else {

            // No view yet, so the size is handed over by RenderFrame later.
            _updateFrameDetails = true;
        }

        // Captions are updated only when the aspect width changed, and on the parent's thread
        // through post.
        if(_parentView != null && aspectWidth != prevAspectWidth)
        {
            _parentView.post(new Runnable(){
                    public void run() {
                        UpdateFrameDetailsToCC();
                    }
                });
        }
    }

    /**
     * Fetches the caption handler and passes it the final rect's left, top, width and height.
     */
    public static void UpdateFrameDetailsToCC() {

        SpmCCRenderHandler spmClosedCaptionHandle = SpmCCRenderHandler.GetCCRenderHandler(null);
        if(null != spmClosedCaptionHandle) {
           
            boolean is4_3 = true;
            // && binds tighter than ||, so is4_3 is false for Auto with a 16-wide aspect or for
            // Letter in any case. Example: Auto with 16:9 gives false, Auto with 4:3 gives true,
            // Standard and Pillar give true.
            if(ESpmControlDisplayModeAuto == _aspectRatio
               && 16 == _aspectWidth
               || ESpmControlDisplayModeLetter == _aspectRatio) {

                is4_3 = false;
            }
            spmClosedCaptionHandle.updateVideoView(_finalDestinationRect.left,
                                                          _finalDestinationRect.top,
                                                          _finalDestinationRect.width(),
                                                          _finalDestinationRect.height(),
                                                          is4_3);
        }
    }

    /**
     * Only stores the view; geometry is recomputed on the next setter or frame-details call.
     */
    public static void setParentView(ViewGroup aParentView){

        _parentView = aParentView;
    }

    /**
     * Recomputes the rects, resets layout, then re-adds the video view after switching its OpenGL
     * mode.
     */
    public static void switchSurface(boolean aEnableOpenGl){
        
        if (null != _videoView && null != _parentView) {

            GetFinalRect();
            resetRect();

            // Re-adding at the old child index keeps its stacking order; if it was not a child it
            // goes in at index 0.
            int pos = _parentView.indexOfChild(_videoView);
            if(pos >= 0) {
                _parentView.removeView(_videoView);
            } else {
                pos = 0;
            }

            _parentView.setBackgroundResource(android.R.color.black);

            _videoView.enableOpenGl(aEnableOpenGl);

            _parentView.addView(_videoView,pos);

       } else {

           SpmLogger.LOGString(_TAG,"switchSurface: videoView or parent view is null");
       }
    }

    /**
     * Fully opaque black hides the video area for audio-only; fully transparent ARGB shows frames
     * again.
     */
    public static void setAudioOnly(boolean isAudioOnly) {

        if (_videoView != null) {

            if (isAudioOnly) {

                _videoView.setBackgroundColor(0xff000000);

            } else {

                _videoView.setBackgroundColor(0x00000000);
            }

        } else {

            SpmLogger.LOGString(_TAG,"setAudioOnly: videoView or parent view is null");
        }
    }

    /**
     * Restores match-parent, centred layout params; TCP streams only need a relayout, while other
     * modes go through setHLSRect, which acts only for HLS.
     */
    private static void resetRect() {

        if(_videoView != null){

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            _videoView.setLayoutParams(lp);

            if(_dynamicStreamInfo != null && ESpmControlStreamModeTCP == _dynamicStreamInfo.getStreamMode())
            {
                _videoView.requestLayout();
            }
            else
            {
                setHLSRect();
            }
        }
        else
        {
            SpmLogger.LOGString(_TAG,"videoView is null");
        }
    }

    /**
     * In HLS mode the video view is placed by margins inside the parent instead of a drawing rect.
     * The cast expects the RelativeLayout params set by createVideoView or resetRect.
     */
    private static void setHLSRect()
    {
        if(_videoView != null && _dynamicStreamInfo != null && ESpmControlStreamModeAppleHTTP == _dynamicStreamInfo.getStreamMode()){

            int left = _finalDestinationRect.left;
            int top = _finalDestinationRect.top;
            int right = 0;
            int bottom = 0;

            // Without zoom the margins leave exactly the final rect: left and top from the rect,
            // right and bottom as the gap to the canvas edge. Example: canvas 1280x720 and rect
            // 160,0,1120,720 give margins 160,0,160,0.
            if(_zoomMode == ESpmControlZoomModeNone) {

                right = _canvasWidth - _finalDestinationRect.right;
                bottom = _canvasHeight - _finalDestinationRect.bottom;
            
            } else {

                // In zoom every margin is negative, ZOOM_PERCENT of the final rect's width or
                // height, which is already enlarged by zoomFinalRect here.
                left = right = (int)(-(_finalDestinationRect.width()) * ZOOM_PERCENT / 100.0f);
                top = bottom = (int)(-(_finalDestinationRect.height()) * ZOOM_PERCENT / 100.0f);

            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)_videoView.getLayoutParams();
            lp.setMargins(left, top, right, bottom);

            _videoView.requestLayout();
        }
    }

    /**
     * For HLS, replaces aspect and frame size with values queried from the streaming engine; for
     * other modes nothing changes.
     */
    private static void SetHLSFrameDetails() 
    {
         if (_dynamicStreamInfo != null && ESpmControlStreamModeAppleHTTP == _dynamicStreamInfo.getStreamMode()) { 

            SpmStreamingEngine Engine = SpmStreamingEngine.getPlayerEngineInstance();

            // Aspect defaults to 4:3 and becomes 16:9 only when bit 0x04 of the stream details is
            // set.
            _aspectWidth = 4;
            _aspectHeight = 3;

            int details = Engine.getHttpStreamDetails();

            if((details & 0x04) != 0) {

                _aspectWidth = 16;
                _aspectHeight = 9;

            }

            // 640x480 stays in place when neither the video size nor a known resolution code is
            // reported.
            _width = 640;
            _height = 480;

            // Get the HLS performance stats to find the video size.
            int abitrate[]          = new int[2];
            int aRtt[]              = new int[2];
            int aFrameRate[]        = new int[2];
            int aResolution[]       = new int[2];
            int aVideoSize[]        = new int[2];
    
            Engine.getHLSPerformanceStats(abitrate, aRtt, aFrameRate, aResolution, aVideoSize);

            // The reported video size wins when both values are set; otherwise a resolution code
            // is mapped through the switch, and unlisted codes keep 640x480.
            if(-1 != aVideoSize[0] && -1 != aVideoSize[1]) {

                _width = aVideoSize[0];
                _height = aVideoSize[1];

            } else if(-1 != aResolution[0]) {

                switch(aResolution[0]) {

                    case 1:
                        {
                            _width = 320;
                            _height = 240;
                            break;
                        }
                    case 5:
                        {
                            _width = 640;
                            _height = 480;
                            break;
                        }

                    case 6:
                        {
                            _width = 640;
                            _height = 240;
                            break;
                        }
                    case 11:
                        {
                            _width = 256;
                            _height = 192;
                            break;
                        }
                    case 12:
                        {
                            _width = 1280;
                            _height = 720;
                            break;
                        }
                    case 23:
                        {
                            _width = 960;
                            _height = 544;
                            break;
                        }
                    default:
                        {

                        }
                }
            }

       SpmLogger.LOGString_Error(_TAG,"setHLSRect SetHLSFrameDetails:"+ _width + ":" + _height + ":" + _aspectWidth + ":" + _aspectHeight);

        } else {
            SpmLogger.LOGString_Error(_TAG,"Stream type is ASF, cannot HLS Frame details. ");
        }
    }
    
    public static void GetFinalRect() {

        // HLS details are refreshed first so the fit below uses the current source size and
        // aspect.
        SetHLSFrameDetails();

        int input_width = 0;
        int input_height = 0;

        // Canvas size is read from the parent only while unknown; with no parent the method
        // returns and leaves every rect as it was.
        if ((_canvasHeight == -1 ) || (_canvasWidth == -1)) {

            if(_parentView != null) {

                _canvasWidth = _parentView.getWidth();
                _canvasHeight = _parentView.getHeight();
            }
            else
                return;
        }

        // Source defaults to the full frame; only Pillar crops it below.
        _srcRect.left = 0;
        _srcRect.top = 0;
        _srcRect.right = _width;
        _srcRect.bottom = _height;


        SpmLogger.LOGString(_TAG,"SRC Width " + _width);
        SpmLogger.LOGString(_TAG,"SRC Height " + _height);
        
        switch (_aspectRatio) {
        case ESpmControlDisplayModeAuto:
            input_width = _aspectWidth;
            input_height = _aspectHeight;

            SpmLogger.LOGString(_TAG,"Auto ");
            break;
            
        case ESpmControlDisplayModeStandard: 
            input_width = 4;
            input_height = 3;

            SpmLogger.LOGString(_TAG,"Standard");
            break;
              
        case ESpmControlDisplayModeLetter: 
            input_width = 16;
            input_height = 9;
            SpmLogger.LOGString(_TAG,"LetterBox ");
            break;
              
        // Pillar crops two sixteenths of the width from each side: width 640 gives margin 80, so
        // the source spans 80 to 560.
        case ESpmControlDisplayModePillar:
            input_width = 4;
            input_height = 3;

            int margin = (_width / 16) * 2;


            _srcRect.left = margin;
            _srcRect.top = 0;
            _srcRect.right = _width - margin;
            _srcRect.bottom = _height;

            SpmLogger.LOGString(_TAG,"PillarBox ");
            break;
              
        // Full stretches the destination over the whole canvas and leaves at once, skipping the
        // aspect fit and applyZoom below.
        case ESpmControlDisplayModeFull: 
               _destRect.left = 0;
               _destRect.top = 0;
               _destRect.right = _canvasWidth;
               _destRect.bottom = _canvasHeight;
              return;

        default: 
            SpmLogger.LOGString(_TAG,"Wrong Aspect ");

        }
        
        float input_aspect = (float) input_width / input_height;
        float output_aspect = (float) _canvasWidth / _canvasHeight;

        SpmLogger.LOGString(_TAG,"mCanvasWidth " + _canvasWidth);

        SpmLogger.LOGString(_TAG,"mCanvasHeight " + _canvasHeight);

        SpmLogger.LOGString(_TAG,"Input width " + input_width);
        SpmLogger.LOGString(_TAG,"Input height " + input_height);
        SpmLogger.LOGString(_TAG,"input_aspect " + input_aspect + "output_aspect " + output_aspect);

        int destWidth, destHeight;
        // Fits the aspect inside the canvas: a wider input fills the width and derives the height,
        // otherwise it fills the height. Example: 16:9 in 1280x800 has 1.78 >= 1.6, so width 1280
        // and height 1280 * 9 / 16 = 720.
        if (input_aspect >= output_aspect) {
            destWidth = _canvasWidth;
            destHeight = _canvasWidth * input_height / input_width;
        } else {
            destHeight = _canvasHeight;
            destWidth = _canvasHeight * input_width / input_height;
        }

        // Centres the fitted size, using integer division; the example above gives 0,40,1280,760.
        _destRect.left = (_canvasWidth - destWidth) / 2;
        _destRect.top = (_canvasHeight - destHeight) / 2;
        _destRect.right = _destRect.left + destWidth;
        _destRect.bottom = _destRect.top + destHeight;

        // Aliases the fitted rect; applyZoom below replaces it with an enlarged copy in wide zoom.
        _finalDestinationRect = _destRect;

	
        SpmLogger.LOGString(_TAG,"destWidth " + destWidth);
        SpmLogger.LOGString(_TAG,"destHeight " + destHeight);

        SpmLogger.LOGString(_TAG,"Left " + _destRect.left);
        SpmLogger.LOGString(_TAG,"Top " + _destRect.top);
        SpmLogger.LOGString(_TAG,"Right " + _destRect.right);
        SpmLogger.LOGString(_TAG,"Bottom " + _destRect.bottom);

        applyZoom();
    }

    public static int getAspectWidth(){
        return _aspectWidth;
    }

    public static int getAspectHeight(){
        return _aspectHeight;
    }

    public static int GetSrcWidth(){
        return _width;
    }

    public static int GetSrcHeight(){
        return _height;
    }

    public static SpmControlZoomModeType GetZoomMode(){

        return _zoomMode;
    }

    /**
     * Synchronized on the class, like createVideoView. Detaches and clears the video view and
     * drops the views, stream info and any pending capture; canvas size and modes stay for the
     * next session.
     */
    public static synchronized void clearBitmapView(){

        if(_parentView != null) {

            if(_videoView != null) {
                _parentView.removeView(_videoView);
            }

            _parentView.setBackgroundResource(android.R.color.transparent);

        } else {

            SpmLogger.LOGString_Error(_TAG,"clearBitmapView(), parent view is null");
        }

        if(_videoView != null) {

            _videoView.clearVideoView();

        } else {

            SpmLogger.LOGString_Error(_TAG,"clearBitmapView(), videoView view is null");
        }
        _fileNamePath = null;
        _videoView = null;
        _parentView = null;
        _dynamicStreamInfo = null;
    }

    /**
     * Stores the stream info and creates the view only once, reusing it until clearBitmapView; the
     * view is not added to any parent here.
     */
    public synchronized static void createVideoView(SpmDynamicStreamInfo aDynamicStreamInfo, Context aContext)
    {
        _dynamicStreamInfo = aDynamicStreamInfo;
        if(_videoView == null) {

            _videoView = new SpmVideoView(aContext);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            _videoView.setLayoutParams(lp);
        }

        _videoView.setDynamicStreamInfo(_dynamicStreamInfo);
    }

    /**
     * A capture is queued only with a video view and a video lock; the next RenderFrame saves it,
     * and a second request before then replaces the path.
     */
    public static boolean requestFrameCapture(String aFileName)
    {
        boolean ret = false;
        if(_videoView != null && true == _videoLockPresent) {

            _fileNamePath = aFileName;
            ret = true;
        }

        return ret;
    }

    /**
     * Drops any pending capture, so the next frame is not saved.
     */
    public static void cancelFrameCapture()
    {
        _fileNamePath = null;
    }
}
