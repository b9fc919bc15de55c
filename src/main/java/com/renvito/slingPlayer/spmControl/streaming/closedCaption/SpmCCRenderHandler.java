/*
 * Links Android views to a native closed-caption engine through JNI. A single instance, created on
 * demand, sends caption options, video dimensions and preview requests to native methods. Static
 * methods take results back from the native side. Caption draw commands go to an
 * SpmCCWindowManager stored by window id and created on demand over the parent view, and size
 * changes reach every stored window. Preview and color-sample requests store the target ViewGroup
 * in a field until updateCCPreview or updateCCColor posts a runnable on the streaming engine,
 * which draws the image and raises a request event for the control listener.
 */
package com.renvito.slingPlayer.spmControl.streaming.closedCaption;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmControl.SpmClosedCaptionConstants;
import com.renvito.slingPlayer.spmControl.SpmClosedCaptionConstants.SpmClosedCaptionColor;
import com.renvito.slingPlayer.spmControl.SpmClosedCaptionConstants.SpmClosedCaptionEdgeStyle;
import com.renvito.slingPlayer.spmControl.SpmClosedCaptionConstants.SpmClosedCaptionFontStyle;
import com.renvito.slingPlayer.spmControl.SpmClosedCaptionConstants.SpmClosedCaptionOpacity;
import com.renvito.slingPlayer.spmControl.SpmClosedCaptionConstants.SpmClosedCaptionPenSize;
import com.renvito.slingPlayer.spmControl.SpmClosedCaptionConstants.SpmClosedCaptionService;
import com.renvito.slingPlayer.spmControl.SpmClosedCaptionConstants.SpmClosedCaptionServiceType;
import com.renvito.slingPlayer.spmControl.SpmClosedCaptionOptions;
import com.renvito.slingPlayer.spmControl.SpmClosedCaptionTextAttribs;
import com.renvito.slingPlayer.spmControl.SpmClosedCaptionWindowAttribs;
import com.renvito.slingPlayer.spmControl.SpmControlInternal;
import com.renvito.slingPlayer.spmControl.streaming.engine.SpmControlEvent;
import com.renvito.slingPlayer.spmControl.streaming.engine.SpmControlEventListener;
import com.renvito.slingPlayer.spmControl.streaming.engine.SpmStreamingEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one instance, which the static native callbacks reach through _renderWindowInstance.
 * Expected order: GetCCRenderHandler, initClosedCaption, setVideoView (windows need the parent
 * view), then CleanUp.
 */
public class SpmCCRenderHandler 
{
	private static final String _TAG = "SpmCCRenderHandler";
	
	/**
	 * initClosedCaption uses these defaults as the first video rectangle. New windows and previews
	 * use 1280x720 as their caption canvas.
	 */
	private static final int DEFAULT_X_POS = 0;
	private static final int DEFAULT_Y_POS = 0;
	private static final int DEFAULT_WIDTH = 1280;
	private static final int DEFAULT_HEIGHT = 720;
	
	/**
	 * Set only by GetCCRenderHandler and cleared by CleanUp. When it is null, every static
	 * callback below only logs.
	 */
	public static SpmCCRenderHandler _renderWindowInstance = null;
	
	private Context _context = null;
	private Handler	_handler = null;
	private View _parentView = null;
	private SpmClosedCaptionOptions _spmClosedCaptionOptions = null;
	/**
	 * Temporary object used only inside getCCOptions. updateTextAttributes and
	 * updateWindowAttributes write to it only while it is non-null.
	 */
	private SpmClosedCaptionOptions _getSpmClosedCaptionOptions = null;
	
	/**
	 * Stores the ViewGroup between a getCCPreview request and its native callback, which uses it
	 * and then sets it back to null. A second request sent before the callback replaces the first
	 * view.
	 */
	private ViewGroup _previewParentView = null;
	private ViewGroup _colorParentView = null;
	
	/**
	 * Keyed by window id. CleanUp sets it to null, so every method that uses it checks for null
	 * first.
	 */
	private HashMap<Integer, SpmCCWindowManager> _ccViewList = new HashMap<Integer, SpmCCWindowManager>();
	
	private int _parentViewXPos = 0;
	private int _parentViewYPos = 0;
	/**
	 * Starting size 640x480 until setVideoView or updateVideoView replaces it. Because the width
	 * differs from 1280, the first updateVideoView call in initClosedCaption takes its update
	 * branch.
	 */
	private int _parentViewWidth = 640;
	private int _parentViewHeight = 480;
	
	/**
	 * new Handler() binds to the Looper of the thread that creates the instance. Every window
	 * manager built here shares this handler.
	 */
	private SpmCCRenderHandler(Context a_Context)
	{
		_context = a_Context;
		_handler = new Handler();
	}
	
