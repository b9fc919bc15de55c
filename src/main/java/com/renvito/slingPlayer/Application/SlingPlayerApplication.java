/*
 * Sets up native code, preferences and bundled data before any component runs. Four native
 * libraries load when the class is initialised. onCreate then starts logging, records the instance
 * for the static accessors, lowers main-thread priority, initialises the preference store and
 * SpmSystemManager, copies the default spr assets into a private directory until that is marked
 * done, and turns on three EPG options plus a strip minimum height. The static getters and setters
 * keep deep-link, background and force-stream state on that one instance.
 */
package com.renvito.slingPlayer.Application;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.res.AssetManager;
import android.os.Build;

import com.renvito.slingPlayer.Utilities.SpmAppPreferenceStore;
import com.renvito.slingPlayer.Utilities.SpmSystemManager;
import com.renvito.slingPlayer.constants.SBOptionalFeatures;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

@TargetApi(Build.VERSION_CODES.DONUT)
public class SlingPlayerApplication extends Application
{
	private static final String TAG 			          = "SlingPlayerApplication";
	/**
	 * Stays null until onCreate runs, which is why each static accessor below checks it.
	 */
	private static SlingPlayerApplication _instance 	  = null;
	private static final String REMOTE_ASSET_DIRECTORY    = "cache";
	private static final String ASSETS_SPR				  = "defaultspr";
	private static final int EPG_CHANNEL_STRIP_SHOW_MIN_HEIGHT = 10;
	private SpmAppPreferenceStore _preferenceStore 		  = null;
	private boolean _sacInitCompleteOnDeepLinking         = false;
	private boolean isApplicationInBackground             = false;
	private String _deepLinkChannel						  = null;
	private boolean _forceStream						  = false;
	private boolean _videoMinimized;

	static 
	{ 
		// These run at class initialisation, before onCreate; if a library cannot be found,
		// System.loadLibrary throws UnsatisfiedLinkError and the process does not start.
		System.loadLibrary( "resample" );
		System.loadLibrary( "acr" );
		System.loadLibrary( "as" );
		System.loadLibrary( "spsdk" );
	}

	@Override
	public void onCreate()
	{
		SpmLogger.LOG_INIT(SpmLogger.SPM_LOG_LEVEL_ALL);
		
		SpmLogger.LOGString(TAG, "onCreate++");
		// Assigned before super.onCreate and the rest of setup, so code reached from here can
		// already use getAppInstance.
		_instance = this;
		super.onCreate();
		
		// onCreate runs on the main thread, so this lowers the main thread's scheduling priority
		// slightly below the default.
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LESS_FAVORABLE);
		
		_preferenceStore = SpmAppPreferenceStore.InitSMPreferenceStore(getApplicationContext());
		_preferenceStore.initializePreferenceStore(true);
		
		/*
		 * The spr files are shipped in /assets and need to be in the cache directory,
		 * so they are copied from assets on to cache until the copy has been marked as done.
		 */
		SpmSystemManager.Init(getApplicationContext());

		// getDir creates the directory if needed, and Android prefixes the name with app_ under
		// the app's data directory, so this is app_cache, not the system cache directory.
		File cacheDir = getDir(REMOTE_ASSET_DIRECTORY, MODE_PRIVATE);
		copyDefaultSprFiles(cacheDir);

		SBOptionalFeatures.setOptFeatures(SBOptionalFeatures.Opt_Features.E_PageSlotTimeInEpg, true);  		//  enabled by default
		SBOptionalFeatures.setOptFeatures(SBOptionalFeatures.Opt_Features.E_ShowTimeSlotHeaderInEpg , true);    // by default it is on
		SBOptionalFeatures.setOptFeatures(SBOptionalFeatures.Opt_Features.E_EPGChannelStripShowMinHeight , true); // by default it is on
		SBOptionalFeatures.setEPGChannelStripShowMinHeight(EPG_CHANNEL_STRIP_SHOW_MIN_HEIGHT);
		
