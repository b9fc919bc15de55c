/*
 * Contract each remote pager page meets: a prebuilt view, an icon and title, session wiring, and
 * cleanUp to release its references.
 */
package com.renvito.slingPlayer.C2P2.SlingTv;

import android.view.View;

import com.renvito.slingPlayer.C2P2.Session.SpmC2P2SessionWrapper;

public interface SpmSlingTvPageFragment
{

	 public View getView();

	 public void cleanUp();

	 public void setSpmSlingRemoteHandler(SpmC2P2SessionWrapper aSpmC2P2SessionWrapper);

	 public int getIconResId();

	 public String getTitle();
}
