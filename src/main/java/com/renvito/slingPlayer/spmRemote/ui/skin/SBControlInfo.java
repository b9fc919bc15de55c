/*
 * Holds the description of one remote button, covering its identity, geometry, key code and
 * background and foreground asset IDs. getControlCommand asks native code for the control at a
 * layout and control index, and PopulateFields stores the values, putting a localized name on
 * volume buttons.
 */
package com.renvito.slingPlayer.spmRemote.ui.skin;

import android.content.res.Resources;

import com.renvito.slingPlayer.spmRemote.SpmRemoteInternal;
import com.renvito.slingPlayer.spmRemote.SpmSkinRemoteResources;

public class SBControlInfo
{
	// Control info cache
	private String _controlID;
	private String _controlType;
	private int _conrolFlags;
	private String _controlText;
	private int _xPosition;
	private int _yPosition;
	private int _width;
	private int _height;
	private int _keyCode;

	private String _backGroundResourceID = null;
	private String _foreGroundResourceID = null;
	private String _controlName = null;

	private Resources _resources;

	/***
	 * C'tor
	 * 
	 * @param res
	 *            Android res object
	 */
	public SBControlInfo(Resources res)
	{
		_resources = res;
	}

	public String getID()
	{
		return _controlID;
	}

	public int getKeyCode()
	{
		return _keyCode;
	}

	public String getType()
	{
		return _controlType;
	}

	public int getFlags()
	{
		return _conrolFlags;
	}

	public String getText()
	{
		return _controlText;
	}

	public int getXPosition()
	{
		return _xPosition;
	}

	public int getYPosition()
	{
		return _yPosition;
	}

	public int getWidth()
	{
		return _width;
	}

	public int getHeight()
	{
		return _height;
	}

	String getBackgroundAssetId()
	{
		return _backGroundResourceID;
	}

	String getForegroundAssetId()
	{
		return _foreGroundResourceID;
	}

	public String getControlName()
	{
		return _controlName;
	}

	public void PopulateFields(String a_controlName, String a_szID, String a_szType,
			String a_szText, String a_szBackGroundID, String a_szForeGroundID, int a_Flags,
			int a_XPosition, int a_YPosition, int a_Width, int a_Height, int a_KeyCode)
	{
		_controlName = a_controlName;
		_controlID = a_szID;
		_controlType = a_szType;
		_conrolFlags = a_Flags;
		_controlText = a_szText;
		_xPosition = a_XPosition;
		_yPosition = a_YPosition;
		_width = a_Width;
		_height = a_Height;
		_keyCode = a_KeyCode;
		_backGroundResourceID = a_szBackGroundID;
		_foreGroundResourceID = a_szForeGroundID;

		int buttonStrID = -1;
		String buttonStr = null;
		
		SpmSkinRemoteResources spmSkinRemoteResourceContainer = SpmRemoteInternal.getSkinRemoteResourceContainer();
		
		// Only controls with key code -1 are renamed; the ID is tested for volume.up, then
		// volume.down, then volume.mute, and the first match wins.
		if (-1 == a_KeyCode)
		{
			if (a_szID.contains("volume.up"))
			{
				if (spmSkinRemoteResourceContainer != null)
				{
					buttonStrID = spmSkinRemoteResourceContainer.getVoulmeUpString();
				}
				else
				{
					buttonStr = "up";
				}				
			}
			else if (a_szID.contains("volume.down"))
			{
				if (spmSkinRemoteResourceContainer != null)
				{
					buttonStrID = spmSkinRemoteResourceContainer.getVoulmeDownString();
				}
				else
				{
					buttonStr = "down";
				}
			}
			else if (a_szID.contains("volume.mute"))
			{
				if (spmSkinRemoteResourceContainer != null)
				{
					buttonStrID = spmSkinRemoteResourceContainer.getVoulmeMuteString();
				}
				else
				{
					buttonStr = "mute";
				}
			}
			// A resource ID from the skin container replaces the name only when positive, and the
			// literal fallback is used only when no container exists. A container returning 0
			// therefore leaves the given name in place.
			if (buttonStrID > 0)
			{
				_controlName = _resources.getString(buttonStrID);
			}
			else if (buttonStr != null)
			{
				_controlName = buttonStr;
			}
		}
	}

	public boolean getControlCommand(int nLayoutIndex, int nControlIndex)
	{
		return JNIControlCommandAt(nLayoutIndex, nControlIndex);
	}

	/**
	 * Position 0 selects the background asset; any other value, such as 1 for the foreground
	 * loader, selects the foreground asset.
	 */
	public String getAssetId(int assetPos)
	{
		String assetId;
		if (assetPos == 0)
		{
			assetId = getBackgroundAssetId();
		}
		else
		{
			assetId = getForegroundAssetId();
		}
		return assetId;
	}

	public native boolean JNIControlCommandAt(int layoutIndex, int controlIndex);

}