	// API to get/create a render handler
	public static SpmCCRenderHandler GetCCRenderHandler(Context a_Context)
	{
		// Check if the instance already exists
		if((null == _renderWindowInstance) && (null != a_Context))
		{
			// Check if the prerequisitie exists
			if(true == JNIIsClosedCaptionAvailable())
			{
				// Created only when a context is given and the native side reports captions
				// available. Otherwise the method returns null, or the existing instance, and
				// later calls ignore the context.
				_renderWindowInstance = new SpmCCRenderHandler(a_Context);
				// By default enable the CC engine..
				JNIEnableClosedCaption(true);
			}
		}
		// May be null, so callers must check before use.
		return _renderWindowInstance;
	}
	
	// Clean up
	public static void CleanUp()
	{
		if(null != _renderWindowInstance)
		{
			// Must run before the fields below are set to null, because unInitClosedCaption uses
			// _handler and _ccViewList.
			_renderWindowInstance.unInitClosedCaption();
			_renderWindowInstance._ccViewList = null;
			_renderWindowInstance._parentView = null;
			_renderWindowInstance._context = null;
			_renderWindowInstance._handler = null;
		}
		_renderWindowInstance = null;
	}
	
	// API to disable the CC Render 
	public static void disableCCRender()
	{
		// Static, so it works with no instance. The instance itself stays in place.
		JNIEnableClosedCaption(false);
	}
	
	// API to check if this instance renderer is ready to use ..
	public boolean isClosedCaptionAvailable() 
	{
		// Asks the native layer each time and caches nothing.
		return JNIIsClosedCaptionAvailable();
	}
	
	public void initClosedCaption(SpmClosedCaptionOptions aSpmClosedCaptionOptions)
	{
		// Native init comes first. Then the default rectangle is applied: 640 != 1280 takes the
		// update branch, the 720 height is below 1080, so the native side gets 1280x720 with is4_3
		// true.
		JNIInitClosedCaption();
		// Fill in the defaults ..
		updateVideoView(DEFAULT_X_POS, DEFAULT_Y_POS, DEFAULT_WIDTH, DEFAULT_HEIGHT, true);
		if(aSpmClosedCaptionOptions != null)
		{
			// -1 has every bit set, so setCCOptions applies every option group.
			setCCOptions(aSpmClosedCaptionOptions,-1 /* All flags */);
			_spmClosedCaptionOptions = aSpmClosedCaptionOptions;
		}
		else
		{
			// With null options only the cached copy is cleared, and nothing is sent to the native
			// side.
			_spmClosedCaptionOptions = null;
		}
	}
	
	// API to set video view
	// This API will be used to set the initial client view ..
	public void setVideoView(View a_ParentView)
	{
		if(a_ParentView!=null)
		{
			int ccwidth,ccHeight;
			// getWidth and getHeight return 0 before the view is laid out. A 0 height falls below
			// 1080 and gives the 1280x720 canvas.
			_parentView = a_ParentView;
			_parentViewWidth = _parentView.getWidth();
			_parentViewHeight = _parentView.getHeight();
			// The stored position is reset to the origin, unlike updateVideoView, which takes a
			// position from the caller.
			_parentViewXPos = 0;
			_parentViewYPos = 0;
			
			// The canvas depends only on the parent height. A 1920x1080 view gives 1920x1080, and
			// a 1280x1000 view gives 1280x720.
			if (_parentViewHeight >= 1080)
			{
				ccwidth = 1920;
				ccHeight = 1080;
			}
			else
			{
				ccwidth = 1280;
				ccHeight = 720;// Otherwise use 720p for cc drawing
			}
			
			SpmLogger.LOGString(_TAG, "ccwidth = "+ccwidth+" ccHeight = "+ccHeight);
			
			// When setting the video view we assume it to be a 4:3 rendering view
			JNISetVideoDimensions(ccwidth /* Width in pixels */,
					ccHeight /* Height in Pixels */,
					true /* is_4_3 */);
			// Sends the new rectangle to windows that already exist. Windows created later read
			// the stored fields in getRenderViewForId.
			updateWindows(ccwidth,ccHeight);
		}
	}
	
	// API to update video view
	public void updateVideoView(int aXPos, int aYPos, int aWidth, int aHeight, boolean is4_3)
	{
		if(_parentViewWidth!=aWidth || _parentViewWidth!=aHeight)
		{
			int ccwidth,ccHeight;
			// The stored rectangle is used later by updateWindows and by window creation in
			// getRenderViewForId.
			_parentViewWidth = aWidth;
			_parentViewHeight = aHeight;
			_parentViewXPos = aXPos;
			_parentViewYPos = aYPos;
			
			if (_parentViewHeight >= 1080)
			{
				ccwidth = 1920;
				ccHeight = 1080;
			}
			else
			{
				ccwidth = 1280;
				ccHeight = 720;// Otherwise use 720p for cc drawing
			}
			
			SpmLogger.LOGString(_TAG, "ccwidth = "+ccwidth+" ccHeight = "+ccHeight+" is4_3 = "+is4_3);
			// for video changes just update the video dimensions..
			JNISetVideoDimensions(ccwidth /* Width in pixels */,
					ccHeight /* Height in Pixels */,
					is4_3 /* is_4_3 */);
			updateWindows(ccwidth,ccHeight);
		}
		
	}
	
