/*
 * Engine subclass whose initialize and uninitialize overrides add nothing of their own; each
 * forwards straight to SpmEngine with the same arguments.
 */
package com.renvito.slingPlayer.spmEPG.engine;

import android.content.Context;

import com.renvito.slingPlayer.spmCommon.SpmEngine;
import com.renvito.slingPlayer.spmCommon.SpmEventListener;

public class SpmEPGEngine extends SpmEngine{

	/*
	 * Initialize EPG engine
	 */
	@Override
	public eOperationStatus engineInitialize(Context apContext,String az_DeviceId, String az_ProductName,String az_ProductVersion,SpmEventListener aEpgEventListener){
		// The status from the base class goes back to the caller unchanged.
		return super.engineInitialize(apContext,az_DeviceId, az_ProductName,az_ProductVersion,aEpgEventListener);

	}
	
	/*
	 * Unintitalize EPG ENGINE.
	 */
	@Override
	public void engineUninitialize(){
		super.engineUninitialize();
	}
}
