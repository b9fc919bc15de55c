/*
 * Turns decoded video frames into JPEG files and reports the outcome to the control layer as a
 * current-video-frame request event. Frames arrive as raw ASF pixel buffers, as bitmaps, or as an
 * HLS segment file from which one frame is pulled, and each of these paths queues a Runnable on
 * the streaming engine that ends in notifyBitmapFrame. notifyBitmapFrame compresses the bitmap,
 * writes it through getFileOutStream, optionally recycles it and sends a success or failure event
 * to the control listener. The file helpers try the given path directly first and fall back to
 * app-private storage, where createDirectories builds nested folders. Everything depends on the
 * SpmControlInternal singleton having an application context.
 */
package com.renvito.slingPlayer.spmControl.streaming.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmControl.SpmControlInternal;
import com.renvito.slingPlayer.spmControl.streaming.engine.SpmControlEvent;
import com.renvito.slingPlayer.spmControl.streaming.engine.SpmControlEventListener;
import com.renvito.slingPlayer.spmControl.streaming.engine.SpmStreamingEngine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

/**
 * Has only static members, so no per-instance state exists; shared state comes from the
 * SpmControlInternal and SpmStreamingEngine singletons.
 */
public class SpmVideoFrameNotifier
{
	/**
	 * TAG for logging
	 */
	private static final String _TAG = "SpmVideoFrameNotifier"; 
	
    /**
	  * Pass 'all' the path parts stored as [ApplicationDir, InnerDir..., FileName];
	  * inner directories are created below the application specific dir
	  */
	 private static File createDirectories(String[] rPath)
	 {
		 
		 // Stays null when the context is missing, getDir fails, a mkdir fails, or rPath has a
		 // single element, since then the loop never runs and the length-2 case does not apply.
		 File pDirPath = null;
		 SpmControlInternal controlObj = SpmControlInternal.getControlInstance();
		 if(null != controlObj && null != controlObj.getApplicationContext())
		 {
			
			 // The first element names an app-private directory from getDir; the last element is
			 // the file name and is never made into a directory.
			 File pDstDirectoryPath = controlObj.getApplicationContext().getDir(rPath[0],Context.MODE_PRIVATE);
			 if(null == pDstDirectoryPath)
			 {
				 pDirPath = null;
			 }
			 else
			 {
				 StringBuffer dir = new StringBuffer();
				 // With exactly [dir, file] there are no inner directories, so the getDir folder
				 // itself is the result.
				 if(rPath.length == 2)
				 {
					 pDirPath = pDstDirectoryPath;
				 }
				 // Visits indices 1 to length-2, skipping the file name. Example:
				 // ["frames","hls","a.jpg"] runs once, creating "hls/" under the frames directory
				 // and returning it.
				 for(int i = 1; i<= rPath.length-2; i++)
				 {
					 //extend the relative path by the next inner directory
					 dir.append(rPath[i]);
					 dir.append("/");
					 
					 // The accumulated relative path is resolved against the base each pass, so
					 // mkdir only creates one new level because its parents were made on earlier
					 // passes.
					 File pSubDirPath = new File(pDstDirectoryPath,dir.toString());
					 boolean isDir = pSubDirPath.isDirectory();
					 //check if directory exists
					 if( false == isDir )
					 {
						 boolean status = pSubDirPath.mkdir();
						 //if directory creation fails then return.
						 if(status == false)
						 {
							 pDirPath = null;
							 break;
						 }
						 
					 }
					 // Reached only when the level exists or mkdir succeeded, so the result is the
					 // deepest directory confirmed so far.
					 pDirPath = pSubDirPath;
				 }
				 
			 }
		 }
		 
		 return pDirPath; 
	 }
	 