	// API to uninit the CC Render 
	public void unInitClosedCaption()
	{
		// The native engine is shut down first. Then the pending handler callbacks are dropped,
		// since a null token removes every callback and message.
		JNIUnInitClosedCaption();
		if(_handler != null)
		{
			_handler.removeCallbacksAndMessages(null);
		}
		if(_ccViewList !=null)
		{
			for(Map.Entry<Integer, SpmCCWindowManager> entry : _ccViewList.entrySet())
			{
				SpmCCWindowManager wm = entry.getValue();
				if(wm!=null)
				{
					wm.cleanUp();
				}
			}
			// The map is emptied but kept, so getRenderViewForId can create windows again after a
			// later initClosedCaption.
			_ccViewList.clear();
		}
		_spmClosedCaptionOptions = null;
		_getSpmClosedCaptionOptions = null;
	}
	
	// API to set/update CC Options
	public void setCCOptions(SpmClosedCaptionOptions aCCOptions, int aUpdateFlags)
	{
		 if(aCCOptions != null)
		 {
			 // -1 applies everything. Otherwise each bit picks one group: 0x02 visibility, 0x04
			 // service, 0x08 lead time, 0x10 text, 0x20 window. For example, 0x12 updates only
			 // visibility and text attributes, and bit 0x01 is not read.
			 if(-1 /* All flags */ == aUpdateFlags )
			 {
				 // Set all the parameters ..
				 JNISetClosedCaptionVisibility(aCCOptions.isVisible());
				 SpmClosedCaptionServiceType serviceType = aCCOptions.getServiceType();
				 SpmClosedCaptionService service = aCCOptions.getService();
				 // Service selection is sent only when both the type and the service are set.
				 if((null != serviceType ) && (null != service))
				 {
					 JNISelectServiceInfo(serviceType.getValue(), service.getValue());
				 }
				 JNISetLeadTime(aCCOptions.getLeadTime());
				 SpmClosedCaptionTextAttribs textAttribs = aCCOptions.getTextAttribs();
				 if(textAttribs !=null)
				 {
					 // Every attribute inside textAttribs must be non-null, because getValue is
					 // called on each without a check.
					 JNISetTextAttribs(textAttribs.getSpmClosedCaptionFontStyle().getValue(), 
							   		 textAttribs.getSpmClosedCaptionFontSize().getValue(),
							   		 textAttribs.getSpmClosedCaptionFontColor().getValue(),
							   		 textAttribs.getSpmClosedCaptionFontOpacity().getValue(), 
							   		 textAttribs.getSpmClosedCaptionEdgeStyle().getValue(), 
							   		 textAttribs.getSpmClosedCaptionEdgeColor().getValue(), 
							   		 textAttribs.getSpmClosedCaptionBkgdColor().getValue(), 
							   		 textAttribs.getSpmClosedCaptionBkgdOpacity().getValue());
				}
				 SpmClosedCaptionWindowAttribs windowAttribs = aCCOptions.getWindowAttribs();
				 if(windowAttribs !=null)
				 {
					 // As with the text attributes, all three window attributes must be non-null.
					 JNISetWindowAttribs(windowAttribs.getSpmClosedCaptionWindowColor().getValue(),
							 		  windowAttribs.getSpmClosedCaptionWindowOpacity().getValue(), 
							 		  windowAttribs.getSpmClosedCaptionEdgeStyle().getValue());
					
				 }
			 }
			 else
			 {
				 if((aUpdateFlags & 0x02 /* Visibility */) !=0)
				 {
					 JNISetClosedCaptionVisibility(aCCOptions.isVisible());
				 }
				 if((aUpdateFlags & 0x04 /* Service info */) !=0)
				 {
					 SpmClosedCaptionServiceType serviceType = aCCOptions.getServiceType();
					 SpmClosedCaptionService service = aCCOptions.getService();
					 if((null != serviceType ) && (null != service))
					 {
						 JNISelectServiceInfo(serviceType.getValue(), service.getValue());
					 } 
				 }
				 if((aUpdateFlags & 0x08 /* Lead time */) !=0)
				 {
					 JNISetLeadTime(aCCOptions.getLeadTime());	 
				 }
				 if((aUpdateFlags & 0x10 /* Text attribs */) !=0)
				 {
					 SpmClosedCaptionTextAttribs textAttribs = aCCOptions.getTextAttribs();
					 if(textAttribs !=null)
					 {
						 JNISetTextAttribs(textAttribs.getSpmClosedCaptionFontStyle().getValue(), 
								 		 		    textAttribs.getSpmClosedCaptionFontSize().getValue(),
								 		 		    textAttribs.getSpmClosedCaptionFontColor().getValue(),
								 		 		    textAttribs.getSpmClosedCaptionFontOpacity().getValue(), 
								 		 		    textAttribs.getSpmClosedCaptionEdgeStyle().getValue(), 
								 		 		    textAttribs.getSpmClosedCaptionEdgeColor().getValue(), 
								 		 		    textAttribs.getSpmClosedCaptionBkgdColor().getValue(), 
								 		 		    textAttribs.getSpmClosedCaptionBkgdOpacity().getValue());
					}
				 }
				 if((aUpdateFlags & 0x20 /* Window attribs */) !=0)
				 {
					 SpmClosedCaptionWindowAttribs windowAttribs = aCCOptions.getWindowAttribs();
					 if(windowAttribs !=null)
					 {
						 JNISetWindowAttribs(windowAttribs.getSpmClosedCaptionWindowColor().getValue(),
								 					  windowAttribs.getSpmClosedCaptionWindowOpacity().getValue(), 
								 					  windowAttribs.getSpmClosedCaptionEdgeStyle().getValue());
						
					 } 
				 }
			 }
			 
			 // The caller's object is kept by reference as the last applied set, whatever the
			 // native setters return. A null aCCOptions changes nothing.
			 _spmClosedCaptionOptions = aCCOptions;
		 }
	}
	
