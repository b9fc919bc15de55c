/*
 * Holds a single integer session state, the type the native session-state query returns, with a
 * getter and setter.
 */
package com.renvito.slingPlayer.spmC2P2;

public class SpmC2P2SessionState {

	private int _sessionState = 0;	
	
	public SpmC2P2SessionState(int aSessionState)
	{
		_sessionState = aSessionState;	
	}
	
	public int getSessionState() {
		return _sessionState;
	}

	public void setSessionState(int _sessionState) {
		this._sessionState = _sessionState;
	}	
}
