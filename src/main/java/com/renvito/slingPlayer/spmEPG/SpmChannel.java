/*
 * Represents one EPG channel: its number, logo, call sign, network id, HD and favorite flags, and
 * the programs added to it. AddProgram appends to a lazily created list and then runs
 * ProcessProgram, which sets sports, show, movie and family category flags from each program's TMS
 * id prefix and genre text. These flags only go from false to true and are never cleared.
 * compareTo orders channels by number, comparing as integers, or as floats when either number
 * contains a decimal point.
 */
package com.renvito.slingPlayer.spmEPG;

import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.util.ArrayList;

public class SpmChannel implements Comparable<SpmChannel>{
    // Attributes
    private String _channelNumber = null;
    private String _channleLogo = null;
    private String _channelCallSign = null;
    private boolean _isChannelHd = false;
    private boolean _sChannelFav = false;
    /**
     * Stays null until the first AddProgram, so getProgramArray returns null for a channel with no
     * programs.
     */
    private ArrayList<SpmProgram> _programArray = null;
    
    private boolean _isSports = false;
    private boolean _isShow = false;
    private boolean _isMovie = false;
    private boolean _isFamily = false;
    private int _channelNetAfId;
	
	/**
	 * Any positive a_IsChannelHdOnly, e.g. 2, marks the channel HD only; zero or a negative value
	 * leaves it false.
	 */
	public SpmChannel(String a_ChannelNumber, String aChannelLogo, String aChannelCallSign, int aChannelNetAfId, int a_IsChannelHdOnly)
	{
		_channelNumber = a_ChannelNumber;
		_channleLogo = aChannelLogo;
		_channelCallSign = aChannelCallSign;
		_channelNetAfId = aChannelNetAfId;
		if(a_IsChannelHdOnly > 0)
			_isChannelHd = true;
		else
			_isChannelHd = false;	
	}
	
	public ArrayList<SpmProgram> getProgramArray()
	{
	    return _programArray;
	}
	
	/**
	 * A null program is still appended to the list but is skipped by ProcessProgram, so it sets no
	 * flags.
	 */
	public void AddProgram(SpmProgram a_SpmProgram)
	{
		if(null == _programArray)
		{
			_programArray = new ArrayList<SpmProgram>();
		}
		_programArray.add(a_SpmProgram);
		
		ProcessProgram(a_SpmProgram);
	}
	
	/**
	 * This method will process program and update class members related to "filters"
	 * @param a_SpmProgram Program to process
	 */
	public void ProcessProgram(SpmProgram a_SpmProgram)
	{
	    // Sports matches an SP id prefix or lowercased genre text containing one of the listed
	    // sport words, e.g. "College Basketball" contains "basketball"; the checks are
	    // independent, so one program can set several flags.
	    if(null != a_SpmProgram)
	    {
	        // Need to process program for developing channel filters.
	        if( a_SpmProgram.getShowTMSID().startsWith("SP") ||
	               ( null != a_SpmProgram.getGenres() && a_SpmProgram.getGenres().toLowerCase().matches
	                       ("^.*?(sports|hockey|baseball|football|soccer|golf|tennis|basketball|cricket|pga|rugby).*$") ) )
	        {
	            // One matching program is enough to mark the whole channel as sports.
	            _isSports = true;
	            
	            SpmLogger.LOGString("", "EPG filter: sports: "+a_SpmProgram.GetName()+", "+a_SpmProgram.getGenres());
	        }
	        
	        // An EP id prefix marks the channel as carrying shows.
	        if( a_SpmProgram.getShowTMSID().startsWith("EP") )
	        {
	            _isShow = true;
	            
	            SpmLogger.LOGString("", "EPG filter: show: "+a_SpmProgram.GetName()+", "+a_SpmProgram.getShowTMSID());
	        }
	        
	        // An MV id prefix marks the channel as carrying movies.
	        if( a_SpmProgram.getShowTMSID().startsWith("MV") )
            {
                _isMovie = true;
                
                SpmLogger.LOGString("", "EPG filter: movie: "+a_SpmProgram.GetName()+", "+a_SpmProgram.getShowTMSID());
            }
	        
	        // The family flag depends only on genre text containing "children" in any letter case,
	        // not on the id prefix.
	        if(null != a_SpmProgram.getGenres() && a_SpmProgram.getGenres().toLowerCase().contains("children") )
            {
                _isFamily = true;
                
                SpmLogger.LOGString("", "EPG filter: children: "+a_SpmProgram.GetName()+", "+a_SpmProgram.getGenres());
            }
	    }
	}
	
