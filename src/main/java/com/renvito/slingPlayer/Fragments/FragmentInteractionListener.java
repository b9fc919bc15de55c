package com.renvito.slingPlayer.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Simple interface to receive fragment callback for data exchange <br>
 * 1. On Fragment creation, the caller to set the <br>
 *    arguments bundle to the fragment
 * 2. For setting initial values for the Fragment processing; set values  <br>
 *    directly to the bundle.
 * 3. Bundle manipulation APIs available in the base class. Use provided apis to <br>
 *    exchange data to and fro the container
 * 4. Callback from the Fragment to the container is routed through this <br>
 *    Interface (once registered).
 *     
 */
public interface FragmentInteractionListener 
{
	/**
	 * Handle this event for containers to receive data <br>
	 * <b>Caution---</b>Values stored would not be persisted once the app is killed or the fragment is
	 * destroyed 
	 * @param aSrc The {@link Fragment} source which need to update the caller
	 * @param aDataBundle Bundle containing the updated values from the fragment
	 */
	void onFragmentInteraction(final Fragment aSrc, final Bundle aDataBundle);
}
