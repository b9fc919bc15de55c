/*
 * Carries seven integer details of an HTTP-related async notification, set by the constructor and
 * read through capitalised getters.
 */
package com.renvito.slingPlayer.spmCommon;

public class SpmAsyncInfo {

	int _httpDetails = 0;
	int _httpStatus  =  0;
	/**
	 * The -1 defaults for signal info, width and height are never observed, since the only
	 * constructor assigns every field.
	 */
	int _httpSignalInfo = -1;
	int _httpResolution = 0;
	int _httpBitrate = 0;
	int _httpVWidth = -1;
	int _httpVHeight = -1;

	public SpmAsyncInfo(int aHttpDetails,int aHttpStatus,int aHttpSignalInfo,int aHttpResolution,int aHttpBitrate,int aHttpVWidth,int aHttpVHeight) {

		_httpDetails = aHttpDetails;
		_httpStatus  = aHttpStatus;
		_httpSignalInfo = aHttpSignalInfo;
		_httpResolution = aHttpResolution;
		_httpBitrate = aHttpBitrate;
		_httpVWidth = aHttpVWidth;
		_httpVHeight = aHttpVHeight;
	}

	public  int GetHttpStatus(){
		return _httpStatus ;
	}
	
	public  int GetHttpDetails(){
		return _httpDetails ;
	}

	public  int GetHttpSignalInfo(){
		return _httpSignalInfo ;
	}

	public  int GetHttpResolution(){
		return _httpResolution ;	
	}
	public  int GetHttpBitrate(){
		return _httpBitrate ;	
	}
	public  int GetHttpVWidth(){
		return _httpVWidth ;	
	}	
	public  int GetHttpVHeight(){
		return _httpVHeight ;	
	}


}
