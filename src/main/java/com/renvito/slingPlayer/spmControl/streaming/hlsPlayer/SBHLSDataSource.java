package com.renvito.slingPlayer.spmControl.streaming.hlsPlayer;

import android.os.Handler;
import android.os.Message;

import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmControl.streaming.engine.SpmStreamingEngine;
import com.renvito.slingPlayer.spmControl.streaming.hlsPlayer.SBHLSPlayerListener.eHLSErrorType;
import com.renvito.slingPlayer.spmControl.streaming.hlsPlayer.SBHLSPlayerListener.eHLSEventType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Polls the HLS playlist on a Timer and queues new segments. A separate thread downloads them and
 * hands them to the data-source listener.
 */
class SBHLSDataSource
{
	private static final String 					STREAMING_APPLE_HTTP = "applehttp";
	private static final String 					STREAMING_HLS_SEGMENT_DURATION = "segment-duration";
	private static final String 					STREAMING_HLS_SEGMENT_COUNT = "segments-count";	
	private static final String 					STREAMING_HLS_CONTENT = "content";	
	private String 									_MainURL = null;
	private String 									_BaseUrl = null;
	private String 									_M3u8FileName = null;
	private String 									_TsPath = null;
	
	private SBHTTPConnection						_M3u8Connection = null;
	private SBHTTPConnection						_TsConnection = null;
	
	private Timer 									_M3u8Downloader = null;	
	private Thread 									_TSDownloader = null;		
	
	private ArrayBlockingQueue<SBMediaFile> 		_TsArray = null;
	private Handler									_TsDownloadHandler = null;		
	
	SBHLSPlayerListener 							_PlayerListener = null;	
	SBHLSDataSourceListener							_DataSourceListener = null;
	
	private int 									_SegDuration = 1;
	private int 									_SegCount = 3;
	private String									_LastDownloadSeg = null;
	private boolean 								_LastDownloadSegDiscontinuity = false;
	private boolean 								_M3u8NewHeader = false;
	private boolean 								_newTsAvailable = false;

	
	private int 									_flushContent = 0;
	
	//Constants
	private final static int 						TS_QUEUE_SIZE = 6;
	private final static String						M3U8_CONTENT_HEADER = "#EXT-X-STREAM-INF:";
	private final static String						M3U8_CONTENT_PROTO_VERSION = "#EXT-X-VERSION:";
	private final static String						M3U8_CONTENT_MEDIA_SEQUENCE = "#EXT-X-MEDIA-SEQUENCE:";
	private final static String						M3U8_CONTENT_DISCONTINUITY = "#EXT-X-DISCONTINUITY";
	private final static String						M3U8_CONTENT_SEGMENT_INFO = "#EXTINF:";
	private final static String						M3U8_CONTENT_ENCRYPTION_KEY = "#EXT-X-KEY:";
	private final static String						M3U8_CONTENT_ENCRY_METHOD = "METHOD=";
	private final static String						M3U8_CONTENT_ENCRY_URI = "URI=\"sling://";		
	private final static String						M3U8_CONTENT_ENCRY_IV = "IV=0x";	
		
	private final static String 					_TAG = "SBHLSDataSource";
	
