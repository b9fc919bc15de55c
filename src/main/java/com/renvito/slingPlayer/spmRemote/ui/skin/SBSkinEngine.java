/*
 * Builds and drives an on-screen remote made of stacked skin layouts. createView creates an
 * SBSkinView, records the display density and adds one FrameLayout per layout that SpmRemoteEngine
 * reports, each backed by its decoded background bitmap. loadRemote then creates an
 * SBControlCommand for every control of every layout, queues it and reports progress through a
 * Handler, and addControlsToRemote drains that queue into the matching FrameLayout. Two-finger
 * pinches on the container scale its parent SBRemoteScrollView, and a long press starts a drag
 * whose drop moves the remote through alignRemote. Scale, pivot and remote size are state shared
 * by these paths, and the image state and region caches are emptied whenever the layouts are
 * rebuilt.
 */
package com.renvito.slingPlayer.spmRemote.ui.skin;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renvito.slingPlayer.spmRemote.engine.SpmRemoteEngine;
import com.renvito.slingPlayer.spmRemote.ui.skin.Scroller.SBRemoteScrollView;

import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SBSkinEngine implements GestureDetector.OnGestureListener, android.view.View.OnDragListener
{

	/**
	 * The caches start empty. The activity context, density and container are set only by
	 * createView, so it must run before loadRemote or zooming can do anything.
	 */
	public SBSkinEngine(Context context){
		_gestureDetector=new GestureDetector(context,this);
		_imageStatesCache = new HashMap<String , SBAssetState>();
		_imageRegionCache = new HashMap<String , Region>();
	}

	public static final String TAG = "SMSkinEngine";
	
	
	/**
	 * Message codes posted to the Handler given to loadRemote: one STARTED, then one
	 * ADD_REMOTE_CONTROL per queued control, then one COMPLETE.
	 */
	public static final int ADD_REMOTE_CONTROLS_STARTED =0;
	
	public static final int ADD_REMOTE_CONTROL = 1;
	
	public static final int ADD_REMOTE_CONTROLS_COMPLETE = 2;
	
	/**
	 * True only while loadRemote runs. During that time pinch handling ignores touches and onDrag
	 * returns false.
	 */
	private boolean _remoteLoading;

	/**
	 * Left edge of the unscaled remote in pixels, as last computed by alignRemote, or -1 before
	 * any alignment. It is static, so it outlives an engine instance.
	 */
	public static volatile int _remotePosition = -1;

	private Context _activityContext = null;
	
	/**
	 * DRAG is set on the first finger down. ZOOM is set only when two fingers go down more than
	 * MIN_ZOOM_DISTANCE apart, and only ZOOM changes the scale.
	 */
	private int _gestureMode= 0;

	private final static int GESTURE_NONE= 0;

	private final static int GESTURE_DRAG= 1;

	private final static int GESTURE_ZOOM= 2;
	
	/**
	 * Finger spacing when the second pointer went down. Every move scales against this baseline,
	 * not against the previous move.
	 */
	private float _oldDist = 1f;
	
	/**
	 * _pivotX is the horizontal scale pivot set by alignRemote. _initScale is computed at the end
	 * of loadRemote and applied by applyInitialScale.
	 */
	private float _pivotX, _initScale;
	
	private final static float MIN_ZOOM_DISTANCE=10f;
	
	private boolean _remoteEnabled;
	
	/**
	 * Control count of the last layout visited by loadRemote, reused in the initial scale formula.
	 */
	private int _controlCount;
	
	private View _remoteLayoutView = null;
	
	
	private SBControlName   		_toast;

	private SBControlCommand.IOnControlClickListener _controlClickListener = null;
	
	 /**
	  * Keyed caches filled and read through the get/add methods below. They are emptied when
	  * layouts are rebuilt or cleaned up.
	  */
	 final HashMap<String,SBAssetState> _imageStatesCache;
	 final HashMap<String,Region> _imageRegionCache;
	 
	private LinearLayout _remoteContainer = null;
	
	/**
	 * Set once one of the two zoom fingers lifts, so further moves stop changing the scale until a
	 * new second pointer goes down.
	 */
	private boolean _secondPointerUp;
	
	/**
	 * Holds the scale at zoom start. Copying _lastAppliedScale into it on each new pinch makes
	 * successive zooms build on each other.
	 */
	private float _currentScale = 1F;
	
	private float _lastAppliedScale = 1F;

	/**
	 * Both are multiplied by device density and truncated to int by the scale getters.
	 */
	private final static float MAX_SCALE_FACTOR = 2f;
	private final static float MIN_SCALE_FACTOR = 1f;
 
	/**
	 * Adds one layout's background image to its frame. Nothing is added when the engine has no
	 * background for that index.
	 */
	private void getBackGroundSkin(FrameLayout frameContainer, int aLayoutIndex) 
	{
		SBAssetInfo sbAssetInfo = SpmRemoteEngine.GetPlayerEngineInstance().GetLayoutSkinBackGround(aLayoutIndex);
		
		if (sbAssetInfo == null) {
			return;
		}

		getImageDrawable(sbAssetInfo.getFileName(), frameContainer);

	}
	
	private GestureDetector _gestureDetector;

	public boolean handleonTouchEvents(View view,MotionEvent event){
		return handlePinchZoom(_remoteContainer, event);
	}

	public boolean isRemoteEnabled() {
		return _remoteEnabled;
	}

	public void setRemoteEnabled(boolean enable) {
		_remoteEnabled = enable;
	}
	
	public void registerOnControlClickListener(SBControlCommand.IOnControlClickListener controlClickListener) {

		this._controlClickListener = controlClickListener;

	}
	
	/**
	 * Returns true for a drag start or zoom events, so the touch listener reports them as
	 * consumed. The scale is applied to the view's parent, which the code casts to
	 * SBRemoteScrollView. Scrolling is switched off while two fingers zoom.
	 */
	public boolean handlePinchZoom(View view,MotionEvent event){
		
		boolean bRetValue = false;
		
		if(isRemoteLoading()){
			return false;
		}
		
		if (view == null || event == null)
			return false;
		
		SBRemoteScrollView scrollView = (SBRemoteScrollView)view.getParent();
		
		if(scrollView==null)
			return false;
		
		// Masking strips the pointer index bits, so second-finger down and up events match
		// ACTION_POINTER_DOWN and ACTION_POINTER_UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:

			_gestureMode = GESTURE_DRAG;
			scrollView.setScrollable(true);
			bRetValue = true;

			break;

		case MotionEvent.ACTION_POINTER_DOWN:

			_oldDist = spacing(event);

			if (_oldDist > MIN_ZOOM_DISTANCE) {

				if(_toast!=null)
					_toast.hideView();
				
				_secondPointerUp= false;
				_gestureMode = GESTURE_ZOOM;
				scrollView.setScrollable(false);
				_currentScale = _lastAppliedScale;
				
				bRetValue = true;
			}

			break;

		case MotionEvent.ACTION_POINTER_UP:

			if (_gestureMode == GESTURE_ZOOM){
				_secondPointerUp = true;
				bRetValue = true;
				scrollView.setScrollable(true);
			}

			break;

		case MotionEvent.ACTION_MOVE:
			
			if (_gestureMode == GESTURE_ZOOM && !_secondPointerUp) {

				
				bRetValue = true;


				float newDist = spacing(event);

				if (newDist > MIN_ZOOM_DISTANCE) {
					
				
					// The square root softens the response: fingers going from 100 to 400 px apart
					// give a factor of 2, not 4, on top of the scale at zoom start.
					float scalefactor =  (float) Math.sqrt((double) newDist / _oldDist);
					
					float scale  = _currentScale * scalefactor;
					
					scrollView.setPivotX(_pivotX);
					scrollView.setPivotY(0);

					// Clamped to density-based bounds. With density 2 the scale stays between 2
					// and 4.
					if(scale < getMinimumScaleFactor() ){
						scale = getMinimumScaleFactor();
					}
					else if(scale > getMaximumScaleFactor() ){
						scale = getMaximumScaleFactor();
					}
					
					scrollView.setScaleX(scale);
					scrollView.setScaleY(scale);
					scrollView.scrollTo(scrollView.getScrollX(), scrollView.getScrollY());
					
					// _remoteLayoutView comes from createView, which must have run before zooming.
					_remoteLayoutView.invalidate();
					
					_lastAppliedScale = scale;

				}

			}

			break;
		case MotionEvent.ACTION_UP:

			if (_gestureMode == GESTURE_ZOOM) {
				bRetValue = true;
				_gestureMode = GESTURE_NONE;
			}

			break;

		}

		
		return bRetValue;
	}
	
	/**
	 * Truncation to int means a density of 1.5 gives a minimum of 1 and a maximum of 3. createView
	 * raises density to at least 1.
	 */
	private int getMinimumScaleFactor (){
		return (int) (MIN_SCALE_FACTOR  * _deviceDensity);
		
	}
	
	private int getMaximumScaleFactor (){
		return (int) (MAX_SCALE_FACTOR  * _deviceDensity);
		
	}
	/**
	 * Distance between the first two pointers, so the event must carry at least two pointers.
	 */
	private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
	}
	
	/**
	 * Pixel size of the most recently decoded background. Starting at 1 keeps the area divisor in
	 * loadRemote non-zero when no background was decoded.
	 */
	private int _remoteWidth = 1;
	
	private int _remoteHeight = 1;
	
	private float _deviceDensity = 1;
	
	/**
	 * Decodes the file at full size, sizes the frame to the bitmap and records that size as the
	 * remote size, then adds an ImageView with the bitmap as its background. A null path or frame,
	 * or an undecodable file, leaves the frame untouched.
	 */
	private void getImageDrawable(String aImagePath, FrameLayout frameContainer)
	{
		
		if ((aImagePath == null) || (frameContainer == null))
			return;
		
		Bitmap bitmap = BitmapFactory.decodeFile(aImagePath);

		if (bitmap == null)
			return;

		int imageWidth  = bitmap.getWidth();
		int imageHeight = bitmap.getHeight();
		
		_remoteWidth = imageWidth;
		
		_remoteHeight = imageHeight;
		
		LinearLayout.LayoutParams frameLayoutParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);

		frameContainer.setLayoutParams(frameLayoutParams);
		
		ImageView bgFrameImageView = new ImageView(_activityContext);

		BitmapDrawable bkDrawable = new BitmapDrawable(_activityContext.getResources(), bitmap);
		
       // setBackground exists from API 16 on; older devices need setBackgroundDrawable.
       if (Build.VERSION.SDK_INT >= 16)
        	bgFrameImageView.setBackground(bkDrawable);
        else
           bgFrameImageView.setBackgroundDrawable(bkDrawable);

        frameContainer.addView(bgFrameImageView);

	}

	/**
	 * Holds controls built by loadRemote until addControlsToRemote attaches them. As a
	 * ConcurrentLinkedQueue it can be filled and drained from different threads.
	 */
	Queue<SBControlCommand> controlQueue = new ConcurrentLinkedQueue<>();
	
	/**
	 * Returns without posting anything if the context, the handler or the container from
	 * createView is null. Otherwise it loads each control, queues it and posts ADD_REMOTE_CONTROL,
	 * so the handler can attach controls as they arrive. With no engine instance the loops are
	 * skipped and only STARTED and COMPLETE are posted.
	 */
	public void loadRemote(Context context,Handler handler) {

		
		if(context==null)
			return;
		
		if(_remoteContainer==null)
			return;
		
		if(handler ==null)
			return;
		
		SpmRemoteEngine playerEngine = SpmRemoteEngine.GetPlayerEngineInstance();
		
		int iLayoutCount = 0;
		
		if (playerEngine != null) {
			iLayoutCount = playerEngine.GetRemoteLayoutCount();
		}

		_remoteLoading = true;
		
		handler.sendEmptyMessage(ADD_REMOTE_CONTROLS_STARTED);
		
		View myscrollview = (View)_remoteContainer.getParent();
			for (int nLayoutIndex = 0; nLayoutIndex < iLayoutCount; nLayoutIndex++) {

			_controlCount = SpmRemoteEngine.GetPlayerEngineInstance().GetLayoutSkinControlCount(nLayoutIndex);

			for (int index = 0; index < _controlCount; index++) {

				final SBControlCommand currentControl;
				currentControl= new SBControlCommand(context, index, this ,_toast, myscrollview);
				currentControl.loadControl(nLayoutIndex, index);
				currentControl.registerControlClickListener( _controlClickListener);
				controlQueue.add(currentControl);
				handler.sendEmptyMessage(ADD_REMOTE_CONTROL);
			}
		}
			
			// Controls per thousand square pixels of background, added to the minimum scale. For
			// example, 20 controls on a 400x500 background give 0.1, so with density 2 the initial
			// scale is 2.1.
			float density = _controlCount * 1000 / ((float) _remoteHeight * _remoteWidth);
			
			_initScale = getMinimumScaleFactor() + density;
	
		
			handler.sendEmptyMessage(ADD_REMOTE_CONTROLS_COMPLETE);
			
			_remoteLoading = false;
			
	}
	
	/**
	 * Attaches each queued control to the FrameLayout at its layout index. A control whose index
	 * has no child is dropped, because poll has already removed it.
	 */
	public void addControlsToRemote(Context context){
		

		if(_remoteContainer !=null){

			while(!controlQueue.isEmpty()){
				SBControlCommand control = controlQueue.poll();
				if(control!=null){
					
					int layoutIndex = control.getLayoutIndex();
					FrameLayout remoteLayout =  (FrameLayout)_remoteContainer.getChildAt(layoutIndex);
					if(remoteLayout!=null){
						control.addControl(remoteLayout);
					}
					
				}
			}
			
		}
		
	}
	
	/**
	 * Builds the remote layout view.
	 * @param context reference of activity
	 * @return view the remote layout.
	 * 
	 */
	public View  createView(Context context) 
	{
		_toast = new SBControlName(context);

		_activityContext= context;
		
		// The skin view is created once and reused, while the toast and context are replaced on
		// every call.
		if(_remoteLayoutView ==null){
			_remoteLayoutView =  new SBSkinView(context);
		}
		
		// Densities below 1 are raised to 1, so the minimum scale factor is never below 1.
		_deviceDensity = context.getResources().getDisplayMetrics().density;
		
		if(_deviceDensity < MIN_SCALE_FACTOR){
			_deviceDensity = MIN_SCALE_FACTOR;
		}
		
	    _remoteContainer   =  (LinearLayout)_remoteLayoutView.findViewById(SBSkinView.frame_container);
	    
	    if(_remoteContainer ==null)
	    	return null;
	    
	    _remoteContainer.setScrollbarFadingEnabled(true);
	    
	    _remoteContainer.setScaleX(1);
	    
	    _remoteContainer.setScaleY(1);
	    
	    // The gesture detector also sees every event so that long presses can start a drag, but
	    // only the pinch handler's result decides whether the event is consumed.
	    _remoteContainer.setOnTouchListener(new View.OnTouchListener(){

	    	@Override
	    	public boolean onTouch(View view, MotionEvent event) {

	    		boolean bconsumed = handleonTouchEvents(_remoteContainer,event);
	    		
	    		_gestureDetector.onTouchEvent(event);
	    		return bconsumed;
	    	}
	    });
		addRemoteLayouts(context);
		
		return _remoteLayoutView;
	}

	/**
	 * Adds one FrameLayout per engine layout, in order, so the child index equals the layout index
	 * that addControlsToRemote relies on. The container is left invisible.
	 */
	private void  addRemoteLayouts(Context context)
	{
		clearRemoteLayouts();
		
		clearAssetStatesCache();
		
		SBAssetInfo.clearSprDirectoryPath();

		if(_remoteContainer ==null)
			return;

		_remoteContainer.setVisibility(View.INVISIBLE);
		
		int iLayoutCount = SpmRemoteEngine.GetPlayerEngineInstance().GetRemoteLayoutCount();
		
		for (int nLayoutIndex = 0; nLayoutIndex < iLayoutCount; nLayoutIndex++) {

			FrameLayout remoteLayout = new FrameLayout(context);
			_remoteContainer.addView(remoteLayout);
			getBackGroundSkin(remoteLayout, nLayoutIndex);

		}
	}

	/**
	 * Empties each child before removing them all. The cast expects every child to be a
	 * FrameLayout, as addRemoteLayouts creates.
	 */
	private void clearRemoteLayouts() 
	{
		if(_remoteContainer ==null)
			return;
		
		int childCount = _remoteContainer.getChildCount();
		
		for(int childIndex = 0; childIndex < childCount; childIndex++) {
			
			FrameLayout frameLayout = (FrameLayout)_remoteContainer.getChildAt(childIndex);
			if(frameLayout != null) {
				frameLayout.removeAllViews();
			}
		
		}
		
		_remoteContainer.removeAllViews();
	}
	

	public void resetRemote(Context context) 
	{

		clearRemoteLayouts();
		
		clearAssetStatesCache();
	
		addRemoteLayouts(context);

	}

	private void clearAssetStatesCache() 
	{
		_imageStatesCache.clear();
		_imageRegionCache.clear();
	}


	/**
	 * Drops the skin view and context references and clears the static asset state, so createView
	 * must run again before the remote is shown.
	 */
	public void  cleanUp(){
		_remoteLoading = false;
		clearAssetStatesCache();
		clearRemoteLayouts();
		_remoteLayoutView= null;
		_activityContext = null;
		SBAssetInfo.clearDrawStateMap();
		SBControlViewGroup.removeLastAddedViewGroup();
	}

	/**
	 * Applies the scale computed by loadRemote, so it belongs after ADD_REMOTE_CONTROLS_COMPLETE.
	 * A pivot Y of 0 keeps the top edge fixed while scaling.
	 */
	public void applyInitialScale() {
		
		if(_remoteContainer!=null){
			SBRemoteScrollView scrollView = (SBRemoteScrollView)_remoteContainer.getParent();
			scrollView.setPivotX(_pivotX);
			scrollView.setPivotY(0);
			scrollView.setScaleX(_initScale);
			scrollView.setScaleY(_initScale);	
			_lastAppliedScale  = _initScale;
		}
		
	}

	public boolean isRemoteLoading() {
		
		return _remoteLoading;
	}

	/**
	 * Needs the container set by createView, and re-applies the pivot and the last scale, for
	 * example after a drop.
	 */
	public void applyLastScale() {
		SBRemoteScrollView scrollView = (SBRemoteScrollView)_remoteContainer.getParent();
		scrollView.setPivotX(_pivotX);
		scrollView.setPivotY(0);
		scrollView.setScaleX(_lastAppliedScale);
		scrollView.setScaleY(_lastAppliedScale);	
	}

	public void setPivotX(float pivotX) {
		_pivotX = pivotX;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
		
		return false;
	}
	/**
	 * Drags the whole container with its own image as the shadow. The clip data carries only a
	 * text label.
	 */
	@Override
	public void onLongPress(MotionEvent e) {
		
		if(_remoteContainer!=null){
			ClipData data = ClipData.newPlainText("remote", "Remote: " + this.toString());
	    
			_remoteContainer.startDrag(data, new View.DragShadowBuilder(_remoteContainer), null, 0);
		}
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
		
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		
		return false;
	}

	public float getPivotX() {
		
		return _pivotX;
	}

	public int getRemoteHeight() {
		
		return _remoteHeight;
	}

	public int getRemoteWidth() {
		
		return _remoteWidth;
	}

	public SBAssetState getImageStateFromCache(String key) {

		return _imageStatesCache.get(key);
	}

	public void addImageStateToCache(String key, SBAssetState state){

		_imageStatesCache.put(key, state);
	}

	public Region getImageRegionFromCache(String key) {
		return _imageRegionCache.get(key);
	}
	
	public void addImageRegionToCache(String key, Region activeRegion){
		_imageRegionCache.put(key, activeRegion);
	}
	
	/**
	 * Hides the remote during a drag, moves it on drop and shows it again when the drag ends.
	 * Subtracting half the remote width centres it under the finger: a drop at 700 with a 300 px
	 * remote aligns at 550. Returns false while a remote is loading.
	 */
	@Override
	public boolean onDrag(View v, DragEvent event) {
		
		
		final int action = event.getAction();
		boolean bRetVal = true;
		if(_remoteLayoutView != null){
			switch (action) {
			
				case DragEvent.ACTION_DRAG_STARTED:
					
					_remoteLayoutView.setVisibility(View.INVISIBLE);
	                 break;
	                 
				case DragEvent.ACTION_DROP:
					float xPos = event.getX()-getRemoteWidth()/2.0F;
					alignRemote(xPos);
					applyLastScale();
					break;
					
					
				case DragEvent.ACTION_DRAG_ENDED:
				
					_remoteLayoutView.setVisibility(View.VISIBLE);
					break;
				default:
					break;
			}
		
			
			if(isRemoteLoading())
				bRetVal = false;
		}
		
		return bRetVal;
	}
	
	/**
	 * Places the remote at x, reserving room for its width at maximum scale. If that scaled width
	 * would pass the parent's right edge, the frame is pulled left to fit and the scroll view is
	 * shifted right inside it by the overflow. That shift is capped at the extra width gained by
	 * scaling. Negative x is clamped to 0, and nothing happens until the parent has a positive
	 * right edge.
	 */
	public void alignRemote(float x){
		
		View parentView   = (View) _remoteLayoutView.getParent();
		int  display_width = (parentView==null)?0:parentView.getRight();
		
		if(display_width<=0)
			return;

		float xPos = x;

		int remoteWidth ;
		
		remoteWidth = getRemoteWidth();
		
		int remoteWidth_ = remoteWidth  * getMaximumScaleFactor() ;
		
		View scrollView = _remoteLayoutView.findViewById(SBSkinView.myscrollview);
	
		FrameLayout.LayoutParams templayoutParams ;
		
		int offset  = 0;
		
		templayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.MATCH_PARENT);
		
		// Example: right edge 1080, width 300 and max factor 2 give a scaled width of 600. x 700
		// then gives xPos 480 and offset 220.
		if(  (xPos+remoteWidth_ )> display_width ){
			
			// Keep the scaled remote inside the display and shift the content by the overflow.
			xPos = display_width-remoteWidth_;
			
			offset = (int) (x - xPos);
			
			offset = Math.min(offset, remoteWidth_ - remoteWidth);
	
			templayoutParams.leftMargin = offset;
			
		}else if( xPos < 0){
	
			xPos = 0;
			
		}
		
		// Scaling by s about pivot p maps the scroll view's left edge, at offset, to offset minus
		// p times (s-1). Choosing p = offset/(s-1) lands that edge on 0 at full scale. In the
		// example, 220/1 gives a pivot of 220.
		setPivotX(offset/(getMaximumScaleFactor()-1));
		
		scrollView.setLayoutParams(templayoutParams);
				
		scrollView =  _remoteLayoutView.findViewById(SBSkinView.frame_container);
		
	
		
		templayoutParams = new FrameLayout.LayoutParams(remoteWidth,FrameLayout.LayoutParams.MATCH_PARENT);	    
	    
		scrollView.setLayoutParams(templayoutParams);
		
		RelativeLayout.LayoutParams frameLayoutParams =  new RelativeLayout.LayoutParams(remoteWidth_,RelativeLayout.LayoutParams.MATCH_PARENT);
		
		// xPos plus offset equals x whenever the shift was not capped, so the stored position is
		// where the unscaled remote begins.
		_remotePosition = (int) xPos + offset;
		
		frameLayoutParams.leftMargin = (int) xPos;
		
		_remoteLayoutView.setLayoutParams(frameLayoutParams);
	}

	/**
	 * Overrides the position recorded by alignRemote.
	 */
	public synchronized void setRemotePosition(int remotePosition){
		_remotePosition= remotePosition;
	}
	
	/**
	 * Only stores the scale. applyLastScale and the next pinch use it.
	 */
	public void setScale(float scale){
		_lastAppliedScale = scale;
	}

	public float getScale() {
		return _lastAppliedScale;
	}
	
}
