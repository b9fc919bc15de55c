package com.renvito.slingPlayer.C2P2.SlingTv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * EditText that reports enter and back key presses to a listener.
 */
public class SpmBackEditText extends EditText
{
    /*EditText call back to the UI*/
    public interface IOnSpmBackEditListener
    {
        void onEditKeyPress(int keyCode, KeyEvent event);
    }
    
    /**ISpmBackEdit listener*/
    IOnSpmBackEditListener mISpmBackEditListener;
    
    /**
     * Constructor called from xml inflater.
     * @param context instance of the context
     * @param attrs instance of attribute set which contain attributes to the view
     */
    public SpmBackEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    /**
     * To set the ISpmBackEdit listener callback.
     * @param aISpmBackEditListener - instance of ISpmBackEdit listener callback.
     */
    void setOnSpmBackEditListener(IOnSpmBackEditListener aISpmBackEditListener)
    {
        mISpmBackEditListener = aISpmBackEditListener;
    }
    
    /**
     * Gets called when key is released.
     * @param keyCode - Key code detected.
     * @param event - instance of the KeyEvent.
     * @return true if the event is consumed else false. 
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
      boolean result = false;
      
      // Enter is handled on key release. With no listener it falls through to the default EditText
      // handling.
      if(keyCode == KeyEvent.KEYCODE_ENTER && mISpmBackEditListener!=null)
      {
          mISpmBackEditListener.onEditKeyPress(keyCode, event);
          result = true;
      }
      
      if(!result)
      {
          result =  super.onKeyUp(keyCode, event);
      }
      return result;
    }
    
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event)
    {
      boolean result = false;
      
      // Back is caught before the input method, which would otherwise use it to hide the soft
      // keyboard. The action is not checked, so the listener is called for both the down and the
      // up event of one press.
      if(keyCode == KeyEvent.KEYCODE_BACK&& mISpmBackEditListener!=null)
      {
          mISpmBackEditListener.onEditKeyPress(keyCode, event);
          result = true;
      }
      
      if(!result)
      {
          result =  super.onKeyPreIme(keyCode, event);
      }
      return result;
    }
}
