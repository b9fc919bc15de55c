package com.renvito.slingPlayer.spmControl;

import com.renvito.slingPlayer.spmControl.SpmClosedCaptionConstants.SpmClosedCaptionColor;
import com.renvito.slingPlayer.spmControl.SpmClosedCaptionConstants.SpmClosedCaptionEdgeStyle;
import com.renvito.slingPlayer.spmControl.SpmClosedCaptionConstants.SpmClosedCaptionFontStyle;
import com.renvito.slingPlayer.spmControl.SpmClosedCaptionConstants.SpmClosedCaptionOpacity;
import com.renvito.slingPlayer.spmControl.SpmClosedCaptionConstants.SpmClosedCaptionPenSize;

/**
 * SpmClosedCaptionTextAttribs represents the text context 
 * properties to repeat the closed captions.
 *
 */
public class SpmClosedCaptionTextAttribs {
	/* stores the ESpmClosedCaptionFontStyle */
	private SpmClosedCaptionFontStyle _SpmClosedCaptionFontStyle; 
	/* stores the ESpmClosedCaptionPenSize*/
	private SpmClosedCaptionPenSize _SpmClosedCaptionFontSize;
	/* stores the SpmClosedCaptionColor*/
	private SpmClosedCaptionColor _SpmClosedCaptionFontColor;
	/* stores the SpmClosedCaptionOpacity*/
	private SpmClosedCaptionOpacity _SpmClosedCaptionFontOpacity;
	/* stores the ESpmClosedCaptionEdgeStyle*/
	private SpmClosedCaptionEdgeStyle _SpmClosedCaptionEdgeStyle;
	/* stores the SpmClosedCaptionColor*/
	private SpmClosedCaptionColor _SpmClosedCaptionEdgeColor;
	/* stores the SpmClosedCaptionColor*/
	private SpmClosedCaptionColor _SpmClosedCaptionBkgdColor;
	/* stores the SpmClosedCaptionOpacity*/
	private SpmClosedCaptionOpacity _SpmClosedCaptionBkgdOpacity;
	
	/**
     * Constructor of SpmClosedCaptionTextAttribs 
     */
	public SpmClosedCaptionTextAttribs() {
		// Every attribute starts at a pass-through constant rather than null. Getters on a fresh
		// object return null only if a setter later stored null.
		_SpmClosedCaptionFontStyle = SpmClosedCaptionFontStyle.ESpmClosedCaptionFontStylePassThrough; 
		// Font size is held in the pen size type, and its getter and setter use that same type.
		_SpmClosedCaptionFontSize = SpmClosedCaptionPenSize.ESpmClosedCaptionPenSizePassThrough;
		// Font, edge and background colours share one colour enum and the same starting constant.
		// Font and background opacity likewise share the opacity constant.
		_SpmClosedCaptionFontColor = SpmClosedCaptionColor.SpmClosedCaptionColorPassThrough;
		_SpmClosedCaptionFontOpacity = SpmClosedCaptionOpacity.SpmClosedCaptionOpacityPassThrough;
		_SpmClosedCaptionEdgeStyle = SpmClosedCaptionEdgeStyle.ESpmClosedCaptionEdgeStylePassThrough;
		_SpmClosedCaptionEdgeColor = SpmClosedCaptionColor.SpmClosedCaptionColorPassThrough;
		_SpmClosedCaptionBkgdColor = SpmClosedCaptionColor.SpmClosedCaptionColorPassThrough;
		_SpmClosedCaptionBkgdOpacity = SpmClosedCaptionOpacity.SpmClosedCaptionOpacityPassThrough;
	}
	
	/**
	 * Returns the text fontType of closed captions
	 * @return instance of SpmClosedCaptionFontStyle.
	 */
	public SpmClosedCaptionFontStyle getSpmClosedCaptionFontStyle() {
		// Returns the stored constant itself. Enum values need no copy.
		return _SpmClosedCaptionFontStyle;
	}
	
	/**
	 * Sets the text fontType of closed captions.
	 * @param _SpmClosedCaptionFontStyle font type as SpmClosedCaptionFontStyle.
	 */
	public void setSpmClosedCaptionFontStyle(
			SpmClosedCaptionFontStyle _SpmClosedCaptionFontStyle) {
		// Setters store the value as given with no check. Null is accepted and is returned by the
		// getter afterwards. SpmClosedCaptionOptions keeps this object by reference. A change made
		// here after setTextAttribs is therefore visible there, but it does not set the text
		// update bit again.
		this._SpmClosedCaptionFontStyle = _SpmClosedCaptionFontStyle;
	}
	
	/**
	 * Returns the text fontSize of closed captions.
	 * @return SpmClosedCaptionPenSize.
	 */
	public SpmClosedCaptionPenSize getSpmClosedCaptionFontSize() {
		return _SpmClosedCaptionFontSize;
	}
	
