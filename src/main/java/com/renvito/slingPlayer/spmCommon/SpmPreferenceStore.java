package com.renvito.slingPlayer.spmCommon;

import android.content.Context;
import android.content.SharedPreferences;

/*
 * This is a wrapper class around the SharedPreferences Class
 */

public class SpmPreferenceStore
{

	/**
	 * Key name under which the app versionCode is kept in this store.
	 */
	public static final String APP_VERSION = "SPMCOMMON_APP_VERSION";//app versionCode
	
	//Menber variables
	private static SharedPreferences _sharedPreferences = null;
	private static SpmPreferenceStore _sbPreferenceStore = null;
	/**
	 * Stays null unless some initializePreferenceStore call passed bWrite true. Until then every
	 * setter returns false and stores nothing.
	 */
	private SharedPreferences.Editor _sharedPreferenceEditor = null;
	
	
	
	private SpmPreferenceStore(){
		
	}
	
	/**
	 * @return This method returns the singleton instance of the SpmPreferenceStore
	 */
	public synchronized static SpmPreferenceStore InitSMPreferenceStore() {
		
		// Lazily creates the single instance. getSBPreferenceStore returns null until this has run
		// once.
		if(_sbPreferenceStore == null)
			_sbPreferenceStore = new SpmPreferenceStore();;
			
			return _sbPreferenceStore;
		}
	
	/**
	 * @return this method retuns the singleton instance of the SpmPrefernceStore
	 */
	public static SpmPreferenceStore getSBPreferenceStore(){
		return _sbPreferenceStore;
	}

	/*
	 * This method creates a Shared Preference file. Here basically the key value
	 * pairs are saved
	 * @Return true if the Pref file was created
	 * @Return false in case the file was not created 
	 */
	public synchronized Boolean initializePreferenceStore(Context aContext, Boolean bWrite, String aFileName){
		//Cconfirm if we already have created the File
		Boolean result = false;
					
		// Only the first successful call opens a file. Later calls keep that file, ignore
		// aFileName, and only refresh the editor when bWrite is true.
		if(_sharedPreferences == null)
		{
			_sharedPreferences = aContext.getSharedPreferences(aFileName, Context.MODE_PRIVATE);
			if(_sharedPreferences != null)
			{
	 
				 if(bWrite)
					 _sharedPreferenceEditor = _sharedPreferences.edit();
				 
				 result = true;
			 }
			

		}
		else
		{

			if(bWrite)
			{
				_sharedPreferenceEditor = _sharedPreferences.edit();
			}
			
			result = true;
		}


		return result;
	}
	
	
	//Write Operations on the Shared Preference
	public Boolean saveAll(){
		
		Boolean result = false;
		
		if(_sharedPreferences != null && _sharedPreferenceEditor != null)
		{
			// commit writes synchronously, and its outcome is not checked. The method returns true
			// whenever an editor exists.
			_sharedPreferenceEditor.commit();
			result = true;
		}
		
		return result;
		
	}

public Boolean setStringValue(String PropName, String PropValue){
		
		Boolean result = false;
		
		if(_sharedPreferences != null && _sharedPreferenceEditor != null)
		{
			_sharedPreferenceEditor.putString(PropName, PropValue);
		    // Each setter commits at once, so the value has been written by the time it returns.
		    this.saveAll();
			 
			result = true;
		}
		
		return result;
	}

   
public String getStringValue(String PropName, String DefPropValue){
	
	String retval = null;
	
	if(_sharedPreferences != null )
   {
	  try
	  {
		  retval = _sharedPreferences.getString(PropName, DefPropValue);		  		  
	}
	  catch(Exception aExc)
	  {
		 
	  }
	   
	  // A stored value equal to DefPropValue comes back as null, the same as a missing key. An
	  // exception from getString, such as a non-string stored under the key, also gives null.
	  if(retval != null &&  retval.equals(DefPropValue))
		   retval = null;
  }
	
	return retval;
}


public synchronized int getIntegerValue(String PropName, int DefPropValue){
	
	
	// -1 is returned only before the store is initialised. After that a missing key yields
	// DefPropValue.
	int retval = -1;
	
	if( _sharedPreferences != null) {
	
		retval = _sharedPreferences.getInt(PropName, DefPropValue);
	}
	
	return retval;
}

public synchronized Boolean setIntegerValue(String PropName, int PropValue){
	
	Boolean result = false;
	
	if(_sharedPreferences != null && _sharedPreferenceEditor != null)
	{
		_sharedPreferenceEditor.putInt(PropName, PropValue);
		this.saveAll();
		 
		result = true;
	}
	
	return result;
}


public Boolean setFloatValue(String PropName, float PropValue){
	
	Boolean result = false;
	
	if(_sharedPreferences != null && _sharedPreferenceEditor != null)
	{
		_sharedPreferenceEditor.putFloat(PropName, PropValue);
		this.saveAll();
		 
		result = true;
	}
	
	return result;	
}

public float getFloatValue(String PropName, float DefPropValue){
	 
	float retval = -1.00f;
	
	if( _sharedPreferences != null)
	{
			retval = _sharedPreferences.getFloat(PropName, DefPropValue);
			// A stored value equal to the default is reported as -1. For example, with 2.5 stored,
			// getFloatValue(name, 2.5f) returns -1.0.
			if(retval == DefPropValue)
				  retval = -1.00f;
	}
		  
	return retval;
}

public synchronized Boolean setLongValue(String PropName, long PropValue){
	
	Boolean result = false;
	
	if(_sharedPreferences != null && _sharedPreferenceEditor != null)
	{
		_sharedPreferenceEditor.putLong(PropName, PropValue);
		this.saveAll();
		 
		result = true;
	}
	
	return result;
}

public synchronized long getLongValue(String PropName, long DefPropValue){
	
	// -1 only before initialisation. After that a missing key yields DefPropValue.
	long retval = -1;
	
	if(_sharedPreferences != null) {
	
		retval = _sharedPreferences.getLong(PropName, DefPropValue);
	}
	
	return retval;
}

}