	/**
	 * With no programs ever added this returns null for any index; otherwise an out-of-range index
	 * throws IndexOutOfBoundsException from ArrayList.get.
	 */
	public SpmProgram GetProgramAt(int a_ProgramIndex) throws ArrayIndexOutOfBoundsException
	{
		SpmProgram spmProgram = null;
		if(null != _programArray)
		{
			spmProgram = _programArray.get(a_ProgramIndex);
		}
		return spmProgram;
	}
	
	public int GetProgramCount()
	{
		// Reports 0 while the list has not yet been created.
		int programCount = 0;
		if(null != _programArray)
		{
			programCount =_programArray.size();
		}
		return programCount;
	}
	
	/**Method to mark the channel as favorite.
	 * 
	 * @param a_IsChannelFav - true if channel is marked as favorite
	 */
	public void SetFavorite(boolean a_IsChannelFav)
	{
		_sChannelFav = a_IsChannelFav;
	}
	
	/**Retrieve boolean on having the channel as favorite or not.
	 * 
	 * @return return true if the channel is favorite.
	 */
	public boolean IsFavorite()
	{
		return _sChannelFav;
	}
	
	/**Retrieve the channel number.
	 * @return String representing the channel number.
	 */
	public String GetNumber()
	{
		return _channelNumber;
	}
	
	/**Retrieve the channel logo
	 * 
	 * @return Channel logo.
	 */
	public String GetLogo()
	{
		return _channleLogo;
	}
	
	/** Fetch the channel callsign.
	 * 
	 * @return Channel callsign.
	 */
	public String GetCallSign()
	{
		return _channelCallSign;
	}
	
	public int GetNetAfId()
	{
	    return _channelNetAfId;
	}
	
	/** Method to query whether its HD only channel
	 * 
	 * @return true if HD only channel.
	 */
	public boolean isHdOnly()
	{
		return _isChannelHd;
	}
	
	public boolean isSports()
	{
		return _isSports;
	}
	public boolean isShow()
	{
		return _isShow;
	}
	
	public boolean isMovie()
	{
		return _isMovie;
	}
	
	public boolean isFamily()
	{
		return _isFamily;
	}

	/**
	 * A null other channel, a null other number or a null own number all give 0, so such channels
	 * compare as equal.
	 */
	@Override
	public int compareTo(SpmChannel another) {
		int retVal = 0;
		if(another != null)
		{
			String otherChannelNumber = another.GetNumber();
			if(otherChannelNumber != null)
			{
				if(_channelNumber != null)
				{
					// When neither number has a dot, the integer difference is returned, e.g. "7"
					// against "12" gives -5; non-numeric text throws NumberFormatException.
					if((true != otherChannelNumber.contains(".")) && (true != _channelNumber.contains(".")))
					{
						int otherChannelNumberInt = Integer.valueOf(otherChannelNumber);
						int myChannelNumberInt = Integer.valueOf(_channelNumber);
						retVal = myChannelNumberInt - otherChannelNumberInt;
					}
					else
					{
						// If either number has a dot, both are parsed as floats and only the sign
						// is returned, e.g. "4.1" against "4" gives 1.
						float otherChannelNumberFloat = Float.valueOf(otherChannelNumber);
						float myChannelNumberFloat = Float.valueOf(_channelNumber);
						if(myChannelNumberFloat > otherChannelNumberFloat)
							retVal = 1;
						else if(myChannelNumberFloat < otherChannelNumberFloat)
							retVal = -1;
						else
							retVal = 0;	
					}					
				}
			}
		}
		return retVal;
	}
}
