/*
 * Shows an on-screen numeric keypad inside a parent view group, where the user builds a channel
 * number from digits with at most one dot, and passes it to a listener. The constructor inflates a
 * layout picked by mode, looks up each control by resource name, routes all their clicks to this
 * object, and leaves the keypad invisible. EnableView shows or hides it, with or without a fade,
 * resets the display text, and on showing rebuilds the row of recent-channel buttons from the
 * recents cache. onClick checks recent buttons first, then clear and delete, then digit, dot and
 * enter keys under length limits.
 */
package com.renvito.slingPlayer.Widgets.onScreenControls;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvito.slingPlayer.Analytics.SlingAnalytics;
import com.renvito.slingPlayer.Animation.SBOnscreenCtlAnimationHandler;
import com.renvito.slingPlayer.Animation.SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType;
import com.renvito.slingPlayer.DataBaseUtils.SBRecentChannels;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmControl.streaming.engine.SpmStreamingEngine;

import java.util.ArrayList;

/**
 * Acts as the single click listener for every key, for the clear and delete images and for each
 * generated recent-channel button.
 */
public class SBOnScreenKeyPad implements View.OnClickListener
{    
	/**
	 * The modes are compared with == and never combined as flags; the SlingTV mode is rewritten to
	 * the home-channel mode during inflation.
	 */
	public static final int KEY_PAD_MODE_HOME_CHANNEL_		= 1;
	public static final int KEY_PAD_MODE_REMOTE_			= 2;
	public static final int KEY_PAD_MODE_SLINGTV_			= 4;
	private ViewGroup		mParentViewGroup				= null;
	private Context			_context						= null;
	private ViewGroup		mKeyPadView						= null;
	private Button			mEnterButton					= null;
	private Button			mButton1						= null;
	private Button			mButton2						= null;
	private Button			mButton3						= null;
	private Button			mButton4						= null;
	private Button			mButton5						= null;
	private Button			mButton6						= null;
	private Button			mButton7						= null;
	private Button			mButton8						= null;
	private Button			mButton9						= null;
	private Button			mButton0						= null;
	private Button			mDotButton						= null;
	private TextView		mtextView						= null;
	private OnScreenKeyPadListener		mList				= null;
	private ImageView		mImageView						= null;
	private ImageView		mDelView						= null;
	private ViewGroup		mRecentsGroup					= null;
	/**
	 * Holds the constructor's mode until InflateViews maps the SlingTV mode to the home-channel
	 * mode, so later checks see only home-channel or remote.
	 */
	int 					mKeyPadMode						= 0;
	/**
	 * True while the keypad is shown; EnableView does nothing when asked for the state it already
	 * has.
	 */
	boolean					m_UIState						= false;
	private String			mDefaultText					= null;
	private String			mEnterButtonText				= null;
	SBOnscreenCtlAnimationHandler m_AnimationHandler		= null;
	private Button[]		m_Recent_buttons				= null;
	private LinearLayout	m_Recent_buttons_Layout			= null;
	private TextView		m_Recenttext					= null;
	private int				m_iNoOfRecents					= 0;
	/**
	 * Placeholder read from the text view after inflation; the display shows it when nothing has
	 * been typed, and digit presses treat it as empty text.
	 */
	private String			m_DisplayPrompt					= null;
	private SBRecentChannels _recentChannels			    = null;

	/**
	 * Callback that receives the typed text on enter, or the label of a tapped recent-channel
	 * button.
	 */
	public interface OnScreenKeyPadListener
	{
		void ChannelEntered(String channel);
	}

	/**
	 * Inflates and attaches the keypad right away, so the parent view group must already exist.
	 */
	public SBOnScreenKeyPad(ViewGroup aParentViewGroup, Context aContext, OnScreenKeyPadListener aList, int aKeyPadMode, SBRecentChannels aRecentChannels)                                            
	{
		//CTOR. 
		_context = aContext;
		mParentViewGroup = aParentViewGroup;
		mList = aList;
		mKeyPadMode = aKeyPadMode;
		_recentChannels = aRecentChannels;
		InflateViews();
	}
	
