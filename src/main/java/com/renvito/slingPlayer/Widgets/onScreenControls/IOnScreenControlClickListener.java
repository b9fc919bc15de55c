package com.renvito.slingPlayer.Widgets.onScreenControls;

/**
 * Callbacks from the on-screen remote controls.
 */
public interface IOnScreenControlClickListener
{
	/**
	 * Told after the remote sent a channel change (up, down or a typed channel).
	 */
	interface IChannelChangedListener
	{
		/**
		 * Carries no channel number. The listener only learns that a change was sent.
		 */
		void onChannelChanged();
	}
}
