/*
 * Chooses a streaming resolution, frame rate, video bitrate, encoder profile and OpenGL flag that
 * fit the phone by comparing measured device traits against thresholds. The constructor measures
 * the display, CPU speed, core counts, architecture and SDK level once into SpmDeviceInfo. The
 * first initializeParams with a config builds SpmConfigStreamingParams, seven SpmThresholdValue
 * entries read from config or from built-in defaults. After the base class sets its values,
 * initializeParams and updateParams adjust them wherever SpmThresholdValue.isSupported says the
 * device falls short. Every later update on the same instance reuses the same thresholds and
 * device info.
 */
package com.renvito.slingPlayer.spmControl;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmCommon.SpmPreferenceStore;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

public class SpmDeviceCapableStreamSettings extends SpmDefaultStreamSettings {

   private static final String _TAG = "SpmDeviceCapableStreamSettings";
   private static final String ANDROID_STREAMING_SET_NAME = "android-streaming";
   private static final String STREAMING_SET_NAME = "streaming";
   /**
    * Prefix joined with hq-30 or sq-30 to form the frame-rate config keys, e.g.
    * "max-video-fps-hq-30".
    */
   private static final String STREAMING_MAX_FPS = "max-video-fps-";
   private static final String STREAMING_MAX_FPS_HQ_30 = "hq-30";
   private static final String STREAMING_MAX_FPS_SQ_30 = "sq-30";
   private static final String STREAMING_VIDEO_RES_HQ_VGA = "hq-vga";
   private static final String STREAMING_VIDEO_RES_HQ_HVGA  = "hq-hvga";
   private static final String STREAMING_VIDEO_RES_SQ_HVGA = "sq-hvga";
   private static final String STREAMING_VIDEO_RES_SQ_QVGA = "sq-qvga";
   /**
    * Prefix joined with "2000" to form the key "video-bitrate-2000", the threshold that decides
    * whether a total above 1000 may stand.
    */
   private static final String STREAMING_MAX_BITRATE = "video-bitrate-";
   private static final String STREAMING_MAX_BITRATE_2MB = "2000";
   private static final String DEVICE_CAPABILITY_RESOURCE = "device-capability";
   private static final String KSE_CONFIG_DEFAULT_TYPE = "default";
   private static final String CPU_SPEED = "cpu_speed";
   /**
    * Only a frame rate of exactly 30 is checked; a device that fails gets 15 instead.
    */
   private static final int DEFAULT_FRAME_RATE_30 = 30;
   private static final int DEFAULT_FRAME_RATE_15 = 15;
   /**
    * Totals (video plus audio) that setVideoBitrate sets: 1000 when the device fails the 2000
    * threshold, 1400 for resolution codes 6 and 1 otherwise.
    */
   private static final int DEFAULT_BIT_RATE_1MB = 1000;
   private static final int DEFAULT_BIT_RATE_1_4MB = 1400;
   private static final String SYSTEM_CPU_DIR = "/sys/devices/system/cpu/";
   /**
    * Native core count needed before setVideoEncode switches _videoEnc to 4, which the comments
    * there call the main profile.
    */
   private static final int MIN_CORE_COUNT_FOR_MAIN_PROFILE = 4;
   /**
    * One capability threshold: a core count, a CPU speed in MHz and a display height in pixels,
    * parsed from a string such as "2-1000-480".
    */
   class SpmThresholdValue {
      
      static final String DELIMITER_STRING = "-";
      
      int _cpuCoresCount;
      int _cpuSpeed;
      int _deviceHeight;
      
      /**
       * Starts from 1 core, 600 MHz and 480 pixels and overwrites each part the string supplies;
       * null or empty input keeps all three defaults. Tokens are taken in order, so "2-1000-480"
       * gives 2 cores, 1000 MHz and height 480. Each token must be a decimal int, or parseInt
       * throws NumberFormatException out of the constructor.
       */
      SpmThresholdValue(String aConfigValue) {
         _cpuCoresCount = 1;  //Default CPU cores count.
         _cpuSpeed = 600; //Default CPU Speed in MHz.
         _deviceHeight = 480; //Default Device Resolution Height for VGA.
         
         if (aConfigValue != null && aConfigValue.length() > 0) {
            //The Configuration should be of the format:
            //# of CPU cores-CPU Speed-Device Height
            StringTokenizer tokens = new StringTokenizer(aConfigValue, DELIMITER_STRING);
            if (tokens != null) {
               String coresString = tokens.nextToken();
               String cpuSpeedString = tokens.nextToken();
               String deviceHtString = tokens.nextToken();
               
               if (coresString != null && coresString.length() > 0) {
                  _cpuCoresCount = Integer.parseInt(coresString);
               }
               if (cpuSpeedString != null && cpuSpeedString.length() > 0) {
                  _cpuSpeed = Integer.parseInt(cpuSpeedString);
               }
               if (deviceHtString != null && deviceHtString.length() > 0) {
                  _deviceHeight = Integer.parseInt(deviceHtString);
               }
            }
         }
      }
      
