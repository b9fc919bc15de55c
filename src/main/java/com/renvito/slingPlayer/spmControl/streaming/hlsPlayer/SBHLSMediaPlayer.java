/*
 * Wraps an Android MediaPlayer that plays an HLS stream URL on a surface and turns its callbacks
 * into events and errors for an SBHLSPlayerListener. startVideoPlayback creates and configures a
 * player and prepares it asynchronously, and onPrepared starts playback only for the instance
 * currently held. Stopping or restarting hands the old instance to a separate thread that resets
 * and releases it, so those calls run off the calling thread. _firstPrepare makes the first
 * video-size callback report prepare completion; later ones report audio-only or a resolution
 * change.
 */
package com.renvito.slingPlayer.spmControl.streaming.hlsPlayer;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.view.SurfaceHolder;

import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmControl.streaming.hlsPlayer.SBHLSPlayerListener.eHLSErrorType;
import com.renvito.slingPlayer.spmControl.streaming.hlsPlayer.SBHLSPlayerListener.eHLSEventType;

class SBHLSMediaPlayer implements
										OnBufferingUpdateListener, OnCompletionListener, OnPreparedListener,
										OnVideoSizeChangedListener, OnInfoListener, OnSeekCompleteListener,
										OnErrorListener
{

	private static final String 			_TAG = "SBHLSMediaPlayer";
	/**
	 * A video-lagging info callback whose extra value is above this raises a skip-video event;
	 * smaller lags are only logged.
	 */
	private static final int 				HLS_MAX_VIDEO_LAGGING_TIME= 1000;
	private static final int 				HLS_NOT_SUPPORTED_ERROR_MAIN = 1;
	/**
	 * As an int this literal is Integer.MIN_VALUE, compared with onError's extra argument.
	 */
	private static final int 				HLS_NOT_SUPPORTED_ERROR_EXTRA = 0x80000000;
	private static final int 				HLS_403_ERROR_EXTRA = -1004;
	
	private MediaPlayer						_MediaPlayer = null;
	private SBHLSPlayerListener				_Listener = null;
	private SurfaceHolder					_SurfaceHolder = null;
	private String							_StreamPath = null; 
	/**
	 * True from startVideoPlayback until the first onVideoSizeChanged, which then reports prepare
	 * completion instead of a size change.
	 */
	private boolean							_firstPrepare = false;
	
	public SBHLSMediaPlayer( SBHLSPlayerListener aListener ) 
	{
		_Listener = aListener;		
	}
	
	/**
	 * Returns eHLSErrorNone once prepareAsync has been issued, before the stream is ready. A null
	 * holder or path gives eMediaPlayerCreateError without touching _MediaPlayer, and an exception
	 * during setup gives the same error with _MediaPlayer left holding the partly configured
	 * instance.
	 */
	public eHLSErrorType startVideoPlayback( SurfaceHolder aHolder, String aStreamPath)
	{
		eHLSErrorType ret = eHLSErrorType.eHLSErrorNone;
		
		if( ( null != aHolder ) &&  ( null != aStreamPath ) )
		{
			_SurfaceHolder = aHolder;
			_StreamPath = aStreamPath;
			_firstPrepare = true;
			
			try
			{
				SpmLogger.LOGString( _TAG, "url:  " + _StreamPath );
				_MediaPlayer =  new MediaPlayer();
				_MediaPlayer.setDataSource( _StreamPath );
				_MediaPlayer.setDisplay( _SurfaceHolder );

				_MediaPlayer.setOnBufferingUpdateListener( this );
				_MediaPlayer.setOnCompletionListener( this );
				_MediaPlayer.setOnPreparedListener( this );
				_MediaPlayer.setOnSeekCompleteListener( this );
				_MediaPlayer.setOnVideoSizeChangedListener( this );
				_MediaPlayer.setOnErrorListener( this );
				_MediaPlayer.setOnInfoListener( this );
				_MediaPlayer.setAudioStreamType( AudioManager.STREAM_MUSIC );
				// The preparing event below is sent before preparation finishes; playback starts
				// later in onPrepared.
				_MediaPlayer.prepareAsync();
				_Listener.onHLSEvent( eHLSEventType.eMediaPlayerPreparing);
			}
			catch( Exception e )
			{
				SpmLogger.LOGString_Error( _TAG, "error: " + e.getMessage() );
				ret = eHLSErrorType.eMediaPlayerCreateError;
			}	        
		}
		else
		{
			SpmLogger.LOGString_Error( _TAG, "error: holder = " + aHolder + ", aStreamPath = " + aStreamPath );
			ret = eHLSErrorType.eMediaPlayerCreateError;		
		}		
		
		return ret;		
	}

	public void stopVideoPlayback()
	{
		if ( null != _MediaPlayer )
		{
			// Only stop runs here; reset and release happen on the destroy thread, and clearing
			// the field makes onPrepared ignore callbacks from the old instance.
			_MediaPlayer.stop();
			(new MediaPlayerDestroyThread( _MediaPlayer ) ).start();
			_MediaPlayer = null;
		}
	}
	
	/**
	 * A player that is not playing skips stop and is only destroyed. Because _firstPrepare is
	 * cleared after startVideoPlayback sets it, a restart's first size callback reports audio-only
	 * or a resolution change rather than prepare completion, unless it arrives before that line
	 * runs.
	 */
	public void restartPlayer()
	{		
		if ( ( null != _MediaPlayer ) && _MediaPlayer.isPlaying() )
		{
			stopVideoPlayback();
		}
		else if ( null != _MediaPlayer )
		{
			(new MediaPlayerDestroyThread( _MediaPlayer ) ).start();
		}
		_MediaPlayer = null;	
		startVideoPlayback( _SurfaceHolder, _StreamPath );
		_firstPrepare = false;
	}
	
	public void flushPlayer()
	{
		if ( null != _MediaPlayer )
		{
		}	
	}
	
	//
	// MediaPlayer Listener events
	//
	public void onPrepared(MediaPlayer mp) 
	{		
		// Callbacks from an instance that was already replaced or handed to a destroy thread are
		// ignored.
		if ( ( null != _MediaPlayer ) && ( mp == _MediaPlayer ) )
		{
			_MediaPlayer.start();	
		}
	}
	
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) 
	{	
		SpmLogger.LOGString( _TAG, "onVideoSizeChanged = (" + width + " x " + height );		
		if (_firstPrepare) 
		{
			_Listener.onHLSEvent( eHLSEventType.eMediaPlayerPrepareComplete );
			_firstPrepare = false;
		}
		else
		{
			// A zero width or height is reported as audio-only, any other size as a resolution
			// change.
			if ( ( 0 == width ) || ( 0 == height ) )
			{
				_Listener.onHLSEvent( eHLSEventType.eMediaPlayerAudioOnly );				
			}
			else
			{
				_Listener.onHLSEvent( eHLSEventType.eMediaPlayerVideoResChanged );
			}			
		}
	}
	
	public void onBufferingUpdate(MediaPlayer mp, int percent) 
	{
		SpmLogger.LOGString(_TAG, "onBufferingUpdate = " + percent + "%" );	
	}

	public boolean onInfo(MediaPlayer mp, int what, int extra) 
	{
		SpmLogger.LOGString(_TAG, "onInfo = " + what + ":" + extra );		
		
		boolean	ret = false;
		
		switch( what )
		{
		case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
    		SpmLogger.LOGString( _TAG, "Video Track lagging...So skipped!! : " + extra );
			if ( extra > HLS_MAX_VIDEO_LAGGING_TIME )
			{
				_Listener.onHLSEvent( eHLSEventType.eMediaPlayerSkipVideo );				
			}

			break;
		}
		
		// Always false, whatever the info code.
		return ret;
	}
	
	public void onSeekComplete(MediaPlayer mp)
	{
		SpmLogger.LOGString(_TAG, "OnSeekComplete called" );
		_Listener.onHLSEvent( eHLSEventType.eMediaPlayerSeekComplete );
	}
	
	public void onCompletion(MediaPlayer mp) 
	{
		SpmLogger.LOGString(_TAG, "onCompletion called");
		_Listener.onHLSEvent( eHLSEventType.eMediaPlayerPlayComplete );		
	}
	
	public boolean onError(MediaPlayer mp, int what, int extra) 
	{
		SpmLogger.LOGString(_TAG, "onError = " + what + ", " + extra);

		// Both matched extra codes with what == 1 report not-supported; every other pair reports a
		// generic error.
		if ( ( HLS_NOT_SUPPORTED_ERROR_MAIN == what ) && ( HLS_NOT_SUPPORTED_ERROR_EXTRA == extra ) )			
		{
			_Listener.onHLSError( eHLSErrorType.eMediaPlayerHLSNotSupportedError );
		}
		else if ((HLS_NOT_SUPPORTED_ERROR_MAIN == what) && (HLS_403_ERROR_EXTRA == extra)) 
		{
			_Listener.onHLSError( eHLSErrorType.eMediaPlayerHLSNotSupportedError );
		}
		else
		{
			_Listener.onHLSError( eHLSErrorType.eMediaPlayerGenericError );
		}
		
		return true; // error handled, so onCompletion is not fired
	}

	//Thread that resets and releases the media player
	//away from the calling thread
	static class MediaPlayerDestroyThread extends Thread
	{
		/**
		 * The instance this thread resets and then releases; it is cleared after release.
		 */
		private MediaPlayer _MediaPlayer;
		
		public MediaPlayerDestroyThread( MediaPlayer aMediaPlayer )
		{
			_MediaPlayer = aMediaPlayer;
		}
		
		@Override
		public void run()
		{
			if ( null != _MediaPlayer )
			{
				SpmLogger.LOGString_Error( _TAG, "b4 reset()");
				_MediaPlayer.reset();
			}
			
			if ( null != _MediaPlayer )
			{
				SpmLogger.LOGString_Error( _TAG, "b4 release()");
				_MediaPlayer.release();
			}
			
			SpmLogger.LOGString_Error( _TAG, "b4 mMediaPlayer = null");						
			_MediaPlayer = null;			
		}
	}
}