	// API to get current options set in NDK
	public SpmClosedCaptionOptions getCCOptions()
	{
		boolean visiblity,done;
		int serviceType,serviceId,leadTime;
		
		// The object is created before the native text and window queries. This lets the attribute
		// callbacks, which store values only while this field is non-null, place their results in
		// it.
		if(_getSpmClosedCaptionOptions==null)
		{
			_getSpmClosedCaptionOptions = new SpmClosedCaptionOptions();
		}
		
		visiblity = JNIIsClosedCaptionVisible();	
		_getSpmClosedCaptionOptions.setVisibility(visiblity);
		
		leadTime = JNIGetCurrentLeadTime();
		_getSpmClosedCaptionOptions.setLeadTime(leadTime);
		SpmLogger.LOGString_Error(_TAG,"getCCOptions: Visibility and LeadTime: "+visiblity+", "+leadTime);
		
		serviceType = JNIGetCurrentServiceType();
		serviceId = JNIGetCurrentServiceId();
		// Native ints are turned back into enums through of(). The same lookups are repeated in
		// the log line below.
		_getSpmClosedCaptionOptions.setCurrentService(SpmClosedCaptionConstants.SpmClosedCaptionServiceType.of(serviceType),SpmClosedCaptionConstants.SpmClosedCaptionService.of(serviceId));
		SpmLogger.LOGString_Error(_TAG,"getCCOptions: setCurrentService: "+SpmClosedCaptionConstants.SpmClosedCaptionServiceType.of(serviceType)+", "+SpmClosedCaptionConstants.SpmClosedCaptionService.of(serviceId));

		// A false result is only logged. The returned options may then lack text attributes.
		done = JNIGetCurrentTextAttribs();
		if(!done)
		{
			SpmLogger.LOGString_Error(_TAG,"getCCOptions: JNIGetCurrentTextAttribs failed!!");
		}
		
		done = JNIGetCurrentWindowAttribs();
		if(!done)
		{
			SpmLogger.LOGString_Error(_TAG,"getCCOptions: JNIGetCurrentWindowAttribs failed!!");
		}
		// The object goes to the caller and the field is reset. Each call builds a fresh object,
		// and attribute callbacks that arrive outside this call are logged and dropped.
		SpmClosedCaptionOptions spmClosedCaptionOptions = _getSpmClosedCaptionOptions;
		_getSpmClosedCaptionOptions = null;
		
		return spmClosedCaptionOptions;
	}
	