	 /**
		  * This method searches for the file and returns its input stream
		  * @param rFileName
		  * @return
		  */
		 private static FileInputStream getFileInStream(String rFileName)
		 {
			 // Null is returned when the context is absent or every lookup fails; callers must
			 // check.
			 FileInputStream fileIstream = null;
			 SpmControlInternal controlObj = SpmControlInternal.getControlInstance();
		     
			 if(null != controlObj && null != controlObj.getApplicationContext())
		     {
				 try
				 {
					 try
					 {
						 // A missing file is created empty before opening, so a direct path yields
						 // a stream even for a file that did not exist.
						 File f = new File(rFileName);
						 if(false == f.exists())
						 {
							 //create the file
							 f.getParentFile().mkdirs(); 
							 f.createNewFile();
							 
						 }
						 f.setReadable(true);
						 fileIstream = new FileInputStream(f); 
						 
					 }
					 catch(Exception ex)
					 {
						 //the file is not in the local dir, look it up in our own dir
						 String[] pathSeperated = null;
						 // Reached on any failure of the direct attempt; for a missing bare name
						 // with no slash, getParentFile() is null, so the resulting exception also
						 // routes it here.
						 pathSeperated = rFileName.split("/");
						 // A single part is opened from the app's files directory; if absent, the
						 // FileNotFoundException is caught by the outer handler and null is
						 // returned.
						 if(pathSeperated.length == 1)
						 {
							 //open the file without dir structure 
							 fileIstream =  controlObj.getApplicationContext().openFileInput(rFileName);
							 
						 }
						 else
						 {
							 File pDirPath = createDirectories(pathSeperated);
							 
							 if(null != pDirPath)
							 {
								 String fileName = pathSeperated[pathSeperated.length-1];
								 File pDstFile = new File(pDirPath,fileName);
								 // Only an existing file is opened here; nothing is created, so a
								 // missing file gives null.
								 boolean isFileExists = pDstFile.isFile();
								 if(true == isFileExists)
								 {
									 fileIstream = new FileInputStream(pDstFile);
								 }
								 
							 }
						 }
						 
					 }
				 }
				 catch(IOException ex)
				 {
					 ex.printStackTrace();
				 }
			 }
			 return fileIstream;
		}
		 
