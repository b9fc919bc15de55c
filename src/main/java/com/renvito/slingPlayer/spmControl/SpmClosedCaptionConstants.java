/*
 * Gathers the numeric codes used for closed captions: lead limits, results of caption operations,
 * and enums for font style, pen size, edge style, service type, service number, color and opacity.
 * Each enum keeps an int code that getValue returns, and each has a static of method that maps an
 * int back to a constant through a switch. Every constant's code has its own case, so
 * of(x.getValue()) gives back x. Codes with no case never throw; of returns a fixed fallback
 * instead.
 */
package com.renvito.slingPlayer.spmControl;

public class SpmClosedCaptionConstants {
	
	/**
	 * Lower and upper bounds for a caption lead value; nothing in this file applies them.
	 */
	public static final int SPM_LIMIT_CC_LEAD_MIN     = 200;
	public static final int SPM_LIMIT_CC_LEAD_MAX     = 1500;
	
	/**
	 * The two non-negative codes report a finished or an asynchronously started operation, and the
	 * three negative codes report failure, an operation already running, or no support.
	 */
	public static final int CC_OPERATION_SUCCESS = 0 ; 
	public static final int CC_OPERATION_ASYNC_STARTED = 1 ; 
	public static final int CC_OPERATION_FAILURE = -1 ; 
	public static final int CC_OPERATION_INPROGRESS = -2 ; 
	public static final int CC_OPERATION_NOTSUPPORTED = -3 ; 
	
	public enum SpmClosedCaptionFontStyle {
		ESpmClosedCaptionFontStylePassThrough	(-1),
		ESpmClosedCaptionFontStyleDefault				(0),
		ESpmClosedCaptionFontStyleMonospacedSerifs		(1),
		ESpmClosedCaptionFontStyleProportionalSerifs	(2),
		ESpmClosedCaptionFontStyleMonospacedNoSerifs 	(3),
		ESpmClosedCaptionFontStyleProportionalNoSerifs (4),
		ESpmClosedCaptionFontStyleCasual				(5),
		ESpmClosedCaptionFontStyleCursive				(6),
		ESpmClosedCaptionFontStyleSmallCaps			(7);

		int m_value = 0;
		SpmClosedCaptionFontStyle(int value) {	m_value = value;}          
		public int getValue() {return m_value;}
		/**
		 * Maps a stored code back to a style; for example, of(3) gives MonospacedNoSerifs, while
		 * of(8) or of(-5) matches no case and yields PassThrough instead of failing.
		 */
		public static SpmClosedCaptionFontStyle of (int aType)
		{

			SpmClosedCaptionFontStyle type = ESpmClosedCaptionFontStylePassThrough;

			switch(aType)
			{
			case -1:
				type = ESpmClosedCaptionFontStylePassThrough;
				break;
			case 0:
				type = ESpmClosedCaptionFontStyleDefault;
				break;
			case 1:
				type = ESpmClosedCaptionFontStyleMonospacedSerifs;
				break;
			case 2:
				type = ESpmClosedCaptionFontStyleProportionalSerifs;
				break;
			case 3:
				type = ESpmClosedCaptionFontStyleMonospacedNoSerifs;
				break;
			case 4:
				type = ESpmClosedCaptionFontStyleProportionalNoSerifs;
				break;
			case 5:
				type = ESpmClosedCaptionFontStyleCasual;
				break;
			case 6:
				type = ESpmClosedCaptionFontStyleCursive;
				break;
			case 7:
				type = ESpmClosedCaptionFontStyleSmallCaps;
				break;
			}
			return type;
		}
	}
	
	/**
	 * The codes are not in size order: VerySmall is 3 and VeryLarge is 4, both after Large at 2,
	 * so compare sizes by constant rather than by code.
	 */
	public enum SpmClosedCaptionPenSize {
		ESpmClosedCaptionPenSizePassThrough(-1),
		ESpmClosedCaptionPenSizeSmall(0),
		ESpmClosedCaptionPenSizeStandard(1),
		ESpmClosedCaptionPenSizeLarge(2),
		ESpmClosedCaptionPenSizeVerySmall(3),
		ESpmClosedCaptionPenSizeVeryLarge(4);