      @Override
      public String toString() {
         // Rebuilds the same dash-separated form, which the log lines in SpmConfigStreamingParams
         // print.
         return _cpuCoresCount + DELIMITER_STRING + _cpuSpeed + DELIMITER_STRING + _deviceHeight;
      }
      
      /**
       * More cores than the threshold passes whatever the speed and height; equal cores must also
       * meet both speed and height; fewer cores never pass. With threshold 2-1000-480, a 4-core
       * device passes, a 2-core 1200 MHz device 720 pixels high passes, a 2-core 900 MHz device
       * fails and a 1-core device fails. Unmeasured device info (all -1) fails against any
       * threshold whose core count is 0 or more.
       */
      boolean isSupported(SpmDeviceInfo aDeviceInfo) {
         boolean ret = false;
         
         if (aDeviceInfo._cpuCoresCount > _cpuCoresCount) {
            ret = true;
         } else if (aDeviceInfo._cpuCoresCount == _cpuCoresCount) {
            if (aDeviceInfo._cpuSpeedInKHz >= _cpuSpeed && aDeviceInfo._heightInPixels >= _deviceHeight) {
               ret = true;
            }
         } else {
            ret = false;
         }
         
         return ret;
      }
      
   };
   
   /**
    * The seven thresholds: VGA and HVGA in HQ mode, HVGA and the sq-qvga check in SQ mode, 30 fps
    * in each mode, and totals above 1000.
    */
   class SpmConfigStreamingParams {
      SpmThresholdValue _hqVGA;
      SpmThresholdValue _hqHVGA;
      SpmThresholdValue _sqHVGA;
      SpmThresholdValue _sqQVGA;
      SpmThresholdValue _hq30;
      SpmThresholdValue _sq30;
      SpmThresholdValue _bitrate2Mbps;
      
