package com.renvito.slingPlayer.spmControl;

import com.renvito.slingPlayer.spmControl.SpmClosedCaptionConstants.SpmClosedCaptionColor;
import com.renvito.slingPlayer.spmControl.SpmClosedCaptionConstants.SpmClosedCaptionEdgeStyle;
import com.renvito.slingPlayer.spmControl.SpmClosedCaptionConstants.SpmClosedCaptionOpacity;

/**
 * SpmClosedCaptionWindowAttribs represents the window context attributes.
 *
 */
public class SpmClosedCaptionWindowAttribs {
    /* stores the SpmClosedCaptionColor*/
	private SpmClosedCaptionColor _SpmClosedCaptionWindowColor;
	/* stores the SpmClosedCaptionOpacity*/
	private SpmClosedCaptionOpacity _SpmClosedCaptionWindowOpacity;
	/* stores the ESpmClosedCaptionEdgeStyle*/
	private SpmClosedCaptionEdgeStyle _SpmClosedCaptionEdgeStyle;
	
	/**
     * Constructor of SpmClosedCaptionWindowAttribs 
     */
	public SpmClosedCaptionWindowAttribs() {
		// All three start at pass-through constants, so getters on a fresh object return non-null
		// values. The edge style uses the same enum as the text edge style.
		_SpmClosedCaptionWindowColor = SpmClosedCaptionColor.SpmClosedCaptionColorPassThrough;
		_SpmClosedCaptionWindowOpacity = SpmClosedCaptionOpacity.SpmClosedCaptionOpacityPassThrough;
		_SpmClosedCaptionEdgeStyle  = SpmClosedCaptionEdgeStyle.ESpmClosedCaptionEdgeStylePassThrough;
	}
	
	/**
	 * Returns the WindowColor of repeat closed captions.
	 * @return SpmClosedCaptionColor.
	 */
	public SpmClosedCaptionColor getSpmClosedCaptionWindowColor() {
		return _SpmClosedCaptionWindowColor;
	}
	
	/**
	 * Sets the windowColor of closed captions.
	 * @param _SpmClosedCaptionWindowColor window background color as SpmClosedCaptionColor.
	 */
	public void setSpmClosedCaptionWindowColor(
			SpmClosedCaptionColor _SpmClosedCaptionWindowColor) {
		// Stored unchecked, and null is accepted. SpmClosedCaptionOptions keeps this object by
		// reference. A change after setWindowAttribs is visible there without setting the window
		// update bit again.
		this._SpmClosedCaptionWindowColor = _SpmClosedCaptionWindowColor;
	}
	
	/**
	 * Returns the windowOpacity of repeat closed captions.
	 * @return SpmClosedCaptionOpacity.
	 */
	public SpmClosedCaptionOpacity getSpmClosedCaptionWindowOpacity() {
		return _SpmClosedCaptionWindowOpacity;
	}
	
	/**
	 * Sets the windowOpacity of repeat closed captions.
	 * @param _SpmClosedCaptionWindowOpacity window background opacity as SpmClosedCaptionOpacity.
	 */
	public void setSpmClosedCaptionWindowOpacity(
			SpmClosedCaptionOpacity _SpmClosedCaptionWindowOpacity) {
		// Window opacity is separate from the text background opacity in
		// SpmClosedCaptionTextAttribs.
		this._SpmClosedCaptionWindowOpacity = _SpmClosedCaptionWindowOpacity;
	}
	
	/**
	 * Returns the window edge style of repeat closed captions.
	 * @return SpmClosedCaptionEdgeStyle.
	 */
	public SpmClosedCaptionEdgeStyle getSpmClosedCaptionEdgeStyle() {
		return _SpmClosedCaptionEdgeStyle;
	}
	
	/**
	 * Sets the window edge style of repeat closed captions.
	 * @param _SpmClosedCaptionEdgeStyle window background edge style as SpmClosedCaptionEdgeStyle.
	 */
	public void setSpmClosedCaptionEdgeStyle(
			SpmClosedCaptionEdgeStyle _SpmClosedCaptionEdgeStyle) {
		this._SpmClosedCaptionEdgeStyle = _SpmClosedCaptionEdgeStyle;
	}
	
}
