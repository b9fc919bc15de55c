/*
 * Mutable holder for a connection's IP address, port, finder ID, password and admin flag, with a
 * getter and setter for each field and no validation.
 */
package com.renvito.slingPlayer.UiUtilities;

public class SBDetails
{

	/**
	 * The port starts at 0 and the strings at null until they are set; the admin flag defaults to
	 * false.
	 */
	int m_iPortno = 0;
	String m_IPAddress = null;
	String m_FinderID = null;
	boolean m_IsAdminUser;
	String m_Password = null;
	
	public SBDetails()
	{
		
	}
	public void SetUserType(boolean aIsAdmin)
	{
		m_IsAdminUser = aIsAdmin;
	}
	public boolean GetUserType()
	{
		return m_IsAdminUser;
		
	}
	public String GetIPAddress()
	{
		return m_IPAddress;
	}
	public int GetPort()
	{
		return m_iPortno;
	}
	
	public String GetPassword()
	{
		return m_Password;
	}
	public String GetFinderID()
	{
		return m_FinderID;
	}
	public void SetIPAddress( String aIP)
	{
		 m_IPAddress = aIP;
	}
	public void SetPort( int aPort)
	{
		m_iPortno = aPort;
	}
	public void SetPassword( String aPass)
	{
		m_Password = aPass;
	}
	public void SetFinderID( String aFinder)
	{
		m_FinderID = aFinder;
	}
}
