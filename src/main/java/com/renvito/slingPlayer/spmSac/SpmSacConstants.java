/*
 * Holds SAC enums; ESACUpdateType attaches an explicit integer to each kind of update that
 * UpdateBox accepts.
 */
package com.renvito.slingPlayer.spmSac;

/**
 * Constants to used by sac layer.
 */
public class SpmSacConstants 
{
    
    /*****************************************************************************************************/
    /*                                    Constants intended for SAC                                     */
    /*****************************************************************************************************/
    public enum ESACUpdateType
    {
        /**
         * The values 0 to 7 happen to equal declaration order, but GetValue reads m_value, so
         * reordering entries does not change the numbers.
         */
        EAdd                (0), 
        EEdit               (1), 
        EDelete             (2), 
        EReorder            (3),
        EAddList            (4),
        EEditList           (5),
        EDeleteList         (6),
        EUpdateFavList      (7);

        int                 m_value     =   0;

        ESACUpdateType(int mValue)
        {
            m_value = mValue;
        }

        int GetValue()
        {
            return m_value;
        }
    }
}
