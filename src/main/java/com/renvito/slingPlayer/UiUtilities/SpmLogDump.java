/*
 * Collects diagnostic logs into one timestamped text file on external storage and toasts the
 * file's path. startDumping must be called on the UI thread. It checks the thread and the storage
 * state, then starts a worker thread that builds the file name, copies /data/anr/traces.txt into
 * the new file and launches logcat to write the device log to the same path. The worker reports
 * back through a Handler created on the UI thread, which shows the toast. isDebuggable is a
 * separate check of the application's debuggable flag.
 */
package com.renvito.slingPlayer.UiUtilities;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.Time;
import android.widget.Toast;

import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SpmLogDump
{
    /**
     * Check if debugging is enabled.
     * 
     * @param aContext
     *            Context must be passed
     * @return true if debugging is enabled, false otherwise.
     */
    public static boolean isDebuggable(Context aContext) {
        // Masks the FLAG_DEBUGGABLE bit out of the application flags; any nonzero result means the
        // flag is set.
        return (0 != (aContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    public static void startDumping(final Context aContext) {
        // The Handler below takes the looper of the thread that creates it, so this check puts the
        // completion toast on the UI thread; on any other thread the method stops after the error
        // toast.
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            Toast.makeText(aContext, "Log dump failed: Developer bug, Not in Ui thread!!", Toast.LENGTH_LONG).show();
            return;
        }
        // Check if SDcard mounted
        String aExternalStoragePath = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED lets the dump go ahead; read-only and every other state are refused.
        if (false == Environment.MEDIA_MOUNTED.equals(aExternalStoragePath)) {
            Toast.makeText(aContext, "Log dump failed: sdcard not mounted!!", Toast.LENGTH_LONG).show();
            return;
        }

        /**
         * Handler to pass the result back to caller thread
         */
        final Handler _handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String aFileName = (String) msg.obj;
                Toast.makeText(aContext, "Log dumped to file: " + aFileName, Toast.LENGTH_SHORT).show();
            }
        };

        // The file work runs off the UI thread, and every IOException is only printed, so a
        // failure never produces a toast.
        final Thread _dumpLogs = new Thread() {
            @Override
            public void run() {
                // Update the file path and name as required.
                String appIdentifier = "/spmLog_";
                Resources res = aContext.getResources();
                // Looks up a string resource by name in the app's own package; getIdentifier
                // returns 0 when it is absent, and the version part is then left out of the name.
                int resId = res.getIdentifier("slingplayer_version", "string", aContext.getPackageName());
                if (resId > 0) {
                    String ver = res.getString(resId);
                    appIdentifier += ver + "_";
                }
                final Time _today = new Time(Time.getCurrentTimezone());
                _today.setToNow();
                String currentTime = _today.format("%Y_%m_%d_%k_%M_%S"); //08_15_12_53_10
                // The name has the shape <external storage>/spmLog_<version>_<timestamp>.txt, and
                // the version segment appears only when the resource was found.
                String _logFileName = Environment.getExternalStorageDirectory().getPath() + appIdentifier + currentTime + ".txt";
                try {
                    // create dump file
                    File startfile = new File(_logFileName);
                    // createNewFile makes an empty file, or returns false if one already exists;
                    // the exists() check below depends on it.
                    startfile.createNewFile();
                    // Dump crash file
                    InputStream in = null;
                    OutputStream out = null;
                    BufferedWriter bWriter = null;
                    FileWriter fWriter = null;
                    boolean bOpenWriterFailed = false;
                    try {
                        File crashFile = new File("/data/anr/traces.txt");
                        // If either file is missing, nothing is copied and the error is only
                        // logged; logcat still runs afterwards.
                        if (true == startfile.exists() && true == crashFile.exists()) {
                            in = new FileInputStream(crashFile); //Open your crash file dump
                            // With false the stream overwrites, so the copy starts at the
                            // beginning of the file.
                            out = new FileOutputStream(startfile, false); // true is to append data
                            // Transfer bytes from in to out
                            byte[] buf = new byte[1024];
                            int len;
                            // read returns -1 at end of stream, so the loop copies the file in
                            // chunks of up to 1 KB until then.
                            while ((len = in.read(buf)) > 0) {
                                out.write(buf, 0, len);
                            }
                        } else {
                            SpmLogger.LOGString_Error("", "startDumping: Files don't exists!!");
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Closing in finally releases the streams even when the copy throws;
                        // errors from close are ignored.
                        try {
                            if (true == bOpenWriterFailed) {
                                bWriter.close();
                                fWriter.close();
                            }
                            if (null != in) {
                                in.close();
                            }
                            if (null != out) {
                                out.close();
                            }
                        } catch (IOException e) {
                        }
                    }
                    // Logcat dump
                    String[] myCMD = {"logcat", "-v", "time", "-d", "-f", _logFileName};
                    // exec starts logcat as a separate process and returns without waiting for it
                    // to finish.
                    Runtime.getRuntime().exec(myCMD);
                    // Send the message to toast a success.
                    if (null != _handler) {
                        // handleMessage reads only obj, so the value of what has no effect.
                        Message message = new Message();
                        message.what = 0;
                        message.obj = _logFileName;
                        _handler.sendMessage(message);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Thread.run with no Runnable target does nothing further.
                super.run();
            }
        };

        // Start Dumping!!
        _dumpLogs.start();
    }
}
