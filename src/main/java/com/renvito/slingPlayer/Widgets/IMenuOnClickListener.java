/*
 * Callback that receives the action tag and dialog id of a picked row; SBSelectWindow closes its
 * window when the callback returns true.
 */
package com.renvito.slingPlayer.Widgets;

public interface IMenuOnClickListener
{
	public boolean onClickSelected(int actionTag, int dialogID);
}
