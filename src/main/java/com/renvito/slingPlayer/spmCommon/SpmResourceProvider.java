package com.renvito.slingPlayer.spmCommon;

import android.content.Context;

/**
 * Class reponsible for providing resource files embedded in Apk.
 */
public class SpmResourceProvider {
	
	/**
	 * These strings are passed as the defType argument of getIdentifier, so they must match the
	 * resource type names exactly.
	 */
	public static final String RESOURCE_STRING = "string";
	public static final String RESOURCE_DIMEN = "dimen";
	public static final String RESOURCE_COLOR = "color";
	public static final String RESOURCE_DRAWABLE = "drawable";
	public static final String RESOURCE_LAYOUT = "layout";
	public static final String RESOURCE_ANIM = "anim";
	public static final String RESOURCE_ATTR = "attr";
	public static final String RESOURCE_MENU = "menu";
	public static final String RESOURCE_ID = "id";
	public static final String RESOURCE_RAW = "raw";
	
	/**
	 * getting the resource file id specified by name
	 * @param aAppContext app context
	 * @param aResourceType type of resource
	 * @param aResourceName name of resource
	 * @return resource ID
	 */
	public static int getFileResourceID(Context aAppContext, String aResourceType, String aResourceName) {
		int rid = -1;
		
		if(aAppContext != null && aResourceType != null && aResourceName != null) {
			rid = aAppContext.getResources().getIdentifier(aResourceName,aResourceType,aAppContext.getPackageName());
			
			// getIdentifier returns 0 when no resource matches. That is mapped to -1, so callers
			// test for -1 both here and for null arguments.
			if(rid == 0) {
				rid = -1;
			}
		}	
		
		return rid;	
	}
}