	// API to generate preview with given settings 
	public int getCCPreview(ViewGroup aParentView, String aPreviewText,
			SpmClosedCaptionTextAttribs aTextAttribs, 
			SpmClosedCaptionWindowAttribs aWindowAttribs)
	{
		// The preview always uses a fixed 1280x720 canvas and never full screen. updateCCPreview
		// later sets the same size as the preview parent size.
		int width = 1280;// Prefrred size..
		int height = 720;
		boolean use_full_screen = false;
		boolean get_default = false;
		int fontStyle,fontSize,fontColor,fontOpacity,edgeStyle,edgeColor,bkgdColor,bkgdOpacity;
		int wndColor,wndOpacity,wndEdgeStyle;
		_previewParentView = aParentView;
		// Native defaults are asked for only when both attribute sets are null.
		if((aTextAttribs == null) && (aWindowAttribs == null))
		{
			get_default = true;
		}
		
		// Each group starts as pass-through. For example, text attributes with null window
		// attributes send real text values and pass-through window values.
		fontStyle = SpmClosedCaptionFontStyle.ESpmClosedCaptionFontStylePassThrough.getValue();
		fontSize = SpmClosedCaptionPenSize.ESpmClosedCaptionPenSizePassThrough.getValue();
		fontColor = SpmClosedCaptionColor.SpmClosedCaptionColorPassThrough.getValue();
		fontOpacity = SpmClosedCaptionOpacity.SpmClosedCaptionOpacityPassThrough.getValue();
		
		edgeStyle = SpmClosedCaptionEdgeStyle.ESpmClosedCaptionEdgeStylePassThrough.getValue();
		edgeColor = SpmClosedCaptionColor.SpmClosedCaptionColorPassThrough.getValue();
		bkgdColor = SpmClosedCaptionColor.SpmClosedCaptionColorPassThrough.getValue();
		bkgdOpacity = SpmClosedCaptionOpacity.SpmClosedCaptionOpacityPassThrough.getValue();;
		
		wndColor = SpmClosedCaptionColor.SpmClosedCaptionColorPassThrough.getValue();
		wndOpacity = SpmClosedCaptionOpacity.SpmClosedCaptionOpacityPassThrough.getValue();
		wndEdgeStyle = SpmClosedCaptionEdgeStyle.ESpmClosedCaptionEdgeStylePassThrough.getValue();
		
		if(aTextAttribs != null)
		{
			fontStyle = aTextAttribs.getSpmClosedCaptionFontStyle().getValue();
			fontSize = aTextAttribs.getSpmClosedCaptionFontSize().getValue();
			fontColor = aTextAttribs.getSpmClosedCaptionFontColor().getValue();
			fontOpacity = aTextAttribs.getSpmClosedCaptionFontOpacity().getValue();
			
			edgeStyle = aTextAttribs.getSpmClosedCaptionEdgeStyle().getValue();
			edgeColor = aTextAttribs.getSpmClosedCaptionEdgeColor().getValue();
			bkgdColor = aTextAttribs.getSpmClosedCaptionBkgdColor().getValue();
			bkgdOpacity = aTextAttribs.getSpmClosedCaptionBkgdOpacity().getValue();
		}
		
		if(aWindowAttribs != null)
		{
			wndColor = aWindowAttribs.getSpmClosedCaptionWindowColor().getValue();
			wndOpacity = aWindowAttribs.getSpmClosedCaptionWindowOpacity().getValue();
			wndEdgeStyle = aWindowAttribs.getSpmClosedCaptionEdgeStyle().getValue();
		}
		
		// The int comes straight from the native side. The image comes later through
		// updateCCPreview, which draws into the view stored above.
		return JNIGetCCPreview(aPreviewText, use_full_screen, get_default,width,height,
				fontStyle,fontSize,fontColor,fontOpacity,
                edgeStyle,edgeColor,bkgdColor,bkgdOpacity,
                wndColor,wndOpacity,wndEdgeStyle);
	}
	
    // API to generate sample color with the given size and color attribs..
    public int getCCPreview( ViewGroup aParentView, int aWidth, int aHeight,
    		SpmClosedCaptionColor aColor,
    		SpmClosedCaptionOpacity aOpacity ) throws IllegalStateException, IllegalArgumentException
    {
		// Stored until updateCCColor uses it. aColor and aOpacity must be non-null because
		// getValue is called on them.
		_colorParentView = aParentView;
		int Color = aColor.getValue();
		int Opacity = aOpacity.getValue();
		// The sample comes back later through updateCCColor.
		return JNIGetCCColor(aWidth, aHeight, Color, Opacity);
    }
	
    // Notifies the MW on the generated preview
 	private void notifyCCPreview(final int aStatus, final SpmCCPreview aSpmClosedCaptionPrview, final ViewGroup aParentView,final boolean aNotify )
 	{
 		// Create a runnable event that will notify the app on the CC preview..
 		Runnable runner = new Runnable()
 				{
 					// Runs on the streaming engine's queue, not on the native callback's thread.
 					@Override
 					public void run()
 					{
 						SpmControlInternal controlInternal = SpmControlInternal.getControlInstance();
		 				// Without a control instance or its application context the runnable ends
		 				// quietly: nothing is drawn and no event fires.
		 				if( null == controlInternal || null == controlInternal.getApplicationContext() )
		 				   return;
 						
		 				boolean done = false;
                        Context ctxt=controlInternal.getApplicationContext();
 						// Draws only when the native status is 0 and both the preview and the view
 						// exist. Any other status leaves done false.
 						if((0==aStatus)&& (null != aSpmClosedCaptionPrview) && (null!= aParentView))
 						{
 							done = aSpmClosedCaptionPrview.getPreviewImage(ctxt,aParentView);
 						}
 						// With aNotify false the image may still be drawn, but only a log line
 						// follows.
 						if(aNotify)
 						{
	 						SpmControlEvent event = new SpmControlEvent(SpmControlEvent.EEventType.ERequestEventType);
	 						event.setRequestCode(SpmControlEvent.SpmControlReqCode.ERequestCCPreview);
	 						
	 						// Success depends only on whether the image was drawn, so a nonzero
	 						// status reports EControl_Request_Failed.
	 						if(done)
	 						{
	 							event.setErrorCode(SpmControlEvent.SpmControlEventError.EControl_Request_Success);
	 						}
	 						else
	 						{
	 							event.setErrorCode(SpmControlEvent.SpmControlEventError.EControl_Request_Failed);
	 						}
	 						
	 						
	 						SpmControlEventListener listener = controlInternal.getControlEventListener();
	 						// The control event listener must be registered, because it is used
	 						// without a null check.
	 						listener.handleControlEvent(event);
 						}
 						else
 						{
 							SpmLogger.LOGString_Message(_TAG, "notifyCCPreview: No need to notify..");
 						}
 					}
 				};
 		SpmStreamingEngine Engine = SpmStreamingEngine.getPlayerEngineInstance();
 		Engine.PushRunnableEvent(runner);
 	}