	class FileDownloadTask extends TimerTask
	{
        /**
         * Each run fetches the playlist once and schedules the next run. The chain ends, sending
         * eDataSourceStreamStopped, when playback stops or a fetch fails. An exception also ends
         * it, silently.
         */
        public void run()
        {
        	try 
        	{
        		if ( true == SBHLSPlayer.isPlaying() )
        		{
        			_newTsAvailable = false;
        			_M3u8NewHeader = false;					
					boolean successful;
        			
        			long start, end;
        			start = System.currentTimeMillis();
 					successful = downloadM3U8File();
					end = System.currentTimeMillis();
					if ( ( true == successful ) && ( true == SBHLSPlayer.isPlaying() ) )
					{
						int timeForThisDownload = ( int ) ( end - start );
						
						// The delay is in ms. The 3 ms default applies after a master playlist, or
						// when no new segment appeared, so polling stays almost continuous until
						// new segments show up.
						int nSleepTime = 3;
						
						if ( false == _M3u8NewHeader )
						{
							//We are only updating the M3U8 file on each download if new ts files are available
							if ( true == _newTsAvailable )
							{
								// Waits one segment duration less the fetch time. E.g. 1 s
								// segments and a 400 ms fetch give 600 ms. A slower fetch falls
								// back to 3 ms.
								nSleepTime = ( ( _SegDuration * 1000 ) - timeForThisDownload );
								if ( 0 >= nSleepTime )
								{
									nSleepTime = 3;
								}
							}
						}
						
						_M3u8Downloader.schedule( new FileDownloadTask(), nSleepTime );
					}
					else
					{
						_PlayerListener.onHLSEvent(eHLSEventType.eDataSourceStreamStopped);
					}			
        		}     	
        		else
        		{
        			_PlayerListener.onHLSEvent(eHLSEventType.eDataSourceStreamStopped);
        		}
			}
        	catch (Exception e)
			{
			}
        }
	}
	
	//Callback methods after new 3uM8 and .ts files downloaded 
	//Player receiving the callbacks must implement the interface
	//to receive the events.
	public interface SBHLSDataSourceListener
	{
		void	newM3u8(SBMediaFile aM3u8File);
		void	newTs(SBMediaFile aSegement);
	}
	

	public SBHLSDataSource( SBHLSDataSourceListener aDataSourceListener, SBHLSPlayerListener aListener ) 
	{
		_DataSourceListener = aDataSourceListener;
		_PlayerListener = aListener;
		SpmStreamingEngine engine = SpmStreamingEngine.getPlayerEngineInstance();
		String strSegDuration = engine.GetConfigParam(STREAMING_APPLE_HTTP, STREAMING_HLS_SEGMENT_DURATION, STREAMING_HLS_CONTENT);
		if(strSegDuration != null && strSegDuration.length() > 0)
		{
			// Only the first character is parsed, so "10" gives 1. A value starting with a
			// non-digit throws NumberFormatException out of the constructor.
			_SegDuration= Integer.parseInt(strSegDuration.substring(0, 1));
		}
		String strSegCount = engine.GetConfigParam(STREAMING_APPLE_HTTP, STREAMING_HLS_SEGMENT_COUNT, STREAMING_HLS_CONTENT);
		if(strSegCount != null && strSegCount.length() > 0)
		{
			_SegCount= Integer.parseInt(strSegCount.substring(0, 1));
		}
		// Holds at most 6 entries. put() blocks the playlist timer thread while the queue is full.
		_TsArray = new ArrayBlockingQueue<SBMediaFile> ( TS_QUEUE_SIZE );
		// Messages from the timer thread land here, so the segment thread is created and started
		// on this Handler's thread.
		_TsDownloadHandler = new Handler(){
			public void handleMessage(Message msg) 
			{
				super.handleMessage(msg);
				createTsDwonloader();
			}
		};		
	}
	
	//Creates and starts the .ts file GET thread
	private void createTsDwonloader()
	{
		// At most one segment thread runs at a time. stopStreaming clears the field only if the
		// thread was alive.
		if ( null == _TSDownloader )
		{
			_TSDownloader = new Thread(new Runnable() {
				public void run() 
				{
					_PlayerListener.onHLSEvent(eHLSEventType.eDataSourceTsDownloadStarted);
					StartTsDownloadQueue();
				}
			});
			_TSDownloader.start();
		}
	}
	