	/**
	 * Sets the text fontSize of repeat closed captions.
	 * @param _SpmClosedCaptionFontSize pen size as SpmClosedCaptionPenSize.
	 */
	public void setSpmClosedCaptionFontSize(
			SpmClosedCaptionPenSize _SpmClosedCaptionFontSize) {
		// Stored unchecked, like the font style. Any pen size constant, including pass-through, is
		// kept.
		this._SpmClosedCaptionFontSize = _SpmClosedCaptionFontSize;
	}
	
	/**
	 * Returns the text fontColor of repeat closed captions.
	 * @return SpmClosedCaptionColor.
	 */
	public SpmClosedCaptionColor getSpmClosedCaptionFontColor() {
		return _SpmClosedCaptionFontColor;
	}
	
	/**
	 * Sets the text fontColor of repeat closed captions.
	 * @param _SpmClosedCaptionFontColor font color as SpmClosedCaptionColor.
	 */
	public void setSpmClosedCaptionFontColor(
			SpmClosedCaptionColor _SpmClosedCaptionFontColor) {
		this._SpmClosedCaptionFontColor = _SpmClosedCaptionFontColor;
	}
	
	/**
	 * Returns the text foregroundOpacity of repeat closed captions.
	 * @return SpmClosedCaptionOpacity.
	 */
	public SpmClosedCaptionOpacity getSpmClosedCaptionFontOpacity() {
		return _SpmClosedCaptionFontOpacity;
	}
	
	/**
	 * Sets the text fontOpacity of repeat closed captions.
	 * @param _SpmClosedCaptionFontOpacity font opacity as SpmClosedCaptionOpacity.
	 */
	public void setSpmClosedCaptionFontOpacity(
			SpmClosedCaptionOpacity _SpmClosedCaptionFontOpacity) {
		// Font opacity is kept apart from background opacity. Setting one leaves the other
		// unchanged.
		this._SpmClosedCaptionFontOpacity = _SpmClosedCaptionFontOpacity;
	}
	
	/**
	 * Returns the text_FontEdgeStyle of repeat closed captions.
	 * @return SpmClosedCaptionEdgeStyle.
	 */
	public SpmClosedCaptionEdgeStyle getSpmClosedCaptionEdgeStyle() {
		return _SpmClosedCaptionEdgeStyle;
	}
	
	/**
	 * Sets the text fontEdgeType of repeat closed captions.
	 * @param _SpmClosedCaptionEdgeStyle font edge style as SpmClosedCaptionEdgeStyle.
	 */
	public void setSpmClosedCaptionEdgeStyle(
			SpmClosedCaptionEdgeStyle _SpmClosedCaptionEdgeStyle) {
		// This is the text edge style. The window edge style in SpmClosedCaptionWindowAttribs is a
		// separate field of the same enum type.
		this._SpmClosedCaptionEdgeStyle = _SpmClosedCaptionEdgeStyle;
	}
	
	/**
	 * Returns the text fontEdgeColor of repeat closed captions.
	 * @return SpmClosedCaptionColor.
	 */
	public SpmClosedCaptionColor getSpmClosedCaptionEdgeColor() {
		return _SpmClosedCaptionEdgeColor;
	}
	
	/**
	 * Sets the text EdgeColor of repeat closed captions.
	 * @param _SpmClosedCaptionEdgeColor font edge color as SpmClosedCaptionColor.
	 */
	public void setSpmClosedCaptionEdgeColor(
			SpmClosedCaptionColor _SpmClosedCaptionEdgeColor) {
		this._SpmClosedCaptionEdgeColor = _SpmClosedCaptionEdgeColor;
	}
	
	/**
	 * Returns the text backGroundColor of repeat closed captions.
	 * @return SpmClosedCaptionColor.
	 */
	public SpmClosedCaptionColor getSpmClosedCaptionBkgdColor() {
		return _SpmClosedCaptionBkgdColor;
	}
	
	/**
	 * Sets the text backGroundColor of repeat closed captions.
	 * @param _SpmClosedCaptionBkgdColor font background color as SpmClosedCaptionColor.
	 */
	public void setSpmClosedCaptionBkgdColor(
			SpmClosedCaptionColor _SpmClosedCaptionBkgdColor) {
		// Background colour applies to the text. The window colour is held in
		// SpmClosedCaptionWindowAttribs.
		this._SpmClosedCaptionBkgdColor = _SpmClosedCaptionBkgdColor;
	}
	
	/**
	 * Returns the text backGroundOpacity of repeat closed captions.
	 * @return SpmClosedCaptionOpacity.
	 */
	public SpmClosedCaptionOpacity getSpmClosedCaptionBkgdOpacity() {
		return _SpmClosedCaptionBkgdOpacity;
	}
	
	/**
	 * Sets the text backGroundOpacity of repeat closed captions.
	 * @param _SpmClosedCaptionBkgdOpacity font background opacity as SpmClosedCaptionOpacity.
	 */
	public void setSpmClosedCaptionBkgdOpacity(
			SpmClosedCaptionOpacity _SpmClosedCaptionBkgdOpacity) {
		this._SpmClosedCaptionBkgdOpacity = _SpmClosedCaptionBkgdOpacity;
	}
}
