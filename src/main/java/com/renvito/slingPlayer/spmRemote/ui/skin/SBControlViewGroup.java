/*
 * Builds one FrameLayout for a skin control, placed by the control's centre point and size, and
 * groups the SBControlCommand objects added to it so they share that frame's touch handling. A
 * static reference to the most recently created group is shared by all calls:
 * createControlViewGroup reuses it while a new control's top-left corner matches, and
 * removeLastAddedViewGroup clears it so the next call adds a fresh frame to the parent. Touches go
 * through onTouch, which picks a control on ACTION_DOWN and sends that gesture's later events to
 * it.
 */
package com.renvito.slingPlayer.spmRemote.ui.skin;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SBControlViewGroup implements View.OnTouchListener {
	
	public static final String	TAG	= "SBControlViewGroup";
	
	private static SBControlViewGroup _lastAddedViewGroup = null;
	
	private final FrameLayout _controlFrameLayout;
	private final List<SBControlCommand> _controls;
	
	private SBControlCommand _lastDownReceivedControl = null;
	
	// ///////////////////////////////////////////////////////////////////////////////
	public SBControlViewGroup(SBControlInfo controlInfo, Context context) {
		
		_controls = new ArrayList<SBControlCommand>();
		
		_controlFrameLayout = new FrameLayout(context);
		
		int controlWidth = controlInfo.getWidth();
		int controlHeight = controlInfo.getHeight();
		
		if (controlWidth > 0 && controlHeight > 0) {
			
			FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(controlWidth, controlHeight);
			
			// The centre is turned into a top-left margin with integer division, e.g. x 100 and
			// width 41 give 100 - 20 = 80.
			int left = controlInfo.getXPosition() - (controlInfo.getWidth() / 2);
			
			int top = controlInfo.getYPosition() - (controlInfo.getHeight() / 2);
			
			frameLayoutParams.leftMargin = left;
			frameLayoutParams.topMargin = top;
			_controlFrameLayout.setLayoutParams(frameLayoutParams);
			// Only a frame with positive width and height gets layout params and this touch
			// listener.
			_controlFrameLayout.setOnTouchListener(this);
		}
	}
	
	// ///////////////////////////////////////////////////////////////////////////////
	// Reuses the last added group when its position matches the control, otherwise adds a new one.
	public static SBControlViewGroup createControlViewGroup(Context context, SBControlInfo controlInfo, ViewGroup parentView) {
		
		SBControlViewGroup cntrlViewGroup = null;
		
		if (_lastAddedViewGroup == null) {
			
			cntrlViewGroup = createViewGroup(context, controlInfo, parentView);
		}
		else {
			
			cntrlViewGroup = _lastAddedViewGroup;
			
			int controlWidth = controlInfo.getWidth();
			int controlHeight = controlInfo.getHeight();
			
			int left = controlInfo.getXPosition() - (controlWidth / 2);
			
			int top = controlInfo.getYPosition() - (controlHeight / 2);
			
			FrameLayout cntrlViewFrameLayout = cntrlViewGroup.getFrameLayout();
			FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) (cntrlViewFrameLayout.getLayoutParams());
			
			// When the last group has no layout params, it is returned unchanged.
			if (frameLayoutParams != null) {
				// Only the top-left corner is compared, so a control with the same corner but a
				// different size still joins the existing group.
				if (left != frameLayoutParams.leftMargin || top != frameLayoutParams.topMargin) {
					cntrlViewGroup = createViewGroup(context, controlInfo, parentView);
				}
			}
		}
		return cntrlViewGroup;
	}
	
	private static SBControlViewGroup createViewGroup(Context context, SBControlInfo controlInfo, ViewGroup parentView) {
		
		SBControlViewGroup cntrlViewGroup = new SBControlViewGroup(controlInfo, context);
		// Recorded before the frame is attached, so the next createControlViewGroup call compares
		// against this group.
		_lastAddedViewGroup = cntrlViewGroup;
		
		FrameLayout controlFrame = cntrlViewGroup.getFrameLayout();
		parentView.addView(controlFrame);
		
		return cntrlViewGroup;
	}
	
	public static void removeLastAddedViewGroup() {
		_lastAddedViewGroup = null;
	}
	
	public FrameLayout getFrameLayout() {
		return _controlFrameLayout;
	}
	
	public void addControl(SBControlCommand control) {
		if (_controls != null && control != null) {
			_controls.add(control);
		}
	}
	
	// ///////////////////////////////////////////////////////////////////////////////
	public boolean onTouch(View dstView, MotionEvent event) {
		
		int x = (int) event.getX();
		int y = (int) event.getY();
		
		// Every action other than DOWN returns true; on DOWN the result is what the hit control
		// reports, or false when no control is hit.
		boolean isInBounds = true;
		int count = _controls.size();
		
		SBControlCommand control;
		
		final int action = event.getAction();
		
		if (action == MotionEvent.ACTION_DOWN) {
			
			isInBounds = false;
			// Scans from the most recently added control, so where controls overlap the later one
			// receives the touch.
			for (int i = count - 1; i >= 0; i--) {
				
				control = _controls.get(i);
				
				// x and y come from the event relative to this frame, and are tested against the
				// bounds of the control's background loader.
				if (control.getBackgroundLoader().contains(x, y)) {
					_lastDownReceivedControl = control;
					isInBounds = control.handleTouchEvent(dstView, event);
					break;
				}
			}
		}
		else if (_lastDownReceivedControl != null) {
			
			boolean handled = _lastDownReceivedControl.handleTouchEvent(dstView, event);
			
			// A click fires on UP only when the control's own touch handling returned false.
			if (action == MotionEvent.ACTION_UP && handled == false) {
				
				_lastDownReceivedControl.controlClick();
			}
		}
		
		return isInBounds;
		
	}// end method
	// ///////////////////////////////////////////////////////////////////////////////
	
}
