/*
 * Holds the draw states of one skin image set in a fixed array indexed by ERemoteImageState value,
 * filled by native code. loadStateMap clears the array, then asks JNILoadState for each state it
 * supports through loadState and stores each non-null result. getState reads a slot by the enum's
 * value, so it returns null for any state not loaded, including every state before the first
 * loadStateMap call.
 */
package com.renvito.slingPlayer.spmRemote.ui.skin;

import com.renvito.slingPlayer.spmRemote.ui.skin.SBImageDrawState.ERemoteImageState;

/*
 * Maintains state info for a series of images with each images having multiple states.
 * Each state can be addressed by valid enum value. Loading a valid state map is a must
 * before any state is accessed. otherwise it returns null
 */

public class SBImageDrawStateMap {
	static private final String TAG = "SMDrawStateMap";
	
	/**
	 * The ID and image count are stored only so their getters can return them.
	 */
	private final String _stateMapID;
	private final int _imageCount;
	private SBImageDrawState[] _drawStates;
	
	/**
	 * One slot per ERemoteImageState constant, whose values run 0 to 6 and index the array
	 * directly.
	 */
	private static final int MAX_STATE_COUNT = 7;
	
	// ///////////////////////////////////////////////////////////////////////////////
	public SBImageDrawStateMap(String strStateID, int a_imageCount) {
		
		_stateMapID = strStateID;
		_imageCount = a_imageCount;
		_drawStates = new SBImageDrawState[MAX_STATE_COUNT];
	}
	
	// ///////////////////////////////////////////////////////////////////////////////
	public String getStateMapID() {
		return _stateMapID;
	}
	
	// ///////////////////////////////////////////////////////////////////////////////
	public int getImageCount() {
		return _imageCount;
	}
	
	// ///////////////////////////////////////////////////////////////////////////////
	public void loadStateMap(int layout_index, int a_ControlIndex, int a_assetPosition) {
		
		// RESET
		for (int index = 0; index < MAX_STATE_COUNT; index++) {
			// Clearing first keeps states from a previous load from surviving when the new load
			// lacks them.
			_drawStates[index] = null;
		}
		
		SBImageDrawState _drawState = null;
		
		// Order is normal, pressed, disabled, hot, then selected; EImageState_Normal_Selected_Hot
		// (value 4) is never requested, so its slot stays null.
		_drawState = loadState(layout_index, a_ControlIndex, a_assetPosition, ERemoteImageState.EImageState_Normal.getValue());
		if (_drawState != null) {
			_drawStates[ERemoteImageState.EImageState_Normal.getValue()] = _drawState;
		}
		
		_drawState = loadState(layout_index, a_ControlIndex, a_assetPosition, ERemoteImageState.EImageState_Pressed.getValue());
		if (_drawState != null) {
			_drawStates[ERemoteImageState.EImageState_Pressed.getValue()] = _drawState;
		}
		
		_drawState = loadState(layout_index, a_ControlIndex, a_assetPosition, ERemoteImageState.EImageStateDisabled.getValue());
		if (_drawState != null) {
			_drawStates[ERemoteImageState.EImageStateDisabled.getValue()] = _drawState;
		}
		
		_drawState = loadState(layout_index, a_ControlIndex, a_assetPosition, ERemoteImageState.EImageState_Normal_Hot.getValue());
		if (_drawState != null) {
			_drawStates[ERemoteImageState.EImageState_Normal_Hot.getValue()] = _drawState;
		}
		
		_drawState = loadState(layout_index, a_ControlIndex, a_assetPosition, ERemoteImageState.EImageState_Normal_Selected.getValue());
		if (_drawState != null) {
			_drawStates[ERemoteImageState.EImageState_Normal_Selected.getValue()] = _drawState;
			
			// The pressed-selected state is requested only when a selected state exists.
			_drawState = loadState(layout_index, a_ControlIndex, a_assetPosition, ERemoteImageState.EImageState_Pressed_Selected.getValue());
			if (_drawState != null) {
				_drawStates[ERemoteImageState.EImageState_Pressed_Selected.getValue()] = _drawState;
			}
		}
		
	}// loadStateMap
	
	// ///////////////////////////////////////////////////////////////////////////////
	public SBImageDrawState getState(ERemoteImageState aState) {
		
		SBImageDrawState drawstate = (_drawStates[aState.getValue()]);
		drawstate = (drawstate != null) ? drawstate : null;
		
		return drawstate;
	}
	
	// ///////////////////////////////////////////////////////////////////////////////
	private SBImageDrawState loadState(int layout_index, int control_index, int asset_position, int drawState) {
		
		// The native method must be available from a loaded library; otherwise Java raises
		// UnsatisfiedLinkError here.
		SBImageDrawState imageDrawState = JNILoadState(layout_index, control_index, asset_position, drawState);
		
		return imageDrawState;
	}
	
	// ///////////////////////////////////////////////////////////////////////////////
	// NATIVE METHODS
	// ///////////////////////////////////////////////////////////////////////////////
	
	public native SBImageDrawState JNILoadState(int layoutIndex, int controlIndex, int assetPosition, int drawState);
	
}// end class