 	// Notifies the MW on the generated preview
 		private void notifyCCPreview(final SpmCCColor aSpmClosedCaptionPrview, final ViewGroup aParentView )
 		{
 			// Create a runnable event that will notify the app on the CC preview..
 			Runnable runner = new Runnable()
 					{
 						// Same queue and guards as the preview runnable, but with no status check
 						// and no notify flag.
 						@Override
 						public void run()
 						{
 							SpmControlInternal controlInternal = SpmControlInternal.getControlInstance();
 							if( null == controlInternal || null == controlInternal.getApplicationContext() )
                               return;

 			 				boolean done = false;
 			 				Context ctxt=controlInternal.getApplicationContext();
 	 						// Draws only if both the color sample and the stored view exist.
 	 						if((null != aSpmClosedCaptionPrview) && (null!= aParentView))
 	 						{
 	 							done = aSpmClosedCaptionPrview.getPreviewImage(ctxt,aParentView);
 	 						}
 	 						// An event fires on every run that gets past the guard. Color samples
 	 						// reuse the ERequestCCPreview request code.
 	 						SpmControlEvent event = new SpmControlEvent(SpmControlEvent.EEventType.ERequestEventType);
 	 						event.setRequestCode(SpmControlEvent.SpmControlReqCode.ERequestCCPreview);
 	 						
 	 						if(done)
 	 						{
 	 							event.setErrorCode(SpmControlEvent.SpmControlEventError.EControl_Request_Success);
 	 						}
 	 						else
 	 						{
 	 							event.setErrorCode(SpmControlEvent.SpmControlEventError.EControl_Request_Failed);
 	 						}
 	 						
 	 						
 	 						SpmControlEventListener listener = controlInternal.getControlEventListener();
 	 						listener.handleControlEvent(event);
 						}
 					};
 			SpmStreamingEngine Engine = SpmStreamingEngine.getPlayerEngineInstance();
 			Engine.PushRunnableEvent(runner);
 		}

	// Update ParentView Dimensions ..
	private void updateWindows(int aCCWidth, int aCCHeight)
	{
		// Sends the stored parent rectangle and the caption canvas size to every existing window.
		if(_ccViewList !=null)
		{
			for(Map.Entry<Integer, SpmCCWindowManager> entry : _ccViewList.entrySet())
			{
				// Update the windows..
				SpmCCWindowManager wm = entry.getValue();
				if(wm!=null)
				{
					wm.setParentDimensions(_parentViewXPos, _parentViewYPos, 
							_parentViewWidth, _parentViewHeight,
							aCCWidth, aCCHeight);
				}
			}	
		}
	}
	
	// API to create get/create a renderer for the given Window Id
	private SpmCCWindowManager getRenderViewForId(int a_WindowId)
	{
		SpmCCWindowManager ccWindow = null;
		if(_ccViewList !=null)
		{
			// There could be multiple display view and hence we will be having mutliple renderers
			// Based on incoming window Id normally zero we will maintain separate display units..
			ccWindow = _ccViewList.get(a_WindowId);
			// A window is created only after setVideoView has set the parent view. Until then this
			// returns null and renderCCCommand logs an error.
			if(ccWindow == null && _parentView != null)
			{
				ccWindow = new SpmCCWindowManager(_context,_parentView,_handler,a_WindowId);
				// A new window starts with the default 1280x720 canvas, even if the last size
				// change picked 1920x1080, until the next updateWindows call.
				ccWindow.setParentDimensions(_parentViewXPos, _parentViewYPos, 
						_parentViewWidth, _parentViewHeight,
						DEFAULT_WIDTH,DEFAULT_HEIGHT);
				addRenderView(ccWindow);
			}
		}
		return ccWindow;
	}
	
	
	// Add a renderview to list ..
	private void addRenderView(SpmCCWindowManager a_ccWindow)
	{
		if(_ccViewList !=null && a_ccWindow !=null)
		{
			// Keyed by the manager's own id, so a second window with the same id replaces the
			// first.
			int windowId = a_ccWindow.getWindowId();
			_ccViewList.put(windowId, a_ccWindow);
		}
	}
	
