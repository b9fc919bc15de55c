package com.renvito.slingPlayer.C2P2.Ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The C2P2 screens' pager, as declared in their layouts.
 */
public class SpmC2P2ViewPager extends ViewPager {

	public SpmC2P2ViewPager(Context context) {
		super(context);
	}

	/**
	 * Layout inflation calls this constructor for a pager declared in XML.
	 */
	public SpmC2P2ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
