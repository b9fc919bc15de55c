/*
 * Delivers one queued SpmC2P2Event to a listener when run. The event and listener are fixed at
 * construction, and if either is null the event is logged and dropped. Any exception thrown by the
 * listener is caught and logged so it does not escape run().
 */
package com.renvito.slingPlayer.spmC2P2;

import com.renvito.slingPlayer.spmCommon.SpmLogger;

public class SpmC2P2EventHandler implements Runnable
{
    private static final String         TAG           = "SpmC2P2EventHandler";
    private SpmC2P2Event                _c2P2Event    = null;
    private ISpmC2P2EventListener       _c2P2Listener = null;
    
    SpmC2P2EventHandler(SpmC2P2Event aC2P2Event, ISpmC2P2EventListener aC2P2Listener)
    {
        _c2P2Event =  aC2P2Event;
        _c2P2Listener = aC2P2Listener; 
    }
    
    @Override
    public void run()
    {
        try
        {
            if(null != _c2P2Listener && null != _c2P2Event )
            {
                _c2P2Listener.handleC2P2Event(_c2P2Event);
            }else
            {
                SpmLogger.LOGString_Error(TAG, "SpmC2P2EventHandler::run _c2P2Listener or _c2P2Event is null!!");
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            SpmLogger.LOGString_Error(TAG, "SpmC2P2EventHandler::run got an exception!!");
        }
    }
}
