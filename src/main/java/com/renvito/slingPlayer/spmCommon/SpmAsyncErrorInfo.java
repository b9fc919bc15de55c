/*
 * Records one asynchronous error: an event number, nine descriptive strings and two reboot timing
 * integers, set in the constructor and read through getters. With no setters, only code in this
 * package can change the package-private fields afterwards.
 */
package com.renvito.slingPlayer.spmCommon;

public class SpmAsyncErrorInfo {   

	/**
	 * Fields have package access, so same-package classes can read or overwrite them without the
	 * getters; the initial values are always replaced by the only constructor.
	 */
	int     _asyncErrorEvent= 0;
	String  _asyncErrorCode= null; 
	String  _asyncErrorTime= null ;  
	String  _asyncErrorDesc= null;
	String _asyncErrorInfo = null; 
	String  _asyncErrorSeverity= null;
	String _asyncErrorOperation= null;  
	String  _asyncErrorSource= null;    
	String _asyncErrorContext= null;
	String  _asyncErrorRecovery= null;  

	/**
	 * The reboot timings are plain ints with no unit recorded in this class.
	 */
	int _asyncTimeBeforeReboot = 0;
	int   _asyncTimeForReboot = 0  ;


	/**
	 * Arguments are stored by position without checks, so swapping two String arguments silently
	 * swaps the fields; nulls are kept as nulls.
	 */
	public SpmAsyncErrorInfo(int asyncErrorEvent,String asyncErrorCode, String asyncErrorTime, String asyncErrorDesc,String asyncErrorInfo,String asyncErrorSeverity,String asyncErrorOperation,String asyncErrorSource,String asyncErrorContext,String asyncErrorRecovery,int asyncTimeBeforeReboot, int asyncTimeForReboot) {

		// init the fields
		_asyncErrorEvent  = asyncErrorEvent;
		_asyncErrorCode  = asyncErrorCode;
		_asyncErrorTime  = asyncErrorTime;
		_asyncErrorDesc  = asyncErrorDesc;
		_asyncErrorInfo      = asyncErrorInfo;
		_asyncErrorSeverity      = asyncErrorSeverity;
		_asyncErrorOperation     = asyncErrorOperation;
		_asyncErrorSource        = asyncErrorSource;
		_asyncErrorContext      = asyncErrorContext;
		_asyncErrorRecovery     = asyncErrorRecovery;
		_asyncTimeBeforeReboot      = asyncTimeBeforeReboot;
		_asyncTimeForReboot       = asyncTimeForReboot;
	}

	public int getAsyncErrorEvent() {
		return _asyncErrorEvent;
	}
	public String getAsyncErrorCode() {
		return _asyncErrorCode;
	}
	public String getAsyncErrorTime() {
		return _asyncErrorTime;
	}
	public String getAsyncErrorDesc() {
		return _asyncErrorDesc;
	}
	public String getAsyncErrorInfo() {
		return _asyncErrorInfo;
	}
	public String getAsyncErrorSeverity() {
		return _asyncErrorSeverity;
	}
	public String getAsyncErrorOperation() {
		return _asyncErrorOperation;
	}
	public String getAsyncErrorSource() {
		return _asyncErrorSource;
	}
	public String getAsyncErrorContext() {
		return _asyncErrorContext;
	}
	public String getAsyncErrorRecovery() {
		return _asyncErrorRecovery;
	}

	
	public int getAsyncTimeBeforeReboot() {
		return _asyncTimeBeforeReboot;
	}

	public int getAsyncTimeForReboot() {
		return _asyncTimeForReboot;
	}
}