	/**
	 * Clears the placeholder when a default text is set, so clear and delete then reset the
	 * display to an empty string rather than to a prompt.
	 */
	public void SetDefaultText(String aDefaultText, String aEnterButtonText)
	{
		if(mtextView != null && aDefaultText != null)
		{
			mDefaultText = aDefaultText;
			m_DisplayPrompt = "";
			mtextView.setText(aDefaultText);
		}
		
		if(mEnterButton != null && aEnterButtonText != null)
		{
			mEnterButtonText = aEnterButtonText;
			mEnterButton.setText(aEnterButtonText);
		}
	}
	
	/**
	 * Drops the view reference and marks the keypad hidden; the object does not inflate again, so
	 * it needs a new instance to be shown again.
	 */
	public void RemoveFromTree(ViewGroup aParent)
	{
		aParent.removeView(mKeyPadView);
		mKeyPadView = null;
		m_UIState = false;
	}
	
	/**
	 * Inflating with the parent as root attaches the layout to it, which is why the keypad is then
	 * found by id in the parent.
	 */
	private void InflateViews()
	{	
		LayoutInflater lLyoutInflater = (LayoutInflater)_context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
		int onScreenKeypadLayoutId = com.renvito.slingPlayer.Utilities.SpmAppUtils.getFileResourceID(_context, "layout", "onscreenkeypad", false);
		
		// The layout is chosen before the SlingTV remap below, so SlingTV mode gets the default
		// layout but home-channel behaviour everywhere else.
		if(KEY_PAD_MODE_HOME_CHANNEL_ == mKeyPadMode)
		{
			onScreenKeypadLayoutId = com.renvito.slingPlayer.Utilities.SpmAppUtils.getFileResourceID(_context, "layout", "onscreenkeypadhome", false);
		}
		
		/*
		 *  We do not know whether a SlingTV channel has been selected or not,
		 *  so KEY_PAD_MODE_SLINGTV_ is treated like the HomeChannel case.
		 */
		if(KEY_PAD_MODE_SLINGTV_ == mKeyPadMode)
		{
		    //doing this to make sure these flags should not handled in the other case.
			mKeyPadMode = KEY_PAD_MODE_HOME_CHANNEL_;
		}
		
		lLyoutInflater.inflate(onScreenKeypadLayoutId, mParentViewGroup);
		
		int onScreenKeypadId = com.renvito.slingPlayer.Utilities.SpmAppUtils.getFileResourceID(_context, "id", "on_screen_kay_pad", false);
		mKeyPadView = (ViewGroup) mParentViewGroup.findViewById(onScreenKeypadId);
		
		int enterButtonId = com.renvito.slingPlayer.Utilities.SpmAppUtils.getFileResourceID(_context, "id", "enterbutton", false);
		mEnterButton = (Button) mKeyPadView.findViewById(enterButtonId);
		
		int button01Id = com.renvito.slingPlayer.Utilities.SpmAppUtils.getFileResourceID(_context, "id", "Button01", false);
		mButton1 = (Button) mKeyPadView.findViewById(button01Id);
		
		int button02Id = com.renvito.slingPlayer.Utilities.SpmAppUtils.getFileResourceID(_context, "id", "Button02", false);
		mButton2 = (Button) mKeyPadView.findViewById(button02Id);
		
        int button03Id = com.renvito.slingPlayer.Utilities.SpmAppUtils.getFileResourceID(_context, "id", "Button03", false);
		mButton3 = (Button) mKeyPadView.findViewById(button03Id);
		
		int button04Id = com.renvito.slingPlayer.Utilities.SpmAppUtils.getFileResourceID(_context, "id", "Button04", false);
		mButton4 = (Button) mKeyPadView.findViewById(button04Id);
		
		int button05Id = com.renvito.slingPlayer.Utilities.SpmAppUtils.getFileResourceID(_context, "id", "Button05", false);
		mButton5 = (Button) mKeyPadView.findViewById(button05Id);
		
		int button06Id = com.renvito.slingPlayer.Utilities.SpmAppUtils.getFileResourceID(_context, "id", "Button06", false);
		mButton6 = (Button) mKeyPadView.findViewById(button06Id);
		
		int button07Id = com.renvito.slingPlayer.Utilities.SpmAppUtils.getFileResourceID(_context, "id", "Button07", false);
		mButton7 = (Button) mKeyPadView.findViewById(button07Id);
		
		int button08Id = com.renvito.slingPlayer.Utilities.SpmAppUtils.getFileResourceID(_context, "id", "Button08", false);
		mButton8 = (Button) mKeyPadView.findViewById(button08Id);
		
		int button09Id = com.renvito.slingPlayer.Utilities.SpmAppUtils.getFileResourceID(_context, "id", "Button09", false);
		mButton9 = (Button) mKeyPadView.findViewById(button09Id);
		
		int button00Id = com.renvito.slingPlayer.Utilities.SpmAppUtils.getFileResourceID(_context, "id", "Button00", false);
		mButton0 = (Button) mKeyPadView.findViewById(button00Id);
		
		int clearButtonKeypadId = com.renvito.slingPlayer.Utilities.SpmAppUtils.getFileResourceID(_context, "id", "clearbuttonKeypad", false);
		mImageView = (ImageView)mKeyPadView.findViewById(clearButtonKeypadId);
		mImageView.setOnClickListener(this);
		
		int delButtonKeypadId = com.renvito.slingPlayer.Utilities.SpmAppUtils.getFileResourceID(_context, "id", "delbuttonKeypad", false);
		mDelView = (ImageView)mKeyPadView.findViewById(delButtonKeypadId);
		mDelView.setOnClickListener(this);
		// The dot stays usable when no streaming engine exists only in home-channel mode; in
		// remote mode a missing engine leaves isDot false and disables the dot key.
		boolean isDot = false;
		final SpmStreamingEngine spmStreamingEngine = SpmStreamingEngine.getPlayerEngineInstance();
		if (spmStreamingEngine != null) {
		    spmStreamingEngine.initializeVideoInput();
		    isDot = spmStreamingEngine.isDotSupported();
		}

		int buttonDotId = com.renvito.slingPlayer.Utilities.SpmAppUtils.getFileResourceID(_context, "id", "Buttondot", false);
		mDotButton = (Button) mKeyPadView.findViewById(buttonDotId);
		// Disabling the dot key in remote mode also turns off the automatic dot after five digits
		// in onClick.
		if (!isDot) {
		    if (mKeyPadMode != KEY_PAD_MODE_HOME_CHANNEL_) {
                mDotButton.setEnabled(false);
		    }
		}
		
		int channelnumber1Id = com.renvito.slingPlayer.Utilities.SpmAppUtils.getFileResourceID(_context, "id", "channelnumber1", false);
		mtextView = (TextView) mKeyPadView.findViewById(channelnumber1Id);
		
		mEnterButton.setOnClickListener(this);
		mButton0.setOnClickListener(this);
		mButton1.setOnClickListener(this);
		mButton2.setOnClickListener(this);
		mButton3.setOnClickListener(this);
		mButton4.setOnClickListener(this);
		mButton5.setOnClickListener(this);
		mButton6.setOnClickListener(this);
		mButton7.setOnClickListener(this);
		mButton8.setOnClickListener(this);
		mButton9.setOnClickListener(this);
		mDotButton.setOnClickListener(this);
		// Read after inflation so the prompt is whatever initial text the layout gives the channel
		// field.
		m_DisplayPrompt = mtextView.getText().toString();	
		
		// Both fade types are registered up front so EnableView can later start or cancel either
		// one by type.
		m_AnimationHandler = new SBOnscreenCtlAnimationHandler(_context, mKeyPadView);
		//now set the animation types...
		m_AnimationHandler.setAnimationTypes(SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);
		m_AnimationHandler.setAnimationTypes(SBOnscreenCtlAnimationType.BOTTOM_FADE_OUT);
		
		if(mKeyPadMode == KEY_PAD_MODE_HOME_CHANNEL_)
		{
			mKeyPadView.setBackground(null);
		}
		
		// Starts hidden while m_UIState is false, which keeps the view and the state flag in step.
		mKeyPadView.setVisibility(View.INVISIBLE);

	}
	