		SpmLogger.LOGString(TAG, "onCreate--");
	}
	
   //accessor
   public static SlingPlayerApplication getAppInstance()
   {
      return _instance;
   }

   public SpmAppPreferenceStore getPreferenceStore()
   {
	   return _preferenceStore;
   }
   
   private void copyDefaultSprFiles (File cacheDir){
	   
	   SpmAppPreferenceStore spPerfStore =  getPreferenceStore();
	   // A value of 0, or no stored value, means the copy has not yet finished once; any positive
	   // value skips the work on later starts.
	   int defaultSPR_Copied = spPerfStore.getIntegerValue("copying Default Spr Files", 0);

	    if(defaultSPR_Copied > 0){
	    	return;	// spr files are available. no need to copy.
	    }
	    
		AssetManager assetManager = getAssets();
		if (null == assetManager || cacheDir == null){
			return;	
		}
		
		// list() returns null when the directory cannot be read, and the copy is then skipped
		// without setting the flag.
		String [] filesPathInCache = cacheDir.list();
		if (null == filesPathInCache){
			return;	
		}
	
	    List<String> list = Arrays.asList(filesPathInCache);
	    if (null == list) {
	    	return;
	    }
		
		 InputStream in 	= null;
		 OutputStream out 	= null;
		 File outFile = null;
		 try {
			 String []filesInAssets = assetManager.list(ASSETS_SPR);
			 for(String filename : filesInAssets) {
				 // Files already present by name are skipped, so a retry copies only what is
				 // missing. Example: assets hold a, b and c and the directory holds a, so b and c
				 // are copied.
				 if (list != null && list.contains(filename)) {
					 continue;
				 }
				 outFile = new File(cacheDir, filename);
				 outFile.createNewFile();
			
				 in = assetManager.open(ASSETS_SPR+"/"+filename);
				 out = new FileOutputStream(outFile);
				 // Copies in 1 KB chunks until read returns -1 at the end of the stream.
				 byte[] buffer = new byte[1024];
				 int read;
				 while((read = in.read(buffer)) != -1){
					 out.write(buffer, 0, read);
				 }
			 }
			 // Cleared only after the loop completes. If an exception leaves it pointing at a
			 // file, the flag below is never written and the whole check runs again on the next
			 // start: with b copied and c failing, that start copies only c.
			 outFile = null;
			 
			 //Mark, default Spr Files has Copied Success Fully.
			 spPerfStore.setIntegerValue("copying Default Spr Files", 1);
			 spPerfStore.saveAll();
		 } catch (Exception e) {
			 // Any failure, including an unreadable asset folder, is only printed, and application
			 // startup continues.
			 e.printStackTrace();
		 }
		 finally{
			 if(in  != null){
				 try{in.close();}catch (IOException e) {e.printStackTrace();}	
			 }
			 if(out!=null){
				 try{out.close();}catch (IOException e) {e.printStackTrace();}
			 }
			 // A file whose copy failed is removed, so the next start copies it again.
			 if(outFile != null){
				 outFile.delete();
			 }
		 }
   }
   
   /**
    * Like the other static accessors here, this reads the field on the single instance and returns
    * a default (false) if onCreate has not run; the matching setter then does nothing.
    */
   public static boolean isSacInitCompleteOnDeepLinking()
   {
       boolean bReturn = false;
       if(getAppInstance() != null)
    	   bReturn = getAppInstance()._sacInitCompleteOnDeepLinking;
	   
	   return bReturn;	   
   }
   
   public static void setSacInitCompleteOnDeepLinking(boolean aSacInitCompleteOnDeepLinking)
   {
	   if(getAppInstance() != null)
		   getAppInstance()._sacInitCompleteOnDeepLinking = aSacInitCompleteOnDeepLinking;
   }
   
   /**
    * Get whether the application is in background or not
    * 
    * @return : whether the application is in background or not
    */
   public static boolean isApplicationInBackground()
   {
       return getAppInstance() != null ? getAppInstance().isApplicationInBackground: false;
   }
   
   /**
    * Set the background status
    * 
    * @param aApplicationInBackground
    */
   public static void setApplicationBackgroundStatus(boolean aApplicationInBackground)
   {
       if (getAppInstance() != null)
       {
           getAppInstance().isApplicationInBackground = aApplicationInBackground;
       }
   }
   
   public static String getDeepLinkingChannel()
   {
       return getAppInstance() != null ? getAppInstance()._deepLinkChannel: null;
   }
   
   public static void setDeepLinkingChannel(String aDeepLinkChannel)
   {
       if (getAppInstance() != null)
           getAppInstance()._deepLinkChannel = aDeepLinkChannel;
   }
   
   public static boolean isForceStream()
   {
       return getAppInstance() != null ? getAppInstance()._forceStream: false;
   }
   
   public static void setForceStream(boolean aForceStream)
   {
       if (getAppInstance() != null)
           getAppInstance()._forceStream = aForceStream;
   }

  @Override
  public void onTerminate()
  {
     super.onTerminate();
  }
  
  public void setVideoMinimized(boolean videoMinimized) {
	this._videoMinimized = videoMinimized;
  }
  
  public boolean getVideoMinimized() {
	  return _videoMinimized;
  }
}
