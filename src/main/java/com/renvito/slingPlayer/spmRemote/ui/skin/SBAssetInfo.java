/*
 * Describes one skin asset of a remote and works out where its file sits on disk. Asset data comes
 * from the four-argument constructor, or from PopulateFields after loadAssetAt passes the layout,
 * control and asset position to native code. The SPR directory path and the default-remote flag
 * are static, so they are shared across instances until clearSprDirectoryPath resets the path.
 * getImageStateMap draws on one static cache of draw state maps, shared by every instance and
 * keyed by the asset's state reference.
 */
package com.renvito.slingPlayer.spmRemote.ui.skin;

import android.content.Context;

import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmRemote.SpmRemoteInternal;

import java.io.File;
import java.util.ArrayList;

public class SBAssetInfo
{
	/**
	 * Set only by the four-argument constructor, the first time it fetches the SPR directory: true
	 * when that path contains "DefaultSpr". It then selects the DefaultSpr or SpecificSpr
	 * subfolder in every file path built later.
	 */
	public static boolean isDefaultRemote = false;

	/* Display info cache */
	private static String _sprDirectoryPath = null;

	/* A unique identifier used to reference the control style */
	private String _assetStateRef;
	private String _assetType = "";

	/* Filename to retrieve from SPR file archive */
	private String _fileName;

	private String _assetAlignment = "";

	private int _assetPosition;

	private int _fontHeight = 0;
	private int _fontWeight = 0;

	private String _orientation;
	/*
	 * The number of images contained within the sheet used by the association
	 * control
	 */
	private int _imageCount;

	private String _stretchType;
	private int _leftMargin;
	private int _rightMargin;
	private int _topMargin;
	private int _bottomMargin;

	private static final String ASSET_ORIENTATION_HORIZONTAL = "horizontal";
	private static final String ASSET_ORIENTATION_VERTICAL = "vertical";
	/**
	 * Shared by all instances and searched linearly by state map ID; clearDrawStateMap sets it to
	 * null and getImageStateMap recreates it when needed.
	 */
	private static ArrayList<SBImageDrawStateMap> _imageStateMapCache = new ArrayList<SBImageDrawStateMap>();
	private int _controlIndex;

	public SBAssetInfo()
	{
		if(_sprDirectoryPath == null)
		{
			getSprDirectoryPath();
		}
	}

	public SBAssetInfo(String file_name, String stretch_type, String image_ref, int image_count)
	{
		if (_sprDirectoryPath == null)
		{
			getSprDirectoryPath();
			// Evaluated only when no path was cached, so the flag keeps its last value until
			// clearSprDirectoryPath forces a new lookup.
			isDefaultRemote = _sprDirectoryPath.contains("DefaultSpr");
		}

		SpmRemoteInternal remoteInterface_Local = SpmRemoteInternal.getRemoteInstance();

		if (null != remoteInterface_Local && null != remoteInterface_Local.getApplicationContext())
		{
			File cacheDir = remoteInterface_Local.getApplicationContext().getDir("cache",
					Context.MODE_PRIVATE);

			String determineDefaultRemote;

			if (false == isDefaultRemote)
			{
				determineDefaultRemote = "SpecificSpr";
			}
			else
			{
				determineDefaultRemote = "DefaultSpr";
			}

			if (null != cacheDir)
			{
				// Example: a cache dir of /data/app_cache, a specific remote and file_name btn.png
				// give /data/app_cache/SpecificSpr/btn.png.
				_fileName = cacheDir.getPath() + "/" + determineDefaultRemote + "/" + file_name;
			}
			else
			{
				SpmLogger.LOGString_Error("SBAssetinfo", "cacheDir is null!!!");
			}

			_imageCount = image_count;
			_stretchType = stretch_type;
			_assetStateRef = image_ref;
			if (_assetStateRef == null)
			{
				_assetStateRef = "";
			}
		}
	}

	/**
	 * Makes the next four-argument constructor ask native code for the directory again and
	 * re-evaluate isDefaultRemote; it leaves the state map cache untouched.
	 */
	public static void clearSprDirectoryPath()
	{
		SpmLogger.LOGString("SBAssetInfo", "load a new remote");

		_sprDirectoryPath = null;
	}

	public static void clearDrawStateMap()
	{
		SpmLogger.LOGString("SBAssetInfo", "Clearing the draw state map array");
		if (_imageStateMapCache != null)
		{
			_imageStateMapCache.clear();
		}
		_imageStateMapCache = null;
	}

	private void getSprDirectoryPath()
	{
		String directory = JNIGetSprDirectory();
		_sprDirectoryPath = directory;
		SpmLogger.LOGString("SBAssetInfo", "_sprDirectoryPath = " + _sprDirectoryPath);
	}