      /**
       * Each value is looked up under streaming / android-streaming with its key and the resource
       * level "device-capability". A null or empty answer falls back to the default string beside
       * it, so with a non-null config every field ends up non-null. With a null config they stay
       * null, but initializeParams only builds this object from a non-null config.
       */
      SpmConfigStreamingParams(SpmConfigInterface aConfig) {
         _hqVGA = null;
         _hqHVGA = null;
         _sqHVGA = null;
         _sqQVGA = null;
         _hq30 = null;
         _sq30 = null;
         
         if (aConfig != null) {
            // The same one-element resource level array is passed to all seven lookups.
            String[] szResourceLevel = new String[] {SpmDeviceCapableStreamSettings.DEVICE_CAPABILITY_RESOURCE};
            String szRes = aConfig.getConfigParam(SpmDeviceCapableStreamSettings.STREAMING_SET_NAME,
                                                  SpmDeviceCapableStreamSettings.ANDROID_STREAMING_SET_NAME,
                                                  SpmDeviceCapableStreamSettings.STREAMING_VIDEO_RES_HQ_VGA,
                                                  szResourceLevel);
            if (szRes != null && szRes.length() != 0) {
               _hqVGA = new SpmThresholdValue(szRes);
               SpmLogger.LOGString(SpmDeviceCapableStreamSettings._TAG, "config for HQ VGA resolution: " + _hqVGA);
            } else {
               _hqVGA = new SpmThresholdValue("2-1000-480"); //Dual Core 1GHz with height = 480
               SpmLogger.LOGString(SpmDeviceCapableStreamSettings._TAG, "No config for HQ VGA resolution. Default is: " + _hqVGA);
            }
            
            szRes = aConfig.getConfigParam(SpmDeviceCapableStreamSettings.STREAMING_SET_NAME,
                                           SpmDeviceCapableStreamSettings.ANDROID_STREAMING_SET_NAME,
                                           SpmDeviceCapableStreamSettings.STREAMING_VIDEO_RES_HQ_HVGA,
                                           szResourceLevel);
            if (szRes != null && szRes.length() != 0) {
               _hqHVGA = new SpmThresholdValue(szRes);
               SpmLogger.LOGString(SpmDeviceCapableStreamSettings._TAG, "config for HQ HVGA resolution: " + _hqHVGA);
            } else {
               _hqHVGA = new SpmThresholdValue("1-800-480"); //Single Core 800MHz with HVGA height = 480
               SpmLogger.LOGString(SpmDeviceCapableStreamSettings._TAG, "No config for HQ HVGA resolution. Default is: " + _hqHVGA);
            }
            
            szRes = aConfig.getConfigParam(SpmDeviceCapableStreamSettings.STREAMING_SET_NAME,
                                           SpmDeviceCapableStreamSettings.ANDROID_STREAMING_SET_NAME,
                                           SpmDeviceCapableStreamSettings.STREAMING_VIDEO_RES_SQ_HVGA,
                                           szResourceLevel);
            if (szRes != null && szRes.length() != 0) {
               _sqHVGA = new SpmThresholdValue(szRes);
               SpmLogger.LOGString(SpmDeviceCapableStreamSettings._TAG, "config for SQ HVGA resolution: " + _sqHVGA);
            } else {
               _sqHVGA = new SpmThresholdValue("1-800-480");   //Single Core 800MHz with HVGA height = 480
               SpmLogger.LOGString(SpmDeviceCapableStreamSettings._TAG, "No config for SQ HVGA resolution. Default is: " + _sqHVGA);
            }
            
            szRes = aConfig.getConfigParam(SpmDeviceCapableStreamSettings.STREAMING_SET_NAME,
                                           SpmDeviceCapableStreamSettings.ANDROID_STREAMING_SET_NAME,
                                           SpmDeviceCapableStreamSettings.STREAMING_VIDEO_RES_SQ_QVGA,
                                           szResourceLevel);
            if (szRes != null && szRes.length() != 0) {
               _sqQVGA = new SpmThresholdValue(szRes);
               SpmLogger.LOGString(SpmDeviceCapableStreamSettings._TAG, "config for SQ QVGA resolution: " + _sqQVGA);
            } else {
               _sqQVGA = new SpmThresholdValue("1-600-240");   //Single Core 600MHz with QVGA height = 240
               SpmLogger.LOGString(SpmDeviceCapableStreamSettings._TAG, "No config for SQ QVGA resolution. Default is: " + _sqQVGA);
            }
            
            // Frame-rate keys are built by concatenation, here "max-video-fps-hq-30".
            szRes = aConfig.getConfigParam(SpmDeviceCapableStreamSettings.STREAMING_SET_NAME,
                                           SpmDeviceCapableStreamSettings.ANDROID_STREAMING_SET_NAME,
                                           SpmDeviceCapableStreamSettings.STREAMING_MAX_FPS + SpmDeviceCapableStreamSettings.STREAMING_MAX_FPS_HQ_30,
                                           szResourceLevel);
            if (szRes != null && szRes.length() != 0) {
               _hq30 = new SpmThresholdValue(szRes);
               SpmLogger.LOGString(SpmDeviceCapableStreamSettings._TAG, "config for HQ 30 FPS: " + _hq30);
            } else {
               _hq30 = new SpmThresholdValue("1-1000-720");   //Single Core 1GHz with 720p height
               SpmLogger.LOGString(SpmDeviceCapableStreamSettings._TAG, "No config for HQ 30 FPS. Default is: " + _hq30);
            }
            
            szRes = aConfig.getConfigParam(SpmDeviceCapableStreamSettings.STREAMING_SET_NAME,
                                           SpmDeviceCapableStreamSettings.ANDROID_STREAMING_SET_NAME,
                                           SpmDeviceCapableStreamSettings.STREAMING_MAX_FPS + SpmDeviceCapableStreamSettings.STREAMING_MAX_FPS_SQ_30,
                                           szResourceLevel);
            if (szRes != null && szRes.length() != 0) {
               _sq30 = new SpmThresholdValue(szRes);
               SpmLogger.LOGString(SpmDeviceCapableStreamSettings._TAG, "config for SQ 30 FPS: " + _sq30);
            } else {
               _sq30 = new SpmThresholdValue("1-1000-720");   //Single Core 1GHz with 720p height
               SpmLogger.LOGString(SpmDeviceCapableStreamSettings._TAG, "No config for SQ 30 FPS. Default is: " + _sq30);
            }
            
            // Key "video-bitrate-2000"; setVideoBitrate uses this threshold for any total above
            // 1000.
            szRes = aConfig.getConfigParam(SpmDeviceCapableStreamSettings.STREAMING_SET_NAME,
                                           SpmDeviceCapableStreamSettings.ANDROID_STREAMING_SET_NAME,
                                           SpmDeviceCapableStreamSettings.STREAMING_MAX_BITRATE + SpmDeviceCapableStreamSettings.STREAMING_MAX_BITRATE_2MB,
                                           szResourceLevel);
            if (szRes != null && szRes.length() != 0) {
               _bitrate2Mbps = new SpmThresholdValue(szRes);
               SpmLogger.LOGString(SpmDeviceCapableStreamSettings._TAG, "config for 2 Mbps: " + _bitrate2Mbps);
            } else {
               _bitrate2Mbps = new SpmThresholdValue("1-800-480");   //Single Core 800MHz with 480p height
               SpmLogger.LOGString(SpmDeviceCapableStreamSettings._TAG, "No config for 2 Mbps. Default is: " + _bitrate2Mbps);
            }
         }
      }
   }
   