	//Player threads tries to get the .ts file from GET threads and downloaded  
	//files are sent to respective player 
	//Note: In case of download failure, empty buffer is added for error concealment/
	private void StartTsDownloadQueue()
	{
		// take() blocks until something is queued. A stop is noticed after the next entry arrives
		// or when the thread is interrupted.
		while ( true == SBHLSPlayer.isPlaying() )
		{									
			SBMediaFile segment;	
			if (Thread.interrupted()) 
			{				
				break;// Also break out on interrupt flag
			}
			
			try 
			{
				segment = _TsArray.take();
			} 
			catch (InterruptedException e) 
			{
				break;	
			}
			
			if (segment == null || false == SBHLSPlayer.isPlaying()) 
			{
				_PlayerListener.onHLSEvent(eHLSEventType.eDataSourceTsDownloadStopped);
				break;
			}
			
			// Discontinuity markers go to the listener without a download, each using up one
			// pending flush.
			if ( true == segment._Discontinuity )
			{
				_DataSourceListener.newTs(segment);
				
				//Each discontinuity consumes one pending flush request
				if ( _flushContent > 0 )
				{
					--_flushContent;
				}
				continue;
			}			
			
			boolean success = downloadTsFile(segment);
			//if downloading the .ts file is successful
			//we send newTs callback to the player
			//If not we add null buffer and empty sized segment		
			if(!success)
			{
				// A failed segment is emptied and sent as a discontinuity so the listener can
				// conceal the gap.
				SpmLogger.LOGString(_TAG, "downloadTsFile failed, So sending discontinuity." );
				if ( true == SBHLSPlayer.isPlaying() )
				{
					segment._SegmentPath = null;
					segment._SegmentName = null;
					segment._DataBuffer = null;
					segment._DataLength = 0;
					segment._SegmentDuration = 0;
					segment._Discontinuity = true;
					
					if(_DataSourceListener != null)
					{
						_DataSourceListener.newTs(segment);
					}
				}
			}
		}		
	}
	
	
	//Creates new M3U8Connection and TsConnection 
	//Also starts the timer to GET the file periodically
	public void startStreaming(String baseUrl)
	{
		_BaseUrl = baseUrl;
		int index = _BaseUrl.lastIndexOf('/');
		// E.g. "a/b/list.m3u8" gives main URL "a/b/" and file "list.m3u8". Without a '/' the whole
		// string becomes the file name.
		_MainURL = _BaseUrl.substring( 0,  index + 1 ); 
		_M3u8FileName = _BaseUrl.substring( index + 1, _BaseUrl.length() ); 

		// Connections are kept across restarts and created only when null.
		if( null == _M3u8Connection ) 
		{
			_M3u8Connection = new SBHTTPConnection( _MainURL, 1, false );
		}
		
		if( null == _TsConnection ) 
		{
			_TsConnection = new SBHTTPConnection( _MainURL, 200, true );
		}		
		
		//Initial entry to the state which checks null file received	
		_M3u8NewHeader = false;		
		
		//Timer s started to GET the file and initially set to occur 
		//after 1 msec.Later changed based on server response time
		_M3u8Downloader = new Timer();
		_M3u8Downloader.schedule( new FileDownloadTask(), 1 );
	}
	
	//Releases the HTTP connection instance and stops the timers
	//and sets the restpective class members to null
	public void stopStreaming()
	{		
	    if ( null != _M3u8Connection )
	    {
	    	_M3u8Connection.CloseConnection();
	    	_M3u8Connection = null;
	    }
	    
	    if ( null != _TsConnection )
	    {
	    	_TsConnection.CloseConnection();
	    	_TsConnection = null;
	    }
	    
	    if ( null != _M3u8Downloader )
	    {
	    	_M3u8Downloader.cancel();
	    	_M3u8Downloader.purge();
	    	_M3u8Downloader = null;
	    }
	    	    
	    if ( null != _TSDownloader )
	    {
	    	if ( true == _TSDownloader.isAlive())
	    	{
	    		_TSDownloader.interrupt();	
	    		_TSDownloader = null;
	    	}
	    }
	   	    
	    _DataSourceListener = null;

	}
	
	/**
	 * Counts pending flush requests. Each one is used up by a queued discontinuity marker or by
	 * one segment request made while the count is positive.
	 */
	public void flushPlayer()
	{
		if ( _flushContent >= 0 )
		{
			++_flushContent;
		}		
	}
	