		int m_value = 0;
		SpmClosedCaptionPenSize(int value) {	m_value = value;}
		public int getValue() {return m_value;}
		/**
		 * An unknown code such as 5 or -2 falls through the switch and returns PassThrough.
		 */
		public static SpmClosedCaptionPenSize of (int aType)
		{

			SpmClosedCaptionPenSize type = ESpmClosedCaptionPenSizePassThrough;

			switch(aType)
			{
			case -1:
				type = ESpmClosedCaptionPenSizePassThrough;
				break;
			case 0:
				type = ESpmClosedCaptionPenSizeSmall;
				break;
			case 1:
				type = ESpmClosedCaptionPenSizeStandard;
				break;
			case 2:
				type = ESpmClosedCaptionPenSizeLarge;
				break;
			case 3:
				type = ESpmClosedCaptionPenSizeVerySmall;
				break;
			case 4:
				type = ESpmClosedCaptionPenSizeVeryLarge;
				break;
			}
			return type;
		}

	}
	
	public enum SpmClosedCaptionEdgeStyle{
		ESpmClosedCaptionEdgeStylePassThrough(-1),
		ESpmClosedCaptionEdgeStyleNone(0),
		ESpmClosedCaptionEdgeStyleRaised(1),
		ESpmClosedCaptionEdgeStyleDepressed(2),
		ESpmClosedCaptionEdgeStyleUniform(3),
		ESpmClosedCaptionEdgeStyleShadowLeft(4),
		ESpmClosedCaptionEdgeStyleShadowRight(5);

		int m_value = 0;
		SpmClosedCaptionEdgeStyle(int value) {	m_value = value;}
		public int getValue() {return m_value;}
		/**
		 * Codes -1 to 5 map one to one; any other code, such as 6, returns PassThrough.
		 */
		public static SpmClosedCaptionEdgeStyle of (int aType)
		{

			SpmClosedCaptionEdgeStyle type = ESpmClosedCaptionEdgeStylePassThrough;

			switch(aType)
			{
			case -1:
				type = ESpmClosedCaptionEdgeStylePassThrough;
				break;
			case 0:
				type = ESpmClosedCaptionEdgeStyleNone;
				break;
			case 1:
				type = ESpmClosedCaptionEdgeStyleRaised;
				break;
			case 2:
				type = ESpmClosedCaptionEdgeStyleDepressed;
				break;
			case 3:
				type = ESpmClosedCaptionEdgeStyleUniform;
				break;
			case 4:
				type = ESpmClosedCaptionEdgeStyleShadowLeft;
				break;
			case 5:
				type = ESpmClosedCaptionEdgeStyleShadowRight;
				break;
			}
			return type;
		}

	}

	/**
	 * This enum has no pass-through constant and its codes start at 1, not 0.
	 */
	public enum SpmClosedCaptionServiceType{
		ESpmClosedCaptionService608(1),
		ESpmClosedCaptionService708(2);

		int m_value = 0;
		SpmClosedCaptionServiceType(int value) {	m_value = value;}
		public int getValue() {return m_value;}
		/**
		 * An unknown code such as 0 or 3 falls back to Service708, not to a pass-through value as
		 * in the styling enums.
		 */
		public static SpmClosedCaptionServiceType of (int aType)
		{

			SpmClosedCaptionServiceType type = ESpmClosedCaptionService708;

			switch(aType)
			{
			case 1:
				type = ESpmClosedCaptionService608;
				break;
			case 2:
				type = ESpmClosedCaptionService708;
				break;
			}
			return type;
		}

	}


	public enum SpmClosedCaptionService{
		ESpmClosedCaptionService1(1),
		ESpmClosedCaptionService2(2),
		ESpmClosedCaptionService3(3),
		ESpmClosedCaptionService4(4),
		ESpmClosedCaptionService5(5),
		ESpmClosedCaptionService6(6);