   /**
    * Snapshot of the phone's display size, CPU speed, core counts, architecture and SDK level.
    * getDeviceInfo fills it once, and the thresholds and the outer class's setters read its fields
    * directly.
    */
   private class SpmDeviceInfo {
      /**
       * Divisor that turns the kHz value from cpuinfo_max_freq into MHz, the unit the thresholds
       * use (1000 for 1 GHz).
       */
      private static final int CONSTANT_CONVERT_KILOHZ = 1000;
      /**
       * Assumed SDK level until getDeviceInfo reads Build.VERSION.SDK_INT.
       */
      private static final int ANDROID_BASE_VERSION = 7;
      private static final int ANDROID_HONEYCOMB_VERSION = 11; //3.0
      private static final int ANDROID_ICS_VERSION = 14; //4.0
      /**
       * Used in MHz, like the converted reading, when the CPU speed cannot be read or parsed.
       */
      private static final int DEFAULT_CPU_SPEED = 800; //Default CPU frequency of 800MHz
      /**
       * Marks fields not yet measured; also the "nothing stored" default for the cached CPU speed
       * preference.
       */
      private static final int UNKNOWN_VALUE = -1;
      
      private int _widthInPixels;
      private int _heightInPixels;
      private float _widthInInches;
      private float _heightInInches;
      private float _deviceSizeInInches;
      
      /**
       * Holds MHz after getDeviceInfo: the sysfs reading divided by 1000, the cached preference,
       * or 800.
       */
      private int _cpuSpeedInKHz;
      /**
       * Count reported by the Java runtime; isSupported and setOpenGl use it.
       */
      private int _cpuCoresCount;
      /**
       * Count of cpuN entries under /sys/devices/system/cpu; only setVideoEncode reads it.
       */
      private int _nativeCpuCoresCount;
      
      private int _androidVersion;
      private String _deviceArch;
      
      /**
       * Every measured field starts at -1, so a device that is never measured fails any threshold
       * whose core count is 0 or more.
       */
      SpmDeviceInfo() {
         _widthInPixels = UNKNOWN_VALUE;
         _heightInPixels = UNKNOWN_VALUE;
         _widthInInches = UNKNOWN_VALUE;
         _heightInInches = UNKNOWN_VALUE;
         _deviceSizeInInches = UNKNOWN_VALUE;
         _cpuSpeedInKHz = UNKNOWN_VALUE;
         _cpuCoresCount = UNKNOWN_VALUE;
         _nativeCpuCoresCount = UNKNOWN_VALUE;
         _androidVersion = ANDROID_BASE_VERSION;  //Default Android Version
         _deviceArch = null;
      }
      