	//Get the segment file number, In case of discontinuity
	//respective download requests will not be generated
	private int	 getSegmentFileNo(String aSegmentStr) 
	{
		// Null gives -1, so the first segment always compares greater.
		if(aSegmentStr == null)
		{
			return -1;
		}
		
		// All digits in the name are joined. E.g. "locationSD/Urban_Phase2_Test_500_003.ts" gives
		// 2500003. A name with no digits, or too many, throws NumberFormatException, which
		// parseM3U8Data catches.
		StringBuffer strBuff = new StringBuffer();
		int i;
		char c;
		for (i = 0; i < aSegmentStr.length(); i++) 
		{
			c = aSegmentStr.charAt(i);
			if(Character.isDigit(c)) 
			{
				strBuff.append(c);
			}
		}
	
		int	segNo = Integer.parseInt(strBuff.toString());
		
		return segNo;
	}

	//Checks whether segment already downloaded
	//if not, it adds for new download to the queue
	private boolean addToTsDownloadQueue(SBMediaFile aSegment) 
	{
		boolean newTsAvailable = false;
		int remote, current;
		
		if ( ( null != aSegment ) && ( null != aSegment._SegmentName ) )
		{
			remote = getSegmentFileNo(_LastDownloadSeg);
			current = getSegmentFileNo(aSegment._SegmentName);
			
			// Only segments numbered above the last queued one are queued, so repeated polls of
			// the same playlist do not download a segment twice.
			if( current > remote )
			{
				//A discontinuity tag preceded this segment, so queue a discontinuity marker first
				if ( true == _LastDownloadSegDiscontinuity )
				{
					SBMediaFile segment = new SBMediaFile(null, 0);
					segment._Discontinuity = true;
					tryAddToTsDownloadQueue(segment);
				}
				
				tryAddToTsDownloadQueue(aSegment);
				_LastDownloadSeg = aSegment._SegmentName;
				newTsAvailable = true;
			}		
		}	
		
		return newTsAvailable;
	}
	