	// Pass draw command pointer pointer to get the window up and out..
	static void renderCCCommand(SpmCCDrawEvent a_CCDrawCommand)
	{
		SpmCCDrawEvent drawCommand = null;
		try 
		{
			// The window gets a clone instead of the passed object. If cloning throws, the error
			// is logged and drawCommand stays null.
			drawCommand= (SpmCCDrawEvent) a_CCDrawCommand.clone();
		} 
		catch (Exception e) 
		{
			SpmLogger.LOGString_Error(_TAG, "renderCCCommand clone failed!!");
		}
		
		if(_renderWindowInstance !=null)
		{
			// Commands always go to window 0, which is created on first use.
			SpmCCWindowManager	ccWindow = _renderWindowInstance.getRenderViewForId(0);
			// Enqueue the CC parser event
			if(ccWindow != null)
			{
				ccWindow.handleCCEvent(drawCommand);
			}
			else
			{
				SpmLogger.LOGString_Error(_TAG, "No window in renderCCCommand!!");
			}
		}
	}
	
	// Callback from JNI, indicating current text attributes ..
	static void updateTextAttributes (int a_FontStyle,int a_FontSize,int a_FontColor,
					int a_FontOpacity,int a_EdgeStyle,int a_EdgeColor,
					int a_BkgdColor,int a_BkgdOpacity )
	{
		if(_renderWindowInstance !=null)
		{
			// Acts only while getCCOptions has its temporary object in place. Calls at other times
			// are logged and dropped.
			if(_renderWindowInstance._getSpmClosedCaptionOptions != null)
			{
				SpmClosedCaptionTextAttribs textAttribs = new SpmClosedCaptionTextAttribs();
				// Each native int is turned into its enum through of() before it is stored.
				textAttribs.setSpmClosedCaptionFontStyle(SpmClosedCaptionFontStyle.of(a_FontStyle));
				textAttribs.setSpmClosedCaptionFontSize(SpmClosedCaptionPenSize.of(a_FontSize));
				textAttribs.setSpmClosedCaptionFontColor(SpmClosedCaptionColor.of(a_FontColor));
				textAttribs.setSpmClosedCaptionFontOpacity(SpmClosedCaptionOpacity.of(a_FontOpacity));
				
				textAttribs.setSpmClosedCaptionEdgeStyle(SpmClosedCaptionEdgeStyle.of(a_EdgeStyle));
				textAttribs.setSpmClosedCaptionEdgeColor(SpmClosedCaptionColor.of(a_EdgeColor));
				
				textAttribs.setSpmClosedCaptionBkgdColor(SpmClosedCaptionColor.of(a_BkgdColor));
				textAttribs.setSpmClosedCaptionBkgdOpacity(SpmClosedCaptionOpacity.of(a_BkgdOpacity));
				
				// Replaces any text attributes already held by the temporary object.
				_renderWindowInstance._getSpmClosedCaptionOptions.setTextAttribs(textAttribs);
			}
			else
			{
				SpmLogger.LOGString_Error(_TAG,"updateTextAttributes: No CC options instance!!");
			}
		}
		else
		{
			SpmLogger.LOGString_Error(_TAG,"updateTextAttributes: No render instance!!");
		}
	}
	
	
	// Callback from JNI, indicating current window attributes ..
	static void updateWindowAttributes (int a_WindowColor,int a_WindowOpacity,int a_EdgeStyle )
	{
		if(_renderWindowInstance !=null)
		{
			// Same rule as updateTextAttributes: values are kept only during a getCCOptions call.
			if(_renderWindowInstance._getSpmClosedCaptionOptions != null)
			{
				SpmClosedCaptionWindowAttribs windowAttribs = new SpmClosedCaptionWindowAttribs();
				windowAttribs.setSpmClosedCaptionWindowColor(SpmClosedCaptionColor.of(a_WindowColor));
				windowAttribs.setSpmClosedCaptionWindowOpacity(SpmClosedCaptionOpacity.of(a_WindowOpacity));
				windowAttribs.setSpmClosedCaptionEdgeStyle(SpmClosedCaptionEdgeStyle.of(a_EdgeStyle));
				// Replaces the window attributes on the temporary object.
				_renderWindowInstance._getSpmClosedCaptionOptions.setWindowAttribs(windowAttribs);
			}
			else
			{
				SpmLogger.LOGString_Error(_TAG,"updateWindowAttributes: No CC options instance!!");
			}
		}
		else
		{
			SpmLogger.LOGString_Error(_TAG,"updateWindowAttributes: No render instance!!");
		}
	}
	