		 /**
		  * This method searches for the file and returns its output stream
		  * @param rFileName
		  * @return
		  */
		 private static FileOutputStream getFileOutStream(String rFileName)
		 {
			 // Same lookup order as getFileInStream but opened for writing; null means nothing
			 // could be opened.
			 FileOutputStream fileOstream = null;
			 SpmControlInternal controlObj = SpmControlInternal.getControlInstance();
		     
			 if(null != controlObj && null != controlObj.getApplicationContext())
		     {
				 try
				 {
					 try
					 {
						 File f = new File(rFileName);
						 if(false == f.exists())
						 {
							 //create the file
							 f.getParentFile().mkdirs(); 
							 f.createNewFile();
							 
						 }
						f.setReadable(true);
						 // Append is off, so an existing file is truncated and each frame replaces
						 // the previous one.
						 fileOstream = new FileOutputStream(f,false);
						 
					 }
					 catch(Exception ex)
					 {
						 //the file is not stored in the local dir, we store it in our own dir
						 String[] pathSeperated = null;
						 pathSeperated = rFileName.split("/");
						 // A bare name goes through openFileOutput with MODE_PRIVATE, which
						 // creates or replaces the file in the app's files directory.
						 if(pathSeperated.length == 1)
						 {
							 //store the file without dir structure 
							 fileOstream =  controlObj.getApplicationContext().openFileOutput(rFileName, Context.MODE_PRIVATE);
							 
						 }
						 else
						 {
							 File pDirPath = createDirectories(pathSeperated);
							 
							 if(null != pDirPath)
							 {
								 String fileName = pathSeperated[pathSeperated.length-1];
								 File pDstFile = new File(pDirPath,fileName);
								 boolean isFileExists = pDstFile.isFile();
								 // A nested path is opened only when the file already exists
								 // there; otherwise null is returned and the caller reports
								 // failure.
								 if(true == isFileExists)
								 {
									 fileOstream = new FileOutputStream(pDstFile);
								 }
								 
							 }
						 }
						 
					 }
				 }
				 catch(IOException ex)
				 {
					 ex.printStackTrace();
				 }
			 }
			 return fileOstream;
		}
	/**
	 * This method writes the bitmap as JPEG on disk and notifies the control event listener
	 * @param aBitmap
	 * @param aFrameFilePath
	 * @param aRecycle
	 */
	 public static void notifyBitmapFrame(Bitmap aBitmap, String aFrameFilePath, boolean aRecycle)
	 {
        // Without a context no event is sent and the bitmap is not recycled, even if aRecycle is
        // true.
        SpmControlInternal controlObj = SpmControlInternal.getControlInstance();
        if(null == controlObj || null == controlObj.getApplicationContext())
        {
             SpmLogger.LOGString_Error(_TAG, "control internal is null!!");
             return;
        }
		// Set only after the whole JPEG byte array is written, so a null bitmap or path, or a
		// compress or write error, leads to a failure event.
		boolean isFrameCreated = false;
		if(null != aBitmap && null != aFrameFilePath)
		{
    		SpmLogger.LOGString(_TAG, "notifySavedFrame: filePath = " + aFrameFilePath);
    		
    		ByteArrayOutputStream bytes = null;;
    		FileOutputStream fo =  null;
    		try
    		{
    			
    			bytes = new ByteArrayOutputStream();
    			// Encoding into memory first at quality 100 means the target file is opened only
    			// once the bytes exist.
    			aBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
    			fo = getFileOutStream(aFrameFilePath);
    			if(null != fo)
    			{
    				fo.write(bytes.toByteArray());
    				isFrameCreated = true;
    			}
    			
    		}
    		catch (Exception e) 
    		{
    			e.printStackTrace();
    		}
    		finally
    		{
    			// Both streams are closed on every path; a close error is ignored and does not
    			// change isFrameCreated.
    			try
    			{
    				if(null != bytes)
    					bytes.close();
    				if(null != fo)
    					fo.close();
    			}
    			catch(IOException ex)
    			{
    				//donothing
    			}
    		}
		}
		
		// Recycling follows compression and happens whether or not writing succeeded, so callers
		// passing true must not use the bitmap afterwards.
		if(true == aRecycle && null != aBitmap)
		{	
			aBitmap.recycle();
		}
		SpmLogger.LOGString(_TAG, "notifySavedFrame: Bitmap creaetion status = " + isFrameCreated);
		// Once the context check passes an event is always sent; the request code ties it to a
		// current-video-frame request and the error code carries the outcome.
		SpmControlEvent event = new SpmControlEvent(SpmControlEvent.EEventType.ERequestEventType);
		event.setRequestCode(SpmControlEvent.SpmControlReqCode.ERequestCurrentVideoFrame);
		if(isFrameCreated)
		{
			event.setErrorCode(SpmControlEvent.SpmControlEventError.EControl_Request_Success);
		}
		else
		{
			event.setErrorCode(SpmControlEvent.SpmControlEventError.EControl_Request_Failed);
		}
		SpmControlEventListener controlEventListener = controlObj.getControlEventListener();
		controlEventListener.handleControlEvent(event);
	 }
	 /**
	  * Wraps the first aFrameSize ints as pixels: true selects ARGB_8888 (one int per pixel),
	  * false RGB_565 (two pixels per int). Example: 320x240 needs 76800 ints for ARGB_8888 or
	  * 38400 for RGB_565; copyPixelsFromBuffer throws to the caller if fewer are supplied.
	  */
	 public static void processAsfVideoFrame(int[] aFrameBuffer, int aFrameSize, boolean aFrameColorFormat, int aFrameWidth, int aFrameHeight, String aFrameFilePath)
	 {
		 SpmLogger.LOGString(_TAG, "processAsfVideoFrame FrameBuffer: " + aFrameFilePath);
		 Bitmap bitmap = null;
		 if(aFrameBuffer != null)
		 {
			 Bitmap.Config conf = Bitmap.Config.RGB_565; // see other conf types
			 if(aFrameColorFormat)
			 {
				 conf = Bitmap.Config.ARGB_8888; // see other conf types
			 }
			 IntBuffer aBuffer = IntBuffer.wrap(aFrameBuffer, 0, aFrameSize);
			 bitmap = Bitmap.createBitmap(aFrameWidth, aFrameHeight, conf);
			 bitmap.copyPixelsFromBuffer(aBuffer);
		 }
		 // A null buffer passes a null bitmap on, producing a failure event; a bitmap built here
		 // is recycled after writing.
		 processAsfVideoFrame(bitmap, aFrameFilePath, true);
	 }
	 
	 /**
	  * Returns at once; the bitmap is read only when the queued Runnable runs, so it must stay
	  * valid until then.
	  */
	 public static void processAsfVideoFrame(Bitmap aFrameBitmap, String aFrameFilePath, boolean aRecycle)
	 {
		 SpmLogger.LOGString(_TAG, "processAsfVideoFrame FrameBitmap: " + aFrameFilePath);
		 // Copied to final locals so the anonymous Runnable can capture them.
		 final Bitmap frameBitmap = aFrameBitmap;
		 final String frameFilePath = aFrameFilePath;
		 final boolean recycle = aRecycle;
		 Runnable runner = new Runnable()
		{
			
			public void run()
			{
				notifyBitmapFrame(frameBitmap, frameFilePath, recycle);
			}
		};
		SpmStreamingEngine Engine = SpmStreamingEngine.getPlayerEngineInstance();
		Engine.PushRunnableEvent(runner);
	 }
	 