	//Add the segment file to download queue based on the player status  
	private void tryAddToTsDownloadQueue(SBMediaFile aSegment)
	{
		// Segments are dropped when not playing. An interrupt while waiting on a full queue also
		// drops the segment.
		if ( ( null != aSegment ) && ( true == SBHLSPlayer.isPlaying() ) )
		{
			try 
			{
				_TsArray.put(aSegment);
			} 
			catch (InterruptedException e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	//This method parses the M3U8 Header info.
	private void parseM3U8Header( String aM3u8Header )throws IOException
	{
		//Sample M3U8 Header
		//#EXTM3U
		//#EXT-X-STREAM-INF:BANDWIDTH=400000
		//locationm3u8/Urban_Phase2_Test_500.m3u8
		BufferedReader reader = new BufferedReader( new StringReader( aM3u8Header ) );;	
		if ( null != reader )
		{				
						
			// Lines are read by position. The third line is the variant playlist path. It replaces
			// _M3u8FileName, so later polls fetch the variant. Its directory prefix becomes
			// _TsPath, e.g. "locationm3u8/".
			reader.readLine(); // #EXTM3U
			reader.readLine(); // #EXT-X-STREAM-INF:BANDWIDTH=80000
			String strUrl = reader.readLine(); // location
			
			if ( null != strUrl )
			{
				_M3u8FileName = strUrl;
				int index = strUrl.lastIndexOf( '/' );
				_TsPath = strUrl.substring( 0,  index + 1 ); 
			}
		}//if ( null != reader )
	}

	//This method parses M3U8 Data
	//and return only the first segment name
	//that does not downloaded already
	private String parseM3U8Data(String aM3u8Data) 
	{
		//Sample M3U8 data which we are trying to
		//parse here
		//#EXTM3U
		//#EXT-X-VERSION:1
		//#EXT-X-TARGETDURATION:4
		//#EXT-X-MEDIA-SEQUENCE:0
		//#EXT-X-DISCONTINUITY
		//#EXTINF:3,
		//locationSD/Urban_Phase2_Test_500_003.ts
		//#EXTINF:4,
		//locationSD/Urban_Phase2_Test_500_004.ts
		String firstSegment = null;
		BufferedReader reader = null;
		boolean newTsAvailable = false;
		SBMediaFile segment;
		
		try 
		{
			reader = new BufferedReader(new StringReader(aM3u8Data));
			if (null != reader) 
			{
				reader.readLine(); // #EXTM3U
				String strSegDuration = reader.readLine(); // #EXT-X-TARGETDURATION
				// The playlist's target duration is used only when _SegDuration is -1. Otherwise
				// the configured value stays.
				if (-1 == _SegDuration && null != strSegDuration) 
				{
					int separator = strSegDuration.indexOf(':');
					_SegDuration = Integer.parseInt(strSegDuration.substring(separator + 1));
				}

				String strSegMediaSequence = reader.readLine(); // #EXT-X-MEDIA-SEQUENCE
				if (null != strSegMediaSequence && strSegMediaSequence.contains(M3U8_CONTENT_MEDIA_SEQUENCE))
				{
					// This is the media sequence number text after the tag, e.g. "0", not a
					// segment name.
					firstSegment = strSegMediaSequence.substring(M3U8_CONTENT_MEDIA_SEQUENCE.length());
				}
			
				// The fourth line is skipped whatever it holds.
				reader.readLine(); // #EXT-X-DISCONTINUITY
				String strSegInfo, strSegName;
				int index = 0;
				
				strSegInfo = reader.readLine();
				// A version tag at this position is skipped as well.
				if (null != strSegInfo && strSegInfo.contains(M3U8_CONTENT_PROTO_VERSION))
				{
					strSegInfo = reader.readLine();							
				}

				// At most _SegCount segment entries from the top of the playlist are examined per
				// poll. E.g. with 3, segments four and five of a five-segment playlist are
				// ignored.
				for (; ((null != strSegInfo) && (index < _SegCount)); strSegInfo = reader.readLine()) 
				{
					if(strSegInfo.contains(M3U8_CONTENT_SEGMENT_INFO))
					{
						strSegName = reader.readLine();
						if(null != strSegName)
						{
							segment = new SBMediaFile(null, 0);
							
							// A key tag on the line after #EXTINF: needs exactly three
							// comma-separated attributes to be stored. The line after it is then
							// taken as the segment name.
							int readstartindex = strSegName.indexOf(M3U8_CONTENT_ENCRYPTION_KEY);
							if(-1 < readstartindex)
							{
								String strKey = strSegName.substring(readstartindex+M3U8_CONTENT_ENCRYPTION_KEY.length());
								String[] broken = strKey.split(",");
								if(3 == broken.length)
								{
									readstartindex = broken[0].indexOf(M3U8_CONTENT_ENCRY_METHOD);
									if(-1 < readstartindex)
									{
										segment._encryptMethod = broken[0].substring(readstartindex+M3U8_CONTENT_ENCRY_METHOD.length());
									}
									
									readstartindex = broken[1].indexOf(M3U8_CONTENT_ENCRY_URI);
									if(-1 < readstartindex)
									{
										// Drops the URI prefix and the last character, the closing
										// quote.
										segment._encryptURI = broken[1].substring(readstartindex+M3U8_CONTENT_ENCRY_URI.length(),broken[1].length()-1);
									}
									
									readstartindex = broken[2].indexOf(M3U8_CONTENT_ENCRY_IV);
									if(-1 < readstartindex)
									{
										segment._encryptIV = broken[2].substring(readstartindex+M3U8_CONTENT_ENCRY_IV.length());
									}
								}	
								strSegName = reader.readLine();
							}							
			
							if(null != strSegName)
							{
								segment._Discontinuity = false;
								segment._SegmentPath = _TsPath;
								segment._SegmentName = strSegName;
								newTsAvailable |= addToTsDownloadQueue(segment);
								// A discontinuity tag applies only to the next segment entry.
								_LastDownloadSegDiscontinuity = false;
							}
						}
						index++;
					}
					else if (strSegInfo.contains(M3U8_CONTENT_DISCONTINUITY)) 
					{
						_LastDownloadSegDiscontinuity = true;
					}
				}
				
				// Null tells the caller nothing new was queued, so no newM3u8 is sent.
				if(!newTsAvailable)
				{
					//All segments are already downloaded
					//in last attempt 
					firstSegment = null;
				}
			}
		} 
		catch(Exception e)
		{
			e.printStackTrace();
			firstSegment = null;
		}
		return firstSegment;
	}
	
	//This method download the M3file periodically
	//given the URL and the other required details.
	private boolean downloadM3U8File() 
	{
		boolean ret = false;

		try 
		{
			int length = _M3u8Connection.NewRequest(_M3u8FileName, false);

			byte[] data = _M3u8Connection.getFilledBuffer();
			// A zero length, no data or a stopped player returns false, which ends the polling
			// chain.
			if ((0 != length) && (null != data) && (true == SBHLSPlayer.isPlaying()))
			{
				String m3u8Data = new String(data);

				// A stream-inf tag marks a master playlist. It is sent once, and the segment
				// thread is started through the Handler.
				if (-1 != m3u8Data.indexOf(M3U8_CONTENT_HEADER)) 
				{
					parseM3U8Header(m3u8Data);
					SBMediaFile md = new SBMediaFile(data, length);
					md._MainPlaylist = true;					
					_DataSourceListener.newM3u8(md);
					
					_M3u8NewHeader = true;
					_TsDownloadHandler.sendEmptyMessage(0);
					
					_PlayerListener.onHLSEvent(eHLSEventType.eDataSourceStreamStarted);

					ret = true;
				} 
				else
				{
					String firstSegment = parseM3U8Data(m3u8Data);
					if (null != firstSegment) 
					{
						SBMediaFile  md = new SBMediaFile(data, length);
						md._SegmentName = firstSegment;
						_DataSourceListener.newM3u8(md);
						// Makes the next poll wait about one segment duration.
						_newTsAvailable = true;
					}
					// Returns true even with no new segment, so polling continues.
					ret = true;
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			_PlayerListener.onHLSError(eHLSErrorType.eDataSourceConnectionTimeout);
		}
		return ret;
	}
	
	//This method download the segment file requested by player
	private boolean downloadTsFile( SBMediaFile aSegment )
	{
		boolean ret = false;
		
		try
		{
			// While flushes are pending, a request carries this flag and its result is discarded,
			// using up one flush.
			boolean testflag = ( _flushContent <= 0  ? false : true );
			
			long start, end;
			start = System.currentTimeMillis();
			int length = _TsConnection.NewRequest(aSegment._SegmentPath + aSegment._SegmentName, testflag );
					
			end = System.currentTimeMillis();

			byte[] data = _TsConnection.getFilledBuffer();
			if ( ( ( true == testflag ) || ( ( _flushContent > 0 ) && ( ( 940 != length )||( ( 944 != length ) ) ) ) ) )
			{
				if ( true == testflag )
				{
					--_flushContent;
				}
				
				return true;
			}				
					
			if( ( 0 != length ) && ( null != data ) && ( true  == SBHLSPlayer.isPlaying() ) )
			{
			
				SBHLSBandwidthCalculator hlsBandwidthCalc = SBHLSBandwidthCalculator.getSBHLSBandwidthCalculator();
				
				// Bytes become bits, e.g. 188000 bytes gives 1504000 bits over start..end ms.
				hlsBandwidthCalc.setHLSBandwidthStats( ( length * 8 ), start, end );
				
				aSegment._DataBuffer = data;
				aSegment._DataLength = length;
				// Every segment is tagged with _SegDuration, not its own #EXTINF: duration.
				aSegment._SegmentDuration = _SegDuration;

				_DataSourceListener.newTs(aSegment);
				ret = true;
			}
		}
		catch (Exception e)
		{
			// Reports a timeout and returns false, so the caller sends a discontinuity.
			_PlayerListener.onHLSError(eHLSErrorType.eDataSourceConnectionTimeout);
		}
		return ret;
	}
}
