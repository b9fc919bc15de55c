/*
 * Inflates a streaming-start overlay into a caller-supplied parent view, spins its progress image
 * and forwards a cancel tap to the stream-control listener. initialize finds the layout and its
 * child views by resource name, then arms a UI timer. On the first expiry that carries the
 * animation id, the timer is stopped and an endless rotation starts on the image. updateStatus,
 * showCancel and setVisibility act on the views found there and do nothing before initialize has
 * run. cleanUp stops the timer, detaches the click listener, empties the parent and drops every
 * reference, so a later initialize finds no context and does nothing.
 */
package com.renvito.slingPlayer.Streaming;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvito.slingPlayer.Analytics.SlingAnalytics;
import com.renvito.slingPlayer.Utilities.SpmAppUtils;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmCrittercismLogger;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmCommon.SpmUiTimer;
import com.renvito.slingPlayer.spmControl.SpmControlConstants;

public class SpmStreamingSequence implements View.OnClickListener, SpmUiTimer.SpmUiTimerCompleted {

    private static final String     _TAG                   = "SpmStreamingSequence";
    private Context                 _appContext            = null;
    private ViewGroup               _parentView            = null;
    private ImageView               _streamStartAnimation  = null;
    private TextView                _streamStartStatus     = null;
    private Button                  _streamStartCancel     = null;
    private ViewGroup               _streamStartCancelLayout = null;
    
    private SpmUiTimer              _timer                 = null;
    /**
     * Passed as the timer data in initialize and compared in onExpired, so only this timer's
     * expiry starts the spinner.
     */
    private final int               ANIMATION_TIMER        = 1;
    
    public static final int         TIMER_INITIAL_DELAY    = 100;
    /**
     * Both delays go straight to SpmUiTimer.start in initialize.
     */
    public static final int         TIMER_REPEATING_DELAY  = 500;
    
    /**
     * Receives onStreamCancel when the cancel button is tapped; cleared in cleanUp, so a tap after
     * cleanup reaches nobody.
     */
    private ISpmStreamingControls   _streamCancelListener  = null;

    public SpmStreamingSequence(Context aAppContext, ViewGroup aParentView, ISpmStreamingControls aStreamCancelListener) {
        _appContext = aAppContext;
        _parentView = aParentView;
        _streamCancelListener = aStreamCancelListener;
    }
    
    public void initialize() {
    	
    	// Without a context or a parent nothing is inflated and no timer starts, so every view
    	// field stays null and the null-guarded methods below quietly do nothing.
    	if (_appContext != null && _parentView != null)
    	{
            LayoutInflater lInflater = (LayoutInflater) _appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Layout and view ids are looked up by name at runtime through SpmAppUtils, so a
            // renamed resource yields an id that findViewById cannot match.
            int streamingSequenceId = SpmAppUtils.getFileResourceID(_appContext, "layout", "streaming_sequence", false);
            // Inflating with the parent as root attaches the overlay to _parentView, which is why
            // the child lookups below search the parent.
            lInflater.inflate(streamingSequenceId, _parentView);

            int StreamStartAnimationId = SpmAppUtils.getFileResourceID(_appContext, "id", "StreamStartAnimation", false);
            _streamStartAnimation = (ImageView) _parentView.findViewById(StreamStartAnimationId);
            
            int streamStartStatusId = SpmAppUtils.getFileResourceID(_appContext, "id", "StreamStartStatus", false);
            _streamStartStatus = (TextView) _parentView.findViewById(streamStartStatusId);

            int streamStartCancelLayoutId = SpmAppUtils.getFileResourceID(_appContext, "id", "StreamStartCancelLayout", false);
            _streamStartCancelLayout = (ViewGroup) _parentView.findViewById(streamStartCancelLayoutId);
            
            int streamStartCancelId = SpmAppUtils.getFileResourceID(_appContext, "id", "StreamStartCancel", false);
            _streamStartCancel = (Button) _parentView.findViewById(streamStartCancelId);
            
            // start ui timer
            if (_timer == null) {
                // The timer is created only when absent, so calling initialize again restarts the
                // same timer instead of creating another.
                _timer = new SpmUiTimer(this,false);
            }
            if (_timer != null) {
                // The spinner does not start here; it starts when the timer first expires with
                // ANIMATION_TIMER, after the initial delay.
                _timer.start(TIMER_INITIAL_DELAY, TIMER_REPEATING_DELAY,false,ANIMATION_TIMER);
            }
            
            // cancel button click listener
            _streamStartCancel.setOnClickListener(this);
    	}
    }