	 /**
	  * Pulls one frame from a segment file and saves it as JPEG, all inside a Runnable queued on
	  * the streaming engine.
	  */
	 public static void  processHLSVideoFrame(String aSegmentFilePath, String aFrameFilePath)
	 {
		 SpmLogger.LOGString(_TAG, "processHLSVideoFrame: " + aSegmentFilePath);
		 final String segmentFilePath = aSegmentFilePath;
		 final String frameFilePath = aFrameFilePath;
		 Runnable runner = new Runnable()
		{
			
			public void run()
			{
				SpmControlInternal controlObj = SpmControlInternal.getControlInstance();
				if(null != controlObj && null != controlObj.getApplicationContext())
				{
					FileInputStream inFileStream = null;
					Bitmap b = null;
					try
					{
						
						Context ctxt = controlObj.getApplicationContext();
						// getFileStreamPath accepts only a bare name; one containing a path
						// separator throws IllegalArgumentException, caught below, leaving b null.
						File f1 = ctxt.getFileStreamPath(segmentFilePath);
						if(f1.exists())
						{
							inFileStream = getFileInStream(segmentFilePath);
							MediaMetadataRetriever mRetriever = new MediaMetadataRetriever();
							mRetriever.setDataSource(inFileStream.getFD(), 0, f1.getTotalSpace());
							 
							// A negative time lets the retriever return any frame it considers
							// representative, ignoring the sync option.
							b = mRetriever.getFrameAtTime(-100, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
							
							//When mRetriever fails to decode the frame then decode the first frame natively
							if(b == null) 
							{
								// Native fallback on the same descriptor; the returned bytes are
								// read below as RGB_565 pixels.
								byte[] picture = null;
								FileDescriptor fd = null;
								try
								{
									fd = inFileStream.getFD();
									
								}
								catch(IOException e)
								{
									e.printStackTrace();
								}
								
								if(fd != null)
								{
									SpmLogger.LOGString(_TAG, "getFirstDecodedFrame++");
									picture = getFirstDecodedFrame(fd,-1,-1);
									SpmLogger.LOGString(_TAG, "getFirstDecodedFrame--");
								}
								
								if(picture != null)
								{
									// Dimensions are queried after the native decode returns; the
									// array must hold width*height*2 bytes, e.g. 640x360 needs
									// 460800.
									int frameWidth = getDecodedFrameWidth();
									int frameHeight = getDecodedFrameHeight(); 
									
									Bitmap.Config conf = Bitmap.Config.RGB_565;
									b = Bitmap.createBitmap(frameWidth, frameHeight, conf);
									ByteBuffer aBuffer = ByteBuffer.wrap(picture, 0, picture.length);
									b.copyPixelsFromBuffer(aBuffer);
									
								}
								
							}
						}
					}
					catch(FileNotFoundException ex)
					{
						ex.printStackTrace();
					}
					catch(IllegalArgumentException ex)
					{
						ex.printStackTrace();
					}
					catch(IOException e)
					{
						e.printStackTrace();
					}
					catch(Throwable t)
					{
						// Also catches Errors, such as an UnsatisfiedLinkError from the native
						// calls, so the notification below still runs.
						t.printStackTrace();
					}
					finally
					{
						if(null != inFileStream)
						{
							try
							{
								inFileStream.close();
							}
							catch(IOException e)
							{
								e.printStackTrace();
							}
						}
					}
					// Runs whether or not a frame was found; a null b yields a failure event.
					notifyBitmapFrame(b, frameFilePath, true);
				}
				else
				{
					 // No event is sent in this branch.
					 SpmLogger.LOGString_Error(_TAG, "processHLSVideoFrame: control internal is null!!");
				}
			}
		};
		SpmStreamingEngine Engine = SpmStreamingEngine.getPlayerEngineInstance();
		Engine.PushRunnableEvent(runner);		 
	 }
	 
	 /**
	  * Implemented in native code; a null result is treated by the caller as no frame.
	  */
	 public static native byte[] getFirstDecodedFrame(FileDescriptor fd,int aWidth,int aHeight);
	 public static native int getDecodedFrameWidth();
	 public static native int getDecodedFrameHeight();
	 
}
