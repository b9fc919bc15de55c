/*
 * Holds one connected-device entry, read and written through plain accessors: its display text, an
 * integer value, an association index, and flags for disabled, selected input and configured.
 */
package com.renvito.slingPlayer.Widgets;

public class SBConnectedDevicesData
{
	String m_Text = null;
	int m_iData = 0;
	int m_iAssociated;
	boolean m_iDisabled;
	boolean m_bSelectedInput;
	boolean m_bConfigured;
	
	/**
	 * A new entry starts configured, not selected and not disabled, with data and association
	 * index both 0.
	 */
	SBConnectedDevicesData()
	{
		m_Text = null;
		m_bSelectedInput = false;
		m_bConfigured = true;
	}
	
	public boolean isSelectedInput() {
		return m_bSelectedInput;
	}

	public void setSelectedInput(boolean mBSelectedInput) {
		this.m_bSelectedInput = mBSelectedInput;
	}

	public boolean isConfigured() {
		return m_bConfigured;
	}

	public void setConfigured(boolean mBConfigured) {
		this.m_bConfigured = mBConfigured;
	}
	
	public boolean isDisabled() {
		return m_iDisabled;
	}

	public void setDisabled(boolean mBDisabled) {
		this.m_iDisabled = mBDisabled;
	}
	
	public void setAssociated(int aAssociatedIndex)
	{
		this.m_iAssociated = aAssociatedIndex;
	}
	
	public int getAssociated()
	{
		return this.m_iAssociated;
	}
	
	void SetText(String atext)
	{
		m_Text = atext;
	}
	
	String GetText()
	{
		return m_Text;
	}
	
	void SetData(int iData)
	{
		m_iData = iData;
	}
	
	int GetData()
	{
		return m_iData;
	}
}
