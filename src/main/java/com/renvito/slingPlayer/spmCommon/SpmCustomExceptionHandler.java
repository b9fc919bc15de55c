/*
 * Logs any uncaught exception and zips and emails the logs, then passes the exception to the
 * default handler that was installed when this handler was constructed.
 */
package com.renvito.slingPlayer.spmCommon;

public class SpmCustomExceptionHandler implements Thread.UncaughtExceptionHandler{

	private Thread.UncaughtExceptionHandler _defaultUEH;

	public SpmCustomExceptionHandler() { 
		_defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
	}

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
      
    	SpmLogger.LOGString_Exception(ex);
    	
    	//Zip logs and send email
    	SpmLogger.ZipAndEmailLogs();
    	
        _defaultUEH.uncaughtException(thread, ex);
    }      
}
