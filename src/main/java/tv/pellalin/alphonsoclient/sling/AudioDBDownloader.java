package tv.pellalin.alphonsoclient.sling;

import android.content.Context;
import android.os.PowerManager;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AudioDBDownloader {

	public String mAcrDBServerName = null;
	public String mAcrDBServerPort = null;
	public boolean mAcrDBInsecureServer = false;
	public String mAcrDBUrlPath = "acr_db";
	public String mAcrDBFileName = null;
	public String mOnBoardAudioDBFilesDir = null;
	public String mOnBoardAudioDBFilesAbsPath = null;

	// constructor
	AudioDBDownloader(String acrDBServerName, String acrDBServerPort, boolean acrDBInsecureServer, String acrDBFileName) {

		mAcrDBServerName = acrDBServerName;
		mAcrDBServerPort = acrDBServerPort;
		mAcrDBInsecureServer = acrDBInsecureServer;
		mAcrDBFileName = acrDBFileName;
	}

	private String getUrl() {
		StringBuffer urlSb = new StringBuffer();
		
		if (mAcrDBInsecureServer) {
			urlSb.append("http://");
		} else {
			urlSb.append("https://");
		}
		
		urlSb.append(mAcrDBServerName);
		urlSb.append(":");
		urlSb.append(mAcrDBServerPort);
		urlSb.append("/");
		urlSb.append(mAcrDBUrlPath);
		urlSb.append("/");
		urlSb.append(mAcrDBFileName);
		return urlSb.toString();
	}

	/*
	 * Will return 0 for success or 1 for failed.
	 */
	public byte execute(Context context) {

		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
		wl.acquire();

		HttpURLConnection urlConnection = null;
		InputStream inputStream = null;
		BufferedOutputStream out = null;

		byte retVal = 0;

		try {
			URL serverUrl = new URL(getUrl());
			urlConnection = (HttpURLConnection) serverUrl.openConnection();
			urlConnection.connect();

			// expect HTTP 200 OK, so we don't mistakenly save error report instead of the file
			if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				retVal = 1;
			} else {
				inputStream = urlConnection.getInputStream();
				out = new BufferedOutputStream(context.openFileOutput(mAcrDBFileName, Context.MODE_PRIVATE));
				byte data[] = new byte[4096];
				int count;
				while ((count = inputStream.read(data)) != -1) {
					out.write(data, 0, count);
				}

				mOnBoardAudioDBFilesAbsPath =  context.getFileStreamPath(mAcrDBFileName).getAbsolutePath();
				mOnBoardAudioDBFilesDir =  context.getFileStreamPath(mAcrDBFileName).getParent();
			}
		} catch (Exception e) {
			retVal = 1;
		} finally {
			try {
				if (out != null) out.close();
				if (inputStream != null) inputStream.close();
			} catch (IOException ioe) {
				// keep going, nothing we can do here
			}
			if (urlConnection != null) urlConnection.disconnect();
			wl.release();
		}

		return retVal;
	}

}