      /**
       * Does nothing for a null context, which leaves the -1 defaults. Physical inches divide
       * pixels by dpi on each axis, and the diagonal is their Pythagorean sum, so 3 by 4 inches
       * gives 5; the inch values are only logged here. CPU speed comes from the preference cache
       * first. Sysfs is read and the result stored only on a miss, so later runs skip the process
       * launch.
       */
      void getDeviceInfo(Context aContext) {
         if (aContext != null) {
            
            //Height and Width in pixels
            WindowManager wm = (WindowManager)aContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point outSize = new Point();
            display.getSize(outSize);
            
            _widthInPixels = outSize.x;
            _heightInPixels = outSize.y;
            SpmLogger.LOGString(SpmDeviceCapableStreamSettings._TAG, "getDeviceInfo: Display W = " + _widthInPixels);
            SpmLogger.LOGString(SpmDeviceCapableStreamSettings._TAG, "getDeviceInfo: Display H = " + _heightInPixels);
            
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            _widthInInches = (metrics.widthPixels / metrics.xdpi);
            _heightInInches = (metrics.heightPixels / metrics.ydpi);
            _deviceSizeInInches = (float)Math.sqrt(Math.pow(_widthInInches, 2) + Math.pow(_heightInInches, 2));
            SpmLogger.LOGString(SpmDeviceCapableStreamSettings._TAG, "getDeviceInfo: Inch W = " + _widthInInches);
            SpmLogger.LOGString(SpmDeviceCapableStreamSettings._TAG, "getDeviceInfo: Inch H = " + _heightInInches);
            SpmLogger.LOGString(SpmDeviceCapableStreamSettings._TAG, "getDeviceInfo: Inch D = " + _deviceSizeInInches);
            
            //CPU Speed
            try {
               int cpuspeed = readPreferenceCPUSpeed(aContext);
               if(UNKNOWN_VALUE == cpuspeed)
               {
                  SpmLogger.LOGString_Message(_TAG, "_cpuSpeedInKHz is UNKNOWN.Getting it now");
                  // cpuinfo_max_freq reports kHz, e.g. 1512000; integer division by 1000 gives
                  // 1512 MHz and drops any remainder.
                  _cpuSpeedInKHz = readSystemFileAsInt("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
                  _cpuSpeedInKHz = _cpuSpeedInKHz/CONSTANT_CONVERT_KILOHZ;
                  
                  //save the value of CPU speed in MHz
                  saveCPUSpeedInPreference(aContext);
               }
               else
               {
                  _cpuSpeedInKHz = cpuspeed;
                  SpmLogger.LOGString_Message(_TAG, "_cpuSpeedInKHz is KNOWN. _cpuSpeedInKHz:: "+_cpuSpeedInKHz);
               }
               SpmLogger.LOGString(SpmDeviceCapableStreamSettings._TAG, "getDeviceInfo: CPU Speed = " + _cpuSpeedInKHz);
            } catch (Exception e) {
               e.printStackTrace();
               _cpuSpeedInKHz = DEFAULT_CPU_SPEED;
               SpmLogger.LOGString(SpmDeviceCapableStreamSettings._TAG, "getDeviceInfo: CPU Speed is unknown!!");
            }
            
            //CPU Cores Count
            _cpuCoresCount = Runtime.getRuntime().availableProcessors();
            SpmLogger.LOGString(SpmDeviceCapableStreamSettings._TAG, "getDeviceInfo: CPU Cores = " + _cpuCoresCount);
            
            //Native CPU Cores Count
            _nativeCpuCoresCount = getNumCores();
            SpmLogger.LOGString(SpmDeviceCapableStreamSettings._TAG, "getDeviceInfo: Native CPU Cores = " + _nativeCpuCoresCount);
            
            //Device Arch
            _deviceArch = System.getProperty("os.arch");
            if (_deviceArch != null) {
               SpmLogger.LOGString(SpmDeviceCapableStreamSettings._TAG, "getDeviceInfo: Arch = " + _deviceArch);
            } else {
               SpmLogger.LOGString(SpmDeviceCapableStreamSettings._TAG, "getDeviceInfo: Arch is missing!!");
            }
            
            //Android Version
            _androidVersion = Build.VERSION.SDK_INT;
            SpmLogger.LOGString(SpmDeviceCapableStreamSettings._TAG, "getDeviceInfo: Android Version = " + _androidVersion);
            
         }
      }
      
      /**
       * Writes the current speed under key cpu_speed in the spm_common store; skipped when the
       * store singleton is null.
       */
      private void saveCPUSpeedInPreference(Context  aContext)
      {
         SpmPreferenceStore store = SpmPreferenceStore.InitSMPreferenceStore();
         if(null != store)
         {
            store.initializePreferenceStore(aContext, true,"spm_common");
            store.setIntegerValue(CPU_SPEED,_cpuSpeedInKHz);
         }
      }
      
      /**
       * Returns -1 when the store is null; otherwise whatever getIntegerValue returns, with -1
       * passed as its default. A -1 result makes getDeviceInfo read sysfs.
       */
      private int readPreferenceCPUSpeed(Context  aContext)
      {
         int cpuSpeed  = UNKNOWN_VALUE;
         SpmPreferenceStore store = SpmPreferenceStore.InitSMPreferenceStore();
         if(null != store)
         {
            store.initializePreferenceStore(aContext, false,"spm_common");
            cpuSpeed = store.getIntegerValue(CPU_SPEED,UNKNOWN_VALUE);
         }
         return cpuSpeed;
      }
      
      
      /** 
       * Gets the number of cores available in this device, across all processors.
       * Requires: Ability to peruse the filesystem at "/sys/devices/system/cpu"
       * @return The number of cores, or 1 if failed to get result
       */
      private int getNumCores()
      {
         // Accepts only "cpu" plus exactly one digit, so entries such as cpufreq or cpuidle are
         // skipped and only cpu0 to cpu9 can count.
         class CpuFilter implements FileFilter
         {
            @Override
            public boolean accept(File pathname)
            {
               //Check if filename is "cpu", followed by a single digit number
               if(Pattern.matches("cpu[0-9]", pathname.getName()))
               {
                  return true;
               }
               return false;
            }
         }
         // Any exception gives 1, including the one thrown when listFiles returns null for an
         // unreadable directory.
         try
         {
            //Get directory containing CPU info
            File dir = new File(SYSTEM_CPU_DIR);
            //Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuFilter());
            //Return the number of cores (virtual CPU devices)
            return files.length;
         }
         catch(Exception e)
         {
            //Default to return 1 core
            return 1;
         }
      }
      
      /**
       * Runs /system/bin/cat on the path and parses its whole output as one int. Any failure,
       * including empty or non-numeric output, is rethrown wrapped in a plain Exception for
       * getDeviceInfo to catch.
       */
      int readSystemFileAsInt(String pSystemFile) throws Exception {
         try {
            ProcessBuilder cmd;
            String result = null;
            
            String[] args = {"/system/bin/cat", pSystemFile};
            cmd = new ProcessBuilder(args);
            
            Process process = cmd.start();
            InputStream in = process.getInputStream();
            
            result = readFully(in);
            int i = Integer.parseInt(result);
            return i;
         } catch (Exception ex) {
            throw new Exception(ex);
         }
      }
      
      /**
       * Joins all lines with no separator, so a one-line value like "1512000" comes back without
       * its trailing newline, ready for parseInt.
       */
      String readFully(InputStream pInputStream) throws IOException {
         StringBuilder sb = new StringBuilder();
         
         Scanner s = new Scanner(pInputStream);
         while (s.hasNextLine()) {
            sb.append(s.nextLine());
         }
         s.close();
         
         return sb.toString();
      }
   };
   