    /**
     * Stops the timer before the views are released, so a pending expiry finds
     * _streamStartAnimation null and does nothing.
     */
    public void cleanUp() {
        
        if (_streamStartCancel != null) {
            _streamStartCancel.setOnClickListener(null);
        }
        _streamStartCancel = null;
        
        if (_timer != null) {
            _timer.stop();
        }
        _timer = null;
        
        if (_streamStartAnimation != null) {
            _streamStartAnimation.setAnimation(null);
        }
        _streamStartAnimation = null;
        _streamStartCancelLayout = null;
        
        if(_parentView != null){
        	// Removes every child of the parent, not only the overlay inflated here.
        	_parentView.removeAllViews();
        }
        _parentView    = null;
        _appContext    = null;
        _streamCancelListener = null;
    }
    
    public void setVisibility(boolean aShow) {
        
        if (_parentView != null) {
            if (aShow) {
                _parentView.setVisibility(View.VISIBLE);
            }
            else {
                // GONE also frees the layout space, unlike INVISIBLE.
                _parentView.setVisibility(View.GONE);
            }
        }
    }
    
    public boolean isVisbile() {
        
        boolean visible = false;
        // Only VISIBLE counts; INVISIBLE and GONE both return false.
        if (_parentView.getVisibility() == View.VISIBLE) {
            visible = true;
        }
        return visible;
    }

    public void showCancel(boolean aShow) {

        if (_streamStartCancelLayout != null) {
            if (aShow) {
                _streamStartCancelLayout.setVisibility(View.VISIBLE);
            }
            else {
                _streamStartCancelLayout.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onExpired(int aTimerData) {
        
        // Expiries with any other timer data are ignored.
        if (ANIMATION_TIMER == aTimerData) {
            if (_timer != null) {
                // Stopping the timer makes this a one-shot start; the rotation itself keeps
                // repeating without further timer ticks.
                _timer.stop();
            }
            if (_streamStartAnimation != null) {
                float halfWidth = _streamStartAnimation.getWidth() / 2;
                float halfHeight = _streamStartAnimation.getHeight() / 2;
                // A pivot of 0.5 relative to the view is its centre; one full turn every 1000 ms
                // at constant speed, repeated without end.
                RotateAnimation spinnerAnim = new RotateAnimation(0F, 360F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                spinnerAnim.setDuration(1000L);
                spinnerAnim.setInterpolator(new LinearInterpolator());
                spinnerAnim.setRepeatCount(-1);
                _streamStartAnimation.startAnimation(spinnerAnim);
            }
        }
    }

    public void updateStatus(String aStatus) {
        
        if (_streamStartStatus != null) {
            _streamStartStatus.setText(aStatus);
        }
    }
    
    // implementation of onClick() method in OnClickListener interface
    // for click events
    @Override
    public void onClick(View v) {
        
        // With no listener, a tap does nothing at all, and no analytics are logged either.
        if (_streamCancelListener != null) {
        	if (_appContext != null) {
        		// Log user cancelled state.
        		SlingAnalytics.onPreStop(_appContext, 3, 1);
                SpmLogger.LOGString(_TAG, "CancelClick User has cancelled. logged user state cancelled");
            }
        	SpmCrittercismLogger.leaveBreadcrumb("DisconnectedView -> Cancel button clicked");
            // The listener gets true and the start-cancelled stop flag, marking this as a user
            // cancel during stream start.
            _streamCancelListener.onStreamCancel(true, SpmControlConstants.SpmStreamStopFlag.ESpmStreamStopFlagStartCanceled);
        }
    }
}