	/**
	 * Rebuilds the recents row on every show, removing the old placeholder text and old button row
	 * first so repeated shows do not stack duplicate views.
	 */
	void FillRecents()
	{
		if(_recentChannels != null)
		{
    		ArrayList<String> RecentsCache = _recentChannels.getAllRecentChannelsFromCache();
    		int recentsHoriViewId = com.renvito.slingPlayer.Utilities.SpmAppUtils.getFileResourceID(_context, "id", "recents_hori_view", false);
    		mRecentsGroup = (ViewGroup) mKeyPadView.findViewById(recentsHoriViewId);
    		
    		// With no cache, a "not added" text is added only once, guarded by the null check on
    		// m_Recenttext.
    		if (RecentsCache == null)
    		{
        		if (m_Recenttext == null)
        		{
        			m_Recenttext = new TextView(_context);
        			ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT , ViewGroup.LayoutParams.FILL_PARENT);
        			m_Recenttext.setLayoutParams(param);
        			m_Recenttext.setGravity(Gravity.CENTER);
        			if(_context != null)
        			{
        				int color1 = _context.getResources().getColor(R.color.recents_color);
        				m_Recenttext.setTextColor(color1);
        			}
        			m_Recenttext.setText(R.string.Recents_Not_Added);
        			mRecentsGroup.addView(m_Recenttext);
        		}
        	}
    		else
    		{
        		if (m_Recenttext != null)
        		{
        			mRecentsGroup.removeView(m_Recenttext);
        			m_Recenttext = null;
        		}
        
        		if(m_Recent_buttons_Layout != null)
        		{
        			mRecentsGroup.removeView(m_Recent_buttons_Layout);
        			m_Recent_buttons_Layout = null;
        		}
        
        		m_Recent_buttons_Layout = new LinearLayout(_context);
        		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
        		m_Recent_buttons_Layout.setLayoutParams(params);
        		m_Recent_buttons_Layout.setOrientation(LinearLayout.HORIZONTAL);
        
        		int i, j;
        		// m_iNoOfRecents is updated alongside the new array because onClick loops over
        		// this count to match recent buttons; an empty list gives an empty row and zero
        		// buttons.
        		m_iNoOfRecents = RecentsCache.size();
        		m_Recent_buttons = new Button[m_iNoOfRecents];
        		// Walks the cache from its last entry to its first, so for a cache of A, B, C the
        		// buttons read C, B, A from left to right.
        		for (i = m_iNoOfRecents - 1, j = 0; i >= 0; i--, j++)
        		{
        			String item = RecentsCache.get(i);
        			m_Recent_buttons[j] = new Button(_context);
        			ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
        			m_Recent_buttons[j].setLayoutParams(param);
        			m_Recent_buttons[j].setText(item);
        			int btnRecentsDrawableId = com.renvito.slingPlayer.Utilities.SpmAppUtils.getFileResourceID(_context, "drawable", "btn_recents", false);
        			m_Recent_buttons[j].setBackgroundResource(btnRecentsDrawableId);
        			if(_context != null)
        			{
        				int color1 = _context.getResources().getColor(R.color.solid_gray);
        				m_Recent_buttons[j].setTextColor(color1);
        			}

        			m_Recent_buttons[j].setOnClickListener(this);
        			// Each button is followed by a divider image that shares the button's layout
        			// params and is stretched to fill them.
        			ImageView line = new ImageView(_context);
        			line.setLayoutParams(param);
        			int numericRecentDividerLineDrawableId = com.renvito.slingPlayer.Utilities.SpmAppUtils.getFileResourceID(_context, "drawable", "numeric_recent_divider_line", false);
        			line.setImageResource(numericRecentDividerLineDrawableId);
        			line.setScaleType(ScaleType.FIT_XY);
        			m_Recent_buttons_Layout.addView(m_Recent_buttons[j]);
        			m_Recent_buttons_Layout.addView(line);
        		}
        
        		m_Recent_buttons_Layout.setGravity(Gravity.CENTER_HORIZONTAL);
        		mRecentsGroup.addView(m_Recent_buttons_Layout);
    		}
		}
	}
	
	/**
	 * The state check comes first, so a repeated show or hide starts no animation and does not
	 * reset the text.
	 */
	public void EnableView(boolean aEnable, boolean aAnimate)
	{
		//make sure we re not in the same state...
		if(m_UIState != aEnable)
		{
			// An animated hide only starts the fade-out; no visibility is set here.
			if(aAnimate)
			{
				if(!aEnable)
				{
					m_AnimationHandler.doAnimation(SBOnscreenCtlAnimationType.BOTTOM_FADE_OUT);
				}
				else
				{
					m_AnimationHandler.doAnimation(SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);
					//the view may have been hidden without animation, so make it visible
					//again for the fade-in animation...
					if(mKeyPadView.getVisibility() == View.GONE)
					{
						mKeyPadView.setVisibility(View.VISIBLE);
					}
				}
			}
			else
			{
				if(aEnable)
				{
					mKeyPadView.setVisibility(View.VISIBLE);
				}
				else
				{
					// A non-animated hide cancels a fade-in that is still running before the view
					// is set to GONE.
					boolean hasEnded = m_AnimationHandler.hasAnimationEnded(SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);
					if(!hasEnded)
					{
						m_AnimationHandler.cancelAnimation(SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);
					}
					mKeyPadView.setVisibility(View.GONE);
				}
			}
			
			// Every show or hide resets the display to the default text if one was set, otherwise
			// to the prompt, discarding any partly typed number.
			if(mDefaultText != null)
			{
				mtextView.setText(mDefaultText);
			}
			else
			{
				mtextView.setText(m_DisplayPrompt);
			}
				
			// The recents row is rebuilt only when showing, after the state is stored.
			m_UIState = aEnable;
			if(m_UIState)
				FillRecents();
		}
	}

	@Override
	public void onClick(View v) 
	{
		// Recent buttons are matched by identity before any key; a recent button with empty text
		// is not sent and falls through to the checks below.
		int i;
		for(i = 0;i<m_iNoOfRecents;i++)
		{
			if(m_Recent_buttons[i] != null)
			{
				if(m_Recent_buttons[i] == v)
				{
					String channel = m_Recent_buttons[i].getText().toString();
					if (channel.length() > 0)
					{
						mList.ChannelEntered(channel);
						//flurry for Recent Channel entered...
						//always send slingtv because numbers are used for slingtv...
						SlingAnalytics.ChannelEntered(channel, true);
						return;
					}
				}
			}
		}
		
		if(v == mImageView)
		{
			mtextView.setText(m_DisplayPrompt);
		}
		else if(v == mDelView)
		{
			String lText = mtextView.getText().toString();
			// The prompt is used as a regular-expression pattern here, so delete does nothing when
			// the text matches it.
			if (lText.matches(m_DisplayPrompt))
			{
				//Do Nothing
			}
			else
			{
				// Removes the last character, for example "123" becomes "12"; with one character
				// left the display returns to the prompt instead of an empty string.
				if (1 < lText.length())
				{
					lText = lText.substring(0, lText.length()-1);
					mtextView.setText(lText);
				}
				else
				{
					mtextView.setText(m_DisplayPrompt);
				}
			}
		}
		else
		{
			String lText = mtextView.getText().toString();
			// Text equal to a non-empty prompt, ignoring case, counts as empty, so the first digit
			// replaces the prompt instead of being appended to it.
			if(lText != null && m_DisplayPrompt.length() > 0 && lText.compareToIgnoreCase(m_DisplayPrompt) == 0)
			{
				lText = "";
			}
			
			// Splitting drops trailing empty parts, so "12." gives one part; lcontains still
			// records the dot, keeping the dot-present cases apart.
			String[] result = lText.split("\\.");
			int lcount = result.length;
			int lIndex = lText.indexOf('.');
			boolean lcontains = true;
			if(lIndex == -1)
			{
				lcontains = false;
			}
			
			// With no dot and five or more characters, only dot and enter are accepted, for
			// example "12345" rejects another digit.
			if(lcount == 1)
			{
				if(lText.length() >= 5)
				{
					if(v != mDotButton)
					{
						if ( lcontains == false )
						{
							if(v != mEnterButton)
								return;
						}
					}
				}
			}
			else if(lcount == 2)
			{
			    // Once the part after the dot reaches five characters, only enter is accepted, for
			    // example "12.34567" rejects further digits and the dot.
			    String lstring = result[1];
				if (lstring.length() >= 5 )
				{
					if(v != mEnterButton)
					return;
				}
			}
			
			if(v == mButton0)
			{
				lText = lText + "0";
				mtextView.setText(lText);	
			}
			else if(v == mButton1)
			{
				lText = lText + "1";
				mtextView.setText(lText);
			}
			else if(v == mButton2)
			{
				lText = lText + "2";
				mtextView.setText(lText);
			}
			else if(v == mButton3)
			{
				lText = lText + "3";
				mtextView.setText(lText);
			}
			else if(v == mButton4)
			{
				lText = lText + "4";
				mtextView.setText(lText);
			}
			else if(v == mButton5)
			{
				lText = lText + "5";
				mtextView.setText(lText);
			}
			else if(v == mButton6)
			{
				lText = lText + "6";
				mtextView.setText(lText);
			}
			else if(v == mButton7)
			{
				lText = lText + "7";
				mtextView.setText(lText);
			}
			else if(v == mButton8)
			{
				lText = lText + "8";
				mtextView.setText(lText);
			}
			else if(v == mButton9)
			{
				lText = lText + "9";
				mtextView.setText(lText);
			}
			else if(v == mDotButton)
			{
				// A second dot is ignored, so the text holds at most one.
				if( false == lcontains)
				{
					lText = lText + ".";
					mtextView.setText(lText);	
					lcontains = true;
				}
			}
			else if(v == mEnterButton)
			{
			    SpmFlurryLogger.logEvent("Streaming View: Remote -> KeyPad","Button Name", "Enter button tapped");
				//ENTER
				boolean bSend = false;
				// In home-channel mode with an empty prompt, enter sends even an empty text;
				// otherwise enter sends only when some text was typed.
				if(mKeyPadMode == KEY_PAD_MODE_HOME_CHANNEL_)
				{
					if(m_DisplayPrompt != null && m_DisplayPrompt.length() > 0)
					{
						if(lText.length() <= 0)
						{
							bSend = false;
						}
						else
						{
							bSend = true;
						}
					}
					else
					{
						bSend = true;
					}
				}
				else
				{
					if(lText.length() > 0)
					{
						bSend = true;
					}
				}
				
				// Sending clears the display to an empty string, not the prompt; remote-mode
				// analytics log the text even when nothing was sent, and the return keeps the
				// auto-dot step from running after enter.
				if(bSend)
				{
					mList.ChannelEntered(lText);
					mtextView.setText("");
				}
				
				//flurry for channel entered from the remote keypad...
				if (mKeyPadMode == KEY_PAD_MODE_REMOTE_)
					SlingAnalytics.ChannelEntered(lText, false);
				
				return;
			}
			// After a digit press, home-channel mode always allows the automatic dot, while remote
			// mode allows it only when the dot key is enabled.
			boolean lAutoAppendDot = false;
			if(mKeyPadMode == KEY_PAD_MODE_HOME_CHANNEL_)
			{
				//for HOME_CHANNEL DOT should be played always...
				lAutoAppendDot = true;
			}
			else if (mDotButton.isEnabled())
			{
				//for REMOTE DOT should be played depending upon the state of the CTL
				lAutoAppendDot = true;
			}
					
			if(lAutoAppendDot)
			{
				if ( false == lcontains)
				{
					// Appends the dot once the text reaches exactly five characters with no dot,
					// for example "1234" plus 5 gives "12345.", so the sixth typed digit goes
					// after the dot.
					if (lText.length() == 5 )
					{		
						lText = lText + ".";
						mtextView.setText(lText);
					}
				}
			}
		}
	}
}