   /**
    * Built by the first initializeParams with a non-null config and kept for later updates. While
    * it is null, every threshold check is skipped and the base values stand.
    */
   private SpmConfigStreamingParams _streamingThreshold;
   /**
    * Filled in the constructor, so it is non-null before any params are set.
    */
   private SpmDeviceInfo _spmDeviceInfo;
   /**
    * When true, applyDecoderLimitations replaces VGA with HVGA for WMV; the constructor sets it
    * true.
    */
   private boolean _enableDecoderLimitations;
   
   
   /**
    * Measures the device right after the base constructor, so device info exists before the first
    * initializeParams call.
    */
   public SpmDeviceCapableStreamSettings(Context aContext, SpmSlingBoxIdentity aSlingBoxIdentity, SpmDefaultStreamSettings.SpmControlVideoQuality aVideoQuality, SpmControlConstants.SpmControlDisplayModeType aDisplayMode, SpmControlConstants.SpmControlZoomModeType aZoomMode, boolean aStreamDrop) {
      super(aContext, aSlingBoxIdentity, aVideoQuality, aDisplayMode, aZoomMode, aStreamDrop);
       _streamingThreshold = null;
       _spmDeviceInfo = null;
      _enableDecoderLimitations = true;
      
      if (_spmDeviceInfo == null) {
         _spmDeviceInfo = new SpmDeviceInfo();
         _spmDeviceInfo.getDeviceInfo(aContext);
      }
   }
   
   /**
    * Order matters. The base class sets the starting values, then frame rate and resolution are
    * lowered against the thresholds. The WMV rule runs on the chosen resolution, and the bitrate
    * rule uses the final resolution. The encoder profile is set last, so applyDecoderLimitations
    * sees the _videoEnc value left by the base class.
    */
   @Override
   protected void initializeParams(SpmConfigInterface aConfig, SpmSlingBoxCapability aSlingBoxCapbility, SpmDynamicConnectInfo aConnectionInfo, SpmTargetClientInfo spmTargetClientInfo) {
      // The null check keeps the thresholds from the first config; a later call with another
      // config reuses them.
      if (_streamingThreshold == null && aConfig != null) {
         _streamingThreshold = new SpmConfigStreamingParams(aConfig);
      }
      
       super.initializeParams(aConfig, aSlingBoxCapbility, aConnectionInfo, spmTargetClientInfo);
       setVideoFPS(aConfig, isHQStream());
       setStreamMode(isHQStream());
       setResolution(aConfig, isHQStream());
       setOpenGl();
       applyDecoderLimitations();
       setVideoBitrate(aConfig);
       setVideoEncode();

       SpmLogger.LOGString_Error(SpmDeviceCapableStreamSettings._TAG, "NextGen initializeParams Res:" + _lanResolution + ", FPS:" + _frameRate + ", V Bitrate:" + _videoBitrate);
   }
   
