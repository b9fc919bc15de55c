package com.renvito.slingPlayer.spmRemote.ui.skin;

import android.graphics.Color;

/*
 * SBImageDrawState represents state of one image. An image can have multiple state as
 * described in the enum with their respective draw coordinates.
 */
public class SBImageDrawState {
	
	/**
	 * Each value is an index into the seven-slot array of SBImageDrawStateMap and is also passed
	 * to native code, so the numbers must stay 0 to 6 and unique.
	 */
	public enum ERemoteImageState {
		
		EImageState_Normal(0), // DEFAULT STATE
		EImageState_Normal_Hot(1), // IF A HOT IMAGE EXISTS
		EImageState_Pressed(2), // PRESSED STATE
		EImageState_Normal_Selected(3), // IF A SELECTED IMAGE EXISTS
		EImageState_Normal_Selected_Hot(4), // IF A SELECTED HOT IMAGE EXISTS
		EImageState_Pressed_Selected(5), // IF A SELECTED PRESSED IMAGE EXISTS
		EImageStateDisabled(6) // DISABLED STATE
		;
		
		int m_value = 0;
		ERemoteImageState(int value) {
			m_value = value;
		}
		
		int getValue() {
			return m_value;
		}
	}
	
	private int _imageIndex = -1;
	private int _xPosition = 0;
	private int _yPosition = 0;
	private int _iColor = 0;
	
	// ///////////////////////////////////////////////////////////////////////////////
	// @warning BE CAREFUL ABOUT THESE VALUES USED FOR CREATING THEM
	// ///////////////////////////////////////////////////////////////////////////////
	public SBImageDrawState(int imageIndex, int xPosition, int yPosition) {
		_imageIndex = imageIndex;
		_xPosition = xPosition;
		_yPosition = yPosition;
	}
	// ///////////////////////////////////////////////////////////////////////////////
	
	// ///////////////////////////////////////////////////////////////////////////////
	public SBImageDrawState(String strColor, int imageIndex, int xPosition, int yPosition) {
		_imageIndex = imageIndex;
		_xPosition = xPosition;
		_yPosition = yPosition;
		
		if (strColor != null) {
			try {
				// Integer.decode accepts "0x", "#" or octal forms. A parse failure is ignored and
				// leaves the color at 0.
				int iColor = Integer.decode(strColor);
				_iColor = reverseColor(iColor);
			}
			catch (Throwable t) {
			}
		}
	}
	
	// ///////////////////////////////////////////////////////////////////////////////
	private int reverseColor(int color) {
		
		// Swaps the red and blue channels and forces alpha to 0xFF. For example 0x123456 becomes
		// 0xFF563412.
		int blue = Color.red(color);
		int green = Color.green(color);
		int red = Color.blue(color);
		
		int reverseColor = Color.rgb(red, green, blue);
		
		return reverseColor;
	}
	
	public int getImageIndex() {
		
		return _imageIndex;
	}
	
	// ///////////////////////////////////////////////////////////////////////////////
	public int getXPosition() {
		
		return _xPosition;
	}
	
	// ///////////////////////////////////////////////////////////////////////////////
	public int getYPosition() {
		
		return _yPosition;
	}
	
	// ///////////////////////////////////////////////////////////////////////////////
	public int getColor() {
		
		return _iColor;
	}
}