		int m_value = 0;
		SpmClosedCaptionService(int value) {	m_value = value;}
		public int getValue() {return m_value;}
		/**
		 * Codes 1 to 6 map one to one; any other code, such as 0 or 7, yields Service1.
		 */
		public static SpmClosedCaptionService of (int aType)
		{

			SpmClosedCaptionService type = ESpmClosedCaptionService1;

			switch(aType)
			{
			case 1:
				type = ESpmClosedCaptionService1;
				break;
			case 2:
				type = ESpmClosedCaptionService2;
				break;
			case 3:
				type = ESpmClosedCaptionService3;
				break;
			case 4:
				type = ESpmClosedCaptionService4;
				break;
			case 5:
				type = ESpmClosedCaptionService5;
				break;
			case 6:
				type = ESpmClosedCaptionService6;
				break;
			}
			return type;
		}

	}

	
	/**
	 * These constants lack the E prefix used by the enums above, so references must spell them as
	 * written here.
	 */
	public enum SpmClosedCaptionColor {
		SpmClosedCaptionColorPassThrough(-1),
		SpmClosedCaptionColorWhite(0),
		SpmClosedCaptionColorGreen(1),
		SpmClosedCaptionColorBlue(2),
		SpmClosedCaptionColorCyan(3),
		SpmClosedCaptionColorRed(4),
		SpmClosedCaptionColorYellow(5),
		SpmClosedCaptionColorMagenta(6),
		SpmClosedCaptionColorBlack(7);
		
		int m_value = 0;
		SpmClosedCaptionColor(int value) {	m_value = value;}
		public int getValue() {return m_value;}
		/**
		 * For example, of(7) gives Black, while of(8) matches no case and yields PassThrough.
		 */
		public static SpmClosedCaptionColor of (int aType)
		{

			SpmClosedCaptionColor type = SpmClosedCaptionColorPassThrough;

			switch(aType)
			{
			case -1:
				type = SpmClosedCaptionColorPassThrough;
				break;
			case 0:
				type = SpmClosedCaptionColorWhite;
				break;
			case 1:
				type = SpmClosedCaptionColorGreen;
				break;
			case 2:
				type = SpmClosedCaptionColorBlue;
				break;
			case 3:
				type = SpmClosedCaptionColorCyan;
				break;
			case 4:
				type = SpmClosedCaptionColorRed;
				break;
			case 5:
				type = SpmClosedCaptionColorYellow;
				break;
			case 6:
				type = SpmClosedCaptionColorMagenta;
				break;
			case 7:
				type = SpmClosedCaptionColorBlack;
				break;
			}
			return type;

		}

	}
	
	public enum SpmClosedCaptionOpacity {
		SpmClosedCaptionOpacityPassThrough(-1),
		SpmClosedCaptionOpacitySolid(0),
		SpmClosedCaptionOpacityFlash(1),
		SpmClosedCaptionOpacityTranslucent(2),
		SpmClosedCaptionOpacityTransparent(3);
		
		int m_value = 0;
		SpmClosedCaptionOpacity(int value) {	m_value = value;}
		public int getValue() {return m_value;}
		/**
		 * Codes -1 to 3 map one to one; a code such as 4 falls back to PassThrough.
		 */
		public static SpmClosedCaptionOpacity of (int aType)
		{

			SpmClosedCaptionOpacity type = SpmClosedCaptionOpacityPassThrough;

			switch(aType)
			{
			case -1:
				type = SpmClosedCaptionOpacityPassThrough;
				break;
			case 0:
				type = SpmClosedCaptionOpacitySolid;
				break;
			case 1:
				type = SpmClosedCaptionOpacityFlash;
				break;
			case 2:
				type = SpmClosedCaptionOpacityTranslucent;
				break;
			case 3:
				type = SpmClosedCaptionOpacityTransparent;
				break;
			}
			return type;

		}

	}
	
}