   /**
    * Returns the base class's change flags, plus 0x80 when a quality or resolution command re-runs
    * the threshold checks; returns 0 when the config or stream info is null. updateParamId must be
    * a valid ordinal of SpmControlUpdateParams, or the array lookup throws. Frame rate, OpenGL and
    * encoder profile are not re-evaluated here.
    */
   @Override
   protected int updateParams(SpmConfigInterface aConfig, SpmSlingBoxCapability aSlingBoxCapbility, SpmDynamicStreamInfo aStreamInfo, int updateParamId, SpmTargetClientInfo targetClientInfo) {
      int updatedParams = 0;
      
      if (aConfig != null && aStreamInfo != null) {
         
         updatedParams = super.updateParams(aConfig, aSlingBoxCapbility, aStreamInfo, updateParamId, targetClientInfo);
         
         SpmControlUpdateParams[] updateParamValues = SpmControlUpdateParams.values();
         switch (updateParamValues[updateParamId]) {
            case ESpmControlToggleQuality:
            case ESpmControlForceAudioOnly:
            case ESpmControlForceAutoResolution:
            case ESpmControlForceHQ:
            case ESpmControlForceSQ:
               {
                  // Same order as initializeParams: resolution, then the WMV rule, then the
                  // bitrate rule on the final resolution.
                  setStreamMode(isHQStream());
                  setResolution(aConfig, isHQStream());
                  applyDecoderLimitations();
                  setVideoBitrate(aConfig);
                  // Extra bit telling the caller that these threshold-based values were
                  // recomputed.
                  updatedParams |= 0x80;
                  SpmLogger.LOGString_Error(SpmDeviceCapableStreamSettings._TAG, "NextGen updateParams Res:" + _lanResolution + ", StreamMode:" + _streamMode + ", V Bitrate:" + _videoBitrate);
                  break;
               }
                  
            default://Not a threshold parameter. Ignore the same.
               break;
         }
      } else {
         SpmLogger.LOGString("SpmDeviceCapableStreamSettings", "updateParams: One of the Parameters is null!!");
      }
      
      return updatedParams;
   }
   
   /**
    * Lets a caller turn off the WMV VGA override; it takes effect at the next init or quality
    * update.
    */
   protected void setDecoderLimitations(boolean aEnableDecoderLimitations) {
      _enableDecoderLimitations = aEnableDecoderLimitations;
   }
   
   /**
    * Applies only when _videoEnc is 0 (WMV, per the comment below) and the LAN resolution is 5
    * (VGA); both LAN and WAN resolutions become 6 (HVGA).
    */
   protected void applyDecoderLimitations() {
      if (true == _enableDecoderLimitations) {
         if (0 == _videoEnc && 5 == _lanResolution) {
            //VGA is not supported for WMV format
            _lanResolution = 6;
            _wanResolution = 6;
            SpmLogger.LOGString("SpmDeviceCapableStreamSettings", "setDecoderLimitations: For WMV, Overriding VGA to HVGA...");
         }
      } else {
         SpmLogger.LOGString("SpmDeviceCapableStreamSettings", "setDecoderLimitations: _enableDecoderLimitations not set ...");
      }
   }
   
   /**
    * Moves down one step at a time and re-checks each step, so one call can drop several steps.
    * HQ: 5 becomes 6 if hqVGA fails, then 6 becomes 1 if hqHVGA fails. SQ: 6 becomes 1 if sqHVGA
    * fails, then 1 becomes 11 if sqQVGA fails. Take a 1-core 800 MHz phone 480 pixels high in HQ
    * at 5 with the default thresholds. It fails hqVGA (1 core under 2) and moves to 6, then passes
    * hqHVGA (800 and 480 meet 800 and 480). Only the LAN value is tested, the WAN value follows
    * it, and other codes pass through unchanged.
    */
   private void setResolution(SpmConfigInterface aConfig, boolean aIsHQ) {
      if (aIsHQ) {
         if (_streamingThreshold != null) {
            //Check for VGA resolution
            if (5 == _lanResolution) {
               boolean isSupported = _streamingThreshold._hqVGA.isSupported(_spmDeviceInfo);
               if (!isSupported) {
                  //VGA not supported. So override to HVGA.
                  _lanResolution = 6;
                  _wanResolution = 6;
               }
            }
            
            //Check for HVGA resolution
            if (6 == _lanResolution) {
               boolean isSupported = _streamingThreshold._hqHVGA.isSupported(_spmDeviceInfo);
               if (!isSupported) {
                  //HVGA not supported. So override to the next lower resolution.
                  _lanResolution = 1;
                  _wanResolution = 1;
               }
            }
         }
      } else {
         if (_streamingThreshold != null) {
            //Check for HVGA resolution
            if (6 == _lanResolution) {
               boolean isSupported = _streamingThreshold._sqHVGA.isSupported(_spmDeviceInfo);
               if (!isSupported) {
                  //HVGA not supported. So override to the next lower resolution.
                  _lanResolution = 1;
                  _wanResolution = 1;
               }
            }
            
            //Check against the SQ QVGA threshold
            if (1 == _lanResolution) {
               boolean isSupported = _streamingThreshold._sqQVGA.isSupported(_spmDeviceInfo);
               if (!isSupported) {
                  //Not supported. So override to the fallback resolution.
                  _lanResolution = 11;
                  _wanResolution = 11;
               }
            }
         }
      }
   }
   