	static void updateCCColor(int[] aWndBuf, int aWndSize,int aWndWidth, int aWndHeight)
	{
		if(_renderWindowInstance !=null)
		{
			// Notify the app on the preview ..
			SpmCCColor ccPreview = new SpmCCColor(aWndBuf, aWndSize, aWndWidth, aWndHeight);
			// The stored view is used once and then cleared. A second callback for the same
			// request posts a runnable with a null view, which draws nothing and reports
			// EControl_Request_Failed.
			_renderWindowInstance.notifyCCPreview(ccPreview, _renderWindowInstance._colorParentView);
			_renderWindowInstance._colorParentView = null;
		}
		else
		{
			SpmLogger.LOGString_Error(_TAG,"updateCCPreview: No render instance!!");
		}
	
	}
	
	// API to update the preview with the new preview given by NDK Layer
	static void updateCCPreview(boolean aNotify, int aStatus,int[] aWndBuf, int aWndSize,int aWndX,int aWndY, int aWndWidth, int aWndHeight,
								int[] aBkgdBuf, int aBkgdSize,int aBkgdX,int aBkgdY, int aBkgdWidth, int aBkgdHeight,
								int[] aTextBuf, int aTextSize,int aTextX,int aTextY, int aTextWidth, int aTextHeight)
	{
		if(_renderWindowInstance !=null)
		{
			SpmCCPreview ccPreview = new SpmCCPreview(aWndBuf,aWndSize,aWndX,aWndY,aWndWidth,aWndHeight,
											  	aBkgdBuf,aBkgdSize,aBkgdX,aBkgdY,aBkgdWidth,aBkgdHeight,
											  	aTextBuf,aTextSize,aTextX,aTextY,aTextWidth,aTextHeight);
			// The preview is laid out against 1280x720, the same canvas getCCPreview asks for.
			ccPreview.setParentDimensions(DEFAULT_WIDTH,DEFAULT_HEIGHT);
			// Notify the app on the preview ..
			_renderWindowInstance.notifyCCPreview(aStatus, ccPreview, _renderWindowInstance._previewParentView,aNotify);
			// Cleared so the next preview request must supply its own view.
			_renderWindowInstance._previewParentView = null;
		}
		else
		{
			SpmLogger.LOGString_Error(_TAG,"updateCCPreview: No render instance!!");
		}
	}
	

	// Native calls to the CC Render Eng...
	public static native	boolean JNIIsClosedCaptionAvailable();
	public static native void JNIEnableClosedCaption(boolean aEnable);
	
	public static native	void JNIInitClosedCaption();
	/**
	 * setVideoView always sends aIs4_3 as true, while updateVideoView passes the caller's value.
	 */
	public static native	void JNISetVideoDimensions(int aWidth, int aHeight,boolean aIs4_3);
	public static native	void JNIUnInitClosedCaption();
	
	// Native calls to update the CC Options in the NDK Layer..
	public static native	void JNISetClosedCaptionVisibility (boolean aVisible);
	/**
	 * The boolean results of this setter and the service, text and window setters are not read
	 * anywhere in this class.
	 */
	public static native	boolean JNISetLeadTime (int aLeadTime);
	public static native	boolean JNISelectServiceInfo(int aServiceType, int aService );
	
	public static native	boolean JNISetTextAttribs(int aFontStyle,int aFontSize,int aFontColor,
										int aFontOpacity,int aEdgeStyle,int aEdgeColor,
										int aBkgdColor,int aBkgdOpacity );
	
	public static native	boolean JNISetWindowAttribs(int aWindowColor,int aWindowOpacity,int aEdgeStyle);
	
	
	/**
	 * Called by the text getCCPreview with pass-through values for any attribute group the caller
	 * left out.
	 */
	public static native	int JNIGetCCPreview(String aPreviewText, boolean aUseFullScreen, 
											boolean aGetDefault, 
											int aWidth,int aHeight,
											int aFontStyle,int aFontSize,int aFontColor,
											int aFontOpacity,int aEdgeStyle,int aEdgeColor,
											int aBkgdColor,int aBkgdOpacity,
											int aWndColor,int aWndOpacity,int aWndEdgeStyle);
	
	/**
	 * getCCOptions calls these after creating its temporary object and logs when either returns
	 * false.
	 */
	public static native	boolean JNIGetCurrentTextAttribs();
	public static native	boolean JNIGetCurrentWindowAttribs();
	public static native	int JNIGetCurrentLeadTime();
	
	public static native	int JNIGetCurrentServiceType();
	public static native	int JNIGetCurrentServiceId();
	public static native	boolean JNIIsClosedCaptionEnabled();
	public static native	boolean JNIIsClosedCaptionVisible();
	
	/**
	 * Called by the color getCCPreview with the sample size and the enum values of the color and
	 * opacity.
	 */
	public static native int JNIGetCCColor(int aWidth, int aHeight, int aColor,
			int aOpacity);
}
