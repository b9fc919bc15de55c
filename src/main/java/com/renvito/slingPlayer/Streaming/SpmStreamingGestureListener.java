package com.renvito.slingPlayer.Streaming;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.constants.SpmFlurryConstants;

/**
 * Touches on the streaming view: each goes to the controls' own touch handling and a swipe is
 * logged by its direction. Taps are left to the view's click listener (the controls' onClick).
 * Nothing is handled while gestures are off or the stream is being switched.
 */
public class SpmStreamingGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

	/**
	 * Minimum swipe distance, in MotionEvent coordinates, which are pixels.
	 */
	private static final int SWIPE_MIN_DISTANCE = 100;

	private View _touchView = null;
	private SpmStreamingControls _controls = null;
	private SpmStreamingSession _session = null;
	private GestureDetector _detector = null;
	private boolean _enabled = true;

	public SpmStreamingGestureListener(View aTouchView, Context aContext, ViewGroup aParentView,
			SpmStreamingControls aControls, SpmStreamingSession aSession) {
		_touchView = aTouchView;
		_controls = aControls;
		_session = aSession;
		_detector = new GestureDetector(aContext, this);
		_touchView.setOnTouchListener(this);
	}

	public void handleGesture(boolean aEnable) {
		_enabled = aEnable;
	}

	/**
	 * Detaching the listener stops the view from calling into this object after its references are
	 * cleared.
	 */
	public void cleanUp() {
		if (null != _touchView) {
			_touchView.setOnTouchListener(null);
		}
		_touchView = null;
		_controls = null;
		_session = null;
	}

	@Override
	public boolean onTouch(View aView, MotionEvent aEvent) {
		// _controls is checked before _session because cleanUp clears both. Returning false leaves
		// the event to the view, so its click listener still fires.
		if (!_enabled || null == _controls || _session.isSwitchInProgress()) {
			return false;
		}
		// The controls are called first so they see every event, even one the detector consumes.
		boolean handled = _controls.onTouchEvent(aView, aEvent);
		return _detector.onTouchEvent(aEvent) || handled;
	}

	@Override
	public boolean onFling(MotionEvent aStart, MotionEvent aEnd, float aVelocityX, float aVelocityY) {
		// The first event of a fling can be null, and then no direction can be worked out.
		if (null == aStart) {
			return false;
		}
		float dx = aEnd.getX() - aStart.getX();
		float dy = aEnd.getY() - aStart.getY();
		String event = null;
		// Horizontal wins a tie: dx 120 and dy -120 log left to right. dx 80 and dy 150 log top to
		// bottom.
		if (Math.abs(dx) >= Math.abs(dy) && Math.abs(dx) >= SWIPE_MIN_DISTANCE) {
			event = (dx > 0) ? SpmFlurryConstants.EVENT_ID_STREAMING_GESTURE_L_TO_R : SpmFlurryConstants.EVENT_ID_STREAMING_GESTURE_R_TO_L;
		} else if (Math.abs(dy) >= SWIPE_MIN_DISTANCE) {
			event = (dy > 0) ? SpmFlurryConstants.EVENT_ID_STREAMING_GESTURE_T_TO_B : SpmFlurryConstants.EVENT_ID_STREAMING_GESTURE_B_TO_T;
		}
		if (null != event) {
			SpmFlurryLogger.logEvent(event);
		}
		return null != event;
	}
}