   /**
    * Acts only when the base class chose exactly 30 fps; a device failing the hq30 or sq30
    * threshold drops to 15. With the 1-1000-720 default, a 1-core 1000 MHz phone 480 pixels high
    * gets 15.
    */
   private void setVideoFPS(SpmConfigInterface aConfig, boolean aHq) {
      if (aHq) {
         if (_streamingThreshold != null && (DEFAULT_FRAME_RATE_30 == _frameRate)) {
            boolean is30FpsSupported = _streamingThreshold._hq30.isSupported(_spmDeviceInfo);
            if (!is30FpsSupported) {
               //Override the HQ frame rate for default
               _frameRate = DEFAULT_FRAME_RATE_15;
            }
         }
      } else {
         if (_streamingThreshold != null && (DEFAULT_FRAME_RATE_30 == _frameRate)) {
            boolean is30FpsSupported = _streamingThreshold._sq30.isSupported(_spmDeviceInfo);
            if (!is30FpsSupported) {
               //Override the SQ frame rate for default
               _frameRate = DEFAULT_FRAME_RATE_15;
            }
         }
      }
   }
   
   /**
    * Acts only when video plus audio exceed 1000. A device failing the 2000 threshold gets a total
    * of 1000. A passing device at resolution 6 or 1 gets a total of 1400. Audio is kept, and the
    * video rate takes the difference. Example with video 1800 and audio 128: failing gives 872,
    * passing at 6 gives 1272, and passing at 5 keeps 1800.
    */
   private void setVideoBitrate(SpmConfigInterface aConfig) {
      if (_streamingThreshold != null && (DEFAULT_BIT_RATE_1MB < _videoBitrate + _audioBitrate)) {
         //The total bitrate is more than 1 Mbps
         boolean isBitratesupported = _streamingThreshold._bitrate2Mbps.isSupported(_spmDeviceInfo);
         if (!isBitratesupported) {
            //Limit the total bitrate to 1000 while considering the audio bitrate.
            _videoBitrate = DEFAULT_BIT_RATE_1MB - _audioBitrate;
         } else if ((6 == _lanResolution) || (1 == _lanResolution)) {
            //Limit the total bitrate to 1400 while considering the audio bitrate for the lower resolutions
            _videoBitrate = DEFAULT_BIT_RATE_1_4MB - _audioBitrate;
         }
      }
   }
   
   /**
    * Switches _videoEnc to 4 on devices with at least four native cores; otherwise keeps the value
    * the base class set.
    */
   private void setVideoEncode() {
      if(null != _spmDeviceInfo)
      {
         //If the device cores count is greater than equal to 
         //minimum required cores count, set the main profile
         if(MIN_CORE_COUNT_FOR_MAIN_PROFILE <= _spmDeviceInfo._nativeCpuCoresCount)
         {
            //Set the Main Profile for the devices having cores >= minimum required
            _videoEnc = 4;
            SpmLogger.LOGString("SpmDeviceCapableStreamSettings", "setVideoEncode: device cores >= min value..setting main profile for vid encoding");
         }
         else
         {
            SpmLogger.LOGString("SpmDeviceCapableStreamSettings", "setVideoEncode: device cores < min value..keeping base profile for vid encoding");
         }
      }
      else
      {
        SpmLogger.LOGString_Error("SpmDeviceCapableStreamSettings","setVideoEncode: _spmDeviceInfo is null!!");
      }
        
   }
   
   private void setStreamMode(boolean aIsHQ) {
      
   }
   
   /**
    * OpenGL is turned off only when the SDK level is below 11 and there is at most one runtime
    * core. Device info left at SDK 7 with cores at -1 therefore turns it off.
    */
   private void setOpenGl() 
   {
      if (SpmDeviceInfo.ANDROID_HONEYCOMB_VERSION > _spmDeviceInfo._androidVersion && 1 >= _spmDeviceInfo._cpuCoresCount) {
         //If the Android version is below Android 3.0 and the device has at most one core,
         //disable OpenGL support.
         _openGl = false;
      } else {
         _openGl = true;
      }
   }
}