	/**
	 * Returns the cached map whose ID equals this asset's state reference. Otherwise it builds one
	 * with the stored image count, loads it with the given indices and the position recorded by
	 * loadAssetAt, then caches it. Because the key is only the reference, a second asset with the
	 * same reference gets the first asset's map whatever its indices. Returns null only while no
	 * reference has been set.
	 */
	public SBImageDrawStateMap getImageStateMap(int nLayoutIndex, int nControlIndex)
	{
		if (_assetStateRef != null)
		{
			if (_imageStateMapCache == null)
			{
				_imageStateMapCache = new ArrayList<SBImageDrawStateMap>();
			}
			int stateMapCacheSize = _imageStateMapCache.size();
			for (int counter = 0; counter < stateMapCacheSize; counter++)
			{
				SBImageDrawStateMap stateMap = _imageStateMapCache.get(counter);
				if (_assetStateRef.equals(stateMap.getStateMapID()))
				{
					return stateMap;
				}
			}
			SBImageDrawStateMap stateMap = new SBImageDrawStateMap(_assetStateRef, _imageCount);
			stateMap.loadStateMap(nLayoutIndex, nControlIndex, _assetPosition);
			_imageStateMapCache.add(stateMap);
			return stateMap;
		}
		return null;
	}

	public String getFileName()
	{
		return _fileName;
	}

	public String getAssetAlignment()
	{
		return _assetAlignment;
	}

	public String getAssetType()
	{
		return _assetType;
	}

	public int getImageCount()
	{
		return _imageCount;
	}

	public String getStretchType()
	{
		return _stretchType;
	}

	/**
	 * Records the asset position before the native call, so getImageStateMap later loads state
	 * maps for this same position.
	 */
	public void loadAssetAt(int layout_index, int control_index, int asset_position)
	{
		_controlIndex = control_index;
		_assetPosition = asset_position;
		JNILoadAssetAt(layout_index, control_index, asset_position);
	}

	public void PopulateFields(String file_name, String stretch_type, String image_ref,
			String text_ref, String assetType, String assetAlignment, String isVerticallyAligned,
			int image_count, int marginLeft, int marginRight, int marginTop, int marginBottom,
			int fontHeight, int fontWeight)
	{
		int determineOrietnation;
		SpmRemoteInternal remoteInterface_Local = SpmRemoteInternal.getRemoteInstance();
		if (null != remoteInterface_Local && null != remoteInterface_Local.getApplicationContext())
		{
			File cacheDir = remoteInterface_Local.getApplicationContext().getDir("cache",
					Context.MODE_PRIVATE);
			String determineDefaultRemote;

			if (!isDefaultRemote)
			{
				determineDefaultRemote = "SpecificSpr";
			}
			else
			{
				determineDefaultRemote = "DefaultSpr";
			}

			if (null != cacheDir)
			{
				_fileName = cacheDir.getPath() + "/" + determineDefaultRemote + "/" + file_name;
			}
			else
			{
				SpmLogger.LOGString_Error("SBAssetinfo", "cacheDir is null!!!");
			}

			// Only the exact, case-sensitive string "true" gives vertical; "True", any other text
			// or null gives horizontal.
			if (isVerticallyAligned != null)
			{
				determineOrietnation = isVerticallyAligned.compareTo("true");
				if (0 == determineOrietnation)
				{
					_orientation = ASSET_ORIENTATION_VERTICAL;
				}
				else
				{
					_orientation = ASSET_ORIENTATION_HORIZONTAL;
				}
			}
			else
			{
				_orientation = ASSET_ORIENTATION_HORIZONTAL;
			}

			_imageCount = image_count;
			_stretchType = stretch_type;
			// An image reference wins over a text reference; with neither, the cache key falls
			// back to an empty string.
			if (image_ref != null)
			{
				_assetStateRef = image_ref;
			}
			else if (text_ref != null)
			{
				_assetStateRef = text_ref;
			}
			else
			{
				_assetStateRef = "";
			}
			_assetType = assetType;
			_leftMargin = marginLeft;
			_rightMargin = marginRight;
			_topMargin = marginTop;
			_bottomMargin = marginBottom;

			// Stores only the magnitude, so -12 and 12 both yield a font size of 12.
			fontHeight = Math.abs(fontHeight);

			_fontHeight = fontHeight;

			_fontWeight = fontWeight;
			_assetAlignment = assetAlignment;
		}
	}

	public static String getSpecificSprDirectoryPath()
	{
		return JNIGetSpecificSprDirectoryPath();
	}

	public float getFontSize()
	{
		return _fontHeight;
	}

	public int getLeftMargin()
	{
		return _leftMargin;
	}

	public int getTopMargin()
	{
		return _topMargin;
	}

	public int getRightMargin()
	{
		return _rightMargin;
	}

	public int getBottomMargin()
	{
		return _bottomMargin;
	}

	/**
	 * The bitwise OR is non-zero when any margin is non-zero, negative ones included; margins 0,
	 * 0, 3, 0 give 3 and so true.
	 */
	public boolean hasMargins()
	{

		return (_leftMargin | _rightMargin | _topMargin | _bottomMargin) == 0 ? false : true;
	}

	public String getOrientation()
	{
		return _orientation;
	}

	// Helper JNI calls for this class

	public native static String JNIGetSpecificSprDirectoryPath();

	public native boolean JNILoadAssetAt(int layout_index, int control_index, int asset_position);

	public native static String JNIGetSprDirectory();
}
