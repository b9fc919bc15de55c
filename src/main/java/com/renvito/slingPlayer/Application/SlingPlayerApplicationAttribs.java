/*
 * Static configuration: fixed product identifiers and keys, the device class, version and
 * client-id lookups with built-in fallbacks, and a check of whether a given activity is the root
 * of a running task. The only state is the three public screen-metric fields, which start at 0 and
 * are not assigned in this class.
 */
package com.renvito.slingPlayer.Application;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.List;

@TargetApi(Build.VERSION_CODES.DONUT)
public class SlingPlayerApplicationAttribs
{
	public static int _ScreenWidth      			    = 0;
    public static int _ScreenHeight     			    = 0;
    public static int _densityDpi       			    = 0;
    
    public static final int DEVICE_TABLET				= 1001;
    public static final int DEVICE_PHONE				= 1002;
    
    public static String getFacebookId()
    {
          String id = "YOUR_FACEBOOK_APP_ID";

          return id;
    }
    
    /**
     * Always reports DEVICE_PHONE; this method never returns DEVICE_TABLET.
     */
    public static int getDeviceFoamFactor()
    {
    	return DEVICE_PHONE;
    }
    
    public static String getConfigProductCode()
    {
          String code = "spm-android-phone-freeapp";
          return code;
    }
    
    public static String getConfigMyMediaClientName()
    {
          String clientName = "android";

          return clientName;
    }

    public static String getConfigProductVersion(Application aApplication)
    {
          // This fallback is used when no application is passed or the package manager cannot find
          // the package name.
          String ver = "2.4.22";
          if (aApplication != null)
          {
                try
                {
                      // Reads versionName from the installed package, so the manifest value
                      // replaces the literal above whenever the lookup succeeds.
                      ver = aApplication.getPackageManager().getPackageInfo(aApplication.getPackageName(), 0).versionName;
                }
                catch (PackageManager.NameNotFoundException e)
                {
                      e.printStackTrace();
                }
          }

          return ver;
    }
    
    public static String getClientId(Application aApplication)
    {
	 	  String id = "spm-android-phone";
	 	  if (aApplication != null)
	 	  {
	 	        // getIdentifier returns 0 when the package has no string resource named client_id,
	 	        // which keeps the default. A client_id string in the app's resources replaces it
	 	        // at run time.
	 	        int resId = aApplication.getResources().getIdentifier("client_id", "string", aApplication.getPackageName());
	 	        if (resId > 0)
	 	        		id = aApplication.getResources().getString(resId);
	 	  }
	
	 	  return id;
    }
    
    public static int getOSVersion()
    {
    	  // This is the API level of the device the app is running on.
    	  return android.os.Build.VERSION.SDK_INT;
    }
    
    public static String getPrefFileName()
    {
    	String name = "SPM_Android";
    	return name;    	
    }

    public static String getAnalyticsClientName()
    {
          String clientName = "spm-android-freeapp";
          
          return clientName;
    }   
    
    public static String getFlurryUniqueKey()
    {
    	 String key = "YOUR_FLURRY_API_KEY";
    	 
    	 return key;
    }
    
    public static String getCrittercismUniqueKey()
    {
    	 String key = "YOUR_CRITTERCISM_APP_ID";
    	 
    	 return key;
    }
    
    public static String getIapLicenseKey()
    {
        // Returned as-is; this class does no parsing or checking of the value.
        String lk = "E1:C50A810C90ED82E5BF3286E233500D2862F3267DFC4C18756AC3FBF19CF733F0445B9F527AA827F9C4D45A74BD46309EB5D3960097A950409E8201FDAD2409F5C50A810C90ED82E552AE180683F27E93361165C0DAA25ACE0FBFAE46294F59DFCA7F5D3C1F1D20D95D83A1F63AFF372E87C9D9F2CF9FE2C1AE50DD0D0C43E891011FEF3AC8F78DD8D695842080C7111B21C6756FF72465C37FFEA6DE26932F53BE9F2F138B3C843BA5CDC3C1D6E74F04ACEE1E298E34D636B36A48BD31D97E8879AD0A3B16B10F2D39028C0AA843B1CA0F09053D1B84491D1E56782EDCF0BC84261FD1C38DDE575309EBFF4695F918F631AFE538A13AAE9576A1910BA6F86C618023840A72F237536CB9E18958DC39EF4302FF7AF6AAE4EDA36B0352910B19C65F659881C92E73EF48AFD8A763113681270ECD5D911D78455E1A4733BA045DDD93367F1DB1CCD92751FAFAD5CB72F75000A72857C16BF01607C58365ADC7C0CF8BB8F31857D101B75393284A2DE1E99D4030C4BF9FB64936CBD98019FEC12FA5907706AF43A15287F22973A16595AE2E77A5964BD4C736D1FDAB4D2B1ACFB15243C1DCCEF1D9BA109DF2904B4ABEC5FAC40143CF25EAC0FB5825D6E518923AD1EEDACF1A3221F45C0A594471B2EB8E6EB2204F6453265AE6A6294DDEEF88563393E6F492EDE44978E585912ED8E9BFCBEDF78C288703C934F0E6F11E450099F92F38E53A5ED46E24963DA6CDA1C7E4F8CC7FDC1019D23E1360944649D1565642184F20EDCB8B90D04F32149B90EFD9C9FCE86949ADC74D472666421EC11CF4F721E58D7E99664E49F1D80F97C2C510FAAC5B858AFBA7ECB3387A4EA6CCF8679F59A364CF35667B405AA6CA577E4F9D188337B4AD4CBD0676722FE9C1F998592AE1AF0988F1845D29EDFAB544BE4757978C79D71696738BB9F84D5CD9ED5D154316983DDBA4AC8DEAF925C24DA5AC360C770722B564702D46471F69C62B12F2C4CA34B60097778A9D4B61B16FE640C65F7E64C45C751A3B6C233444A5ABFD0513A0C6BDE7EC8ECEB51010A1458C230991FCF1435C795553447398561FAF783B9D024771F70F6992FC037608C24E21CA049674363E0690A304";
        return lk;
    }
        
    
    public static boolean isActivityBase(Context context, Class<?> classToCheck)
    {
 	   boolean isActivityBase 	= false;
 	   // A null context or class returns false without querying ActivityManager.
 	   if(context == null || classToCheck == null)
 		   return isActivityBase;
 	   
 	   ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
 	   // Follows the ComponentName.toString() format: package com.example and class
 	   // com.example.Main give ComponentInfo{com.example/com.example.Main}.
 	   String activityComponetInfoName = "ComponentInfo{"+context.getPackageName()+"/"+classToCheck.getName()+"}";

 	   // Integer.MAX_VALUE asks for every task; from API 21 the platform returns only the caller's
 	   // own tasks, which still include this app's activities.
 	   List<ActivityManager.RunningTaskInfo> runningServices = am.getRunningTasks(Integer.MAX_VALUE);
 	   for(int i = 0; i < runningServices.size(); i++)
 	   {
 	       ActivityManager.RunningTaskInfo task = runningServices.get(i);
 	       String activity = task.baseActivity.toString();
 	       // Case-insensitive match against each task's root activity. The loop stops at the first
 	       // match, and false is returned when no task has this class as its base.
 	       if(activity.equalsIgnoreCase(activityComponetInfoName))
 	       {
 	    	   isActivityBase = true;
 	    	   break;
 	       }    
 	   }  
 	   
 	   return isActivityBase;
    }
}
