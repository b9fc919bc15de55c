/*
 * Serves the local HLS proxy's HTTP requests by choosing content from the data source handler
 * according to how the request URI ends: the live transport stream for "file.ts", the master
 * playlist for "file.m3u8", the media playlist for any other ".m3u8", and a named segment for any
 * other ".ts". handle only sets status, headers and an entity. The bytes are written later, when
 * the HTTP service sends the entity and ExtendedContentProducer calls back into the data source
 * handler, and clear detaches that handler so later writes send nothing.
 */
package com.renvito.slingPlayer.spmControl.streaming.hlsPlayer;

import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

class SBHLSProxyConnectionHandler implements HttpRequestHandler {

	private static final String _TAG = "SBHLSProxyConnectionHandler";
	private SBHLSDataSourceHandler _DataSourceHandler = null; 
	private static final String TS_HTTP_CONTENT_TYPE = "video/MP2T";
	private static final String M3U8_HTTP_CONTENT_TYPE = "application/x-mpegURL";

	enum eFileType
	{
		eNone,
		eTSMainFile,
		eM3u8MainFile,
		eTSFile,
		eM3u8File
	}

	/**
	 * Writes the response body when the entity is sent, choosing the write call from the file
	 * type. Both playlist types share the last branch, and so does eNone.
	 */
	public class ExtendedContentProducer implements ContentProducer {
		eFileType mFileType = eFileType.eNone;
		SBMediaFile mMediaFile = null;

		ExtendedContentProducer(eFileType aIsTsFileType,SBMediaFile aMediaFile)
		{
			mFileType = aIsTsFileType;
			mMediaFile = aMediaFile;
		}

		@Override
		public void writeTo(OutputStream outstream) throws IOException {
			if(eFileType.eTSMainFile == mFileType)
			{
				SpmLogger.LOGString(_TAG, "setOutPutStream++");
				if((null != _DataSourceHandler) && (null != outstream))
				{
					_DataSourceHandler.writeTsStream(outstream);
				}
			}
			else if(eFileType.eTSFile == mFileType)
			{	
				if((null != _DataSourceHandler)&& (null != mMediaFile) && (null != outstream))
				{
					_DataSourceHandler.writeTsStream(outstream, mMediaFile);
				}

				SpmLogger.LOGString(_TAG, "outstream.write++ : " + ((null != mMediaFile) ? mMediaFile._DataLength : 0));
			}
			else
			{
				//M3u8 file
				if(null != mMediaFile)
				{
					if((null != _DataSourceHandler)&& (null != mMediaFile) && (null != outstream))
					{
						_DataSourceHandler.writeM3u8Stream(outstream,mMediaFile);
					}
					SpmLogger.LOGString(_TAG, "outstream.write++");
				}
				else
				{	
					SpmLogger.LOGString(_TAG, "md is null!!!");
				}
			}

		}

	}

	public SBHLSProxyConnectionHandler(SBHLSDataSourceHandler aDataSourceHandler)
	{
		_DataSourceHandler = aDataSourceHandler;
	}

	/**
	 * Reports a stored length instead of letting EntityTemplate compute one. The length starts at
	 * 0, so a 503 response with no media file advertises an empty body.
	 */
	public static class ExtendedEntityTemplate extends EntityTemplate
	{
		long mLen  = 0;
		public ExtendedEntityTemplate(ContentProducer contentproducer)
		{
			super(contentproducer);
		}
		public long getContentLength() {
			return mLen;
		}
		public void setContentLength(long aLen)
		{
			mLen = aLen;
		}	
	}

	@Override
	public void handle(HttpRequest request, HttpResponse response,
			HttpContext context) throws HttpException, IOException {
		String uriString = request.getRequestLine().getUri();
		SpmLogger.LOGString(_TAG, "uriString = "+  uriString); 

		SBMediaFile md = null;

		String content_type = TS_HTTP_CONTENT_TYPE;
		eFileType fileType = eFileType.eNone;

		if (null != _DataSourceHandler)
		{
			// The specific names must be tested before the generic suffixes, since "file.ts" also
			// ends in ".ts" and "file.m3u8" in ".m3u8".
			if(uriString.endsWith("file.ts"))
			{
				fileType = eFileType.eTSMainFile; 
			}
			else if(uriString.endsWith("file.m3u8"))
			{
				//Get the master play list in HLS
				md = _DataSourceHandler.getm3u8MainPlaylist();
				fileType = eFileType.eM3u8MainFile;
				content_type = M3U8_HTTP_CONTENT_TYPE;
			}
			else if(uriString.endsWith(".m3u8"))
			{
				md = _DataSourceHandler.getm3u8();
				fileType = eFileType.eM3u8File;
				content_type = M3U8_HTTP_CONTENT_TYPE;
			}
			else if(uriString.endsWith(".ts"))
			{
				// Keeps only the last path part, so "/hls/seg42.ts" looks up "seg42.ts". A URI
				// with no slash is used whole, because lastIndexOf returns -1 and -1 + 1 is 0.
				uriString = uriString.substring(uriString.lastIndexOf("/") + 1);
				md = _DataSourceHandler.getsegment(uriString);
				fileType = eFileType.eTSFile;
			}
		}

		// The live stream needs no media file, so it always gets 200. Any other type gets 503 when
		// no file was found, and that includes an unmatched URI or a missing data source handler.
		if((eFileType.eTSMainFile != fileType) && (null == md))
		{
			response.setStatusCode(HttpStatus.SC_SERVICE_UNAVAILABLE);
		}
		else
		{
			response.setStatusCode(HttpStatus.SC_OK);
		}

		HttpEntity entity = new ExtendedEntityTemplate(new ExtendedContentProducer(fileType,md));


		// The live stream's length is not known in advance, so it goes out chunked. Fixed files
		// send their _DataLength as the content length.
		if(eFileType.eTSMainFile == fileType)
		{
			// This causes the transfer encoding to be chunked
			((ExtendedEntityTemplate)entity).setChunked(true);

		}
		else if(null != md)
		{
			((ExtendedEntityTemplate)entity).setContentLength(md._DataLength);
		}

		((EntityTemplate)entity).setContentType(content_type);
		response.setEntity(entity);


	}
	
	
	void clear()
	{
		_DataSourceHandler = null;
		
	}
}
