package com.renvito.slingPlayer.Widgets.onScreenControls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvito.slingPlayer.Utilities.SpmAppUtils;

/**
 * Keypad for typing a device's IP address: digits and dots, delete and clear, and Enter, which
 * hands a non-empty address to the listener. It fills the parent's RokuSetup_IPKeyPad_Screen.
 */
public class SBOnScreenKeyPadIp implements View.OnClickListener
{
	/**
	 * Fifteen characters fits the longest dotted IPv4 address, such as 255.255.255.255. Digits and
	 * dots are accepted in any order up to that length.
	 */
	private static final int MAX_IP_LENGTH = 15;
	/**
	 * The array index is the digit a button appends.
	 */
	private static final String[] DIGIT_IDS = { "Button00", "Button01", "Button02", "Button03", "Button04",
			"Button05", "Button06", "Button07", "Button08", "Button09" };

	public interface OnScreenKeyPadListener
	{
		void IpEntered(String aIpString);
	}

	private final OnScreenKeyPadListener _listener;
	private final ViewGroup _keyPadView;
	private final TextView _textView;
	private final View _enterButton;
	private final View _dotButton;
	private final View _delButton;
	private final View _clearButton;
	private final View[] _digitButtons = new View[DIGIT_IDS.length];
	private String _defaultText = "";

	public SBOnScreenKeyPadIp(ViewGroup aParent, Context aContext, OnScreenKeyPadListener aListener)
	{
		_listener = aListener;
		_keyPadView = (ViewGroup) aParent.findViewById(SpmAppUtils.getFileResourceID(aContext, "id", "RokuSetup_IPKeyPad_Screen", false));
		LayoutInflater inflater = (LayoutInflater) aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(SpmAppUtils.getFileResourceID(aContext, "layout", "onscreenkeypad", false), _keyPadView);

		_textView = (TextView) _keyPadView.findViewById(SpmAppUtils.getFileResourceID(aContext, "id", "channelnumber1", false));
		_enterButton = bind(aContext, "enterbutton");
		_dotButton = bind(aContext, "Buttondot");
		_delButton = bind(aContext, "delbuttonKeypad");
		_clearButton = bind(aContext, "clearbuttonKeypad");
		for (int i = 0; i < DIGIT_IDS.length; i++)
		{
			_digitButtons[i] = bind(aContext, DIGIT_IDS[i]);
		}
		_textView.setText("");
	}

	private View bind(Context aContext, String aId)
	{
		// Every id must exist in the inflated layout. A missing one makes findViewById return
		// null, and setOnClickListener then throws.
		View v = _keyPadView.findViewById(SpmAppUtils.getFileResourceID(aContext, "id", aId, false));
		v.setOnClickListener(this);
		return v;
	}

	public void SetDefaultText(String aDefaultText, String aEnterButtonText)
	{
		// A null default becomes empty. The enter label changes only when the enter view is a
		// TextView, which includes Button.
		_defaultText = aDefaultText == null ? "" : aDefaultText;
		_textView.setText(_defaultText);
		if (aEnterButtonText != null && _enterButton instanceof TextView)
		{
			((TextView) _enterButton).setText(aEnterButtonText);
		}
	}

	/**
	 * Shows or hides the keypad; each change starts again from the default text.
	 */
	public void EnableView(boolean aEnable, boolean aAnimate)
	{
		// Text resets only on a real visibility change, so a repeat call with the same state keeps
		// what was typed.
		if ((_keyPadView.getVisibility() == View.VISIBLE) != aEnable)
		{
			_keyPadView.setVisibility(aEnable ? View.VISIBLE : View.GONE);
			_textView.setText(_defaultText);
		}
	}

	@Override
	public void onClick(View v)
	{
		String text = _textView.getText().toString();
		if (v == _enterButton)
		{
			// Enter with no text does nothing. The text stays after sending.
			if (text.length() > 0)
			{
				_listener.IpEntered(text);
			}
		}
		else if (v == _clearButton)
		{
			_textView.setText("");
		}
		else if (v == _delButton)
		{
			_textView.setText(text.length() > 0 ? text.substring(0, text.length() - 1) : "");
		}
		else if (text.length() < MAX_IP_LENGTH)
		{
			for (int i = 0; i < _digitButtons.length; i++)
			{
				if (v == _digitButtons[i])
				{
					_textView.setText(text + i);
				}
			}
			if (v == _dotButton)
			{
				_textView.setText(text + ".");
			}
		}
	}
}
