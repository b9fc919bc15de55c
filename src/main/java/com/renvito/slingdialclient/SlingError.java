/*
 * Mutable error code and text that discovery listeners receive, or null.
 */
package com.renvito.slingdialclient;

public class SlingError {
	/**
	 * Roku progress reports always send 0 here.
	 */
	public int 		errorCode;
	public String	errorDescription;
}
