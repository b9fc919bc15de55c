package com.renvito.slingPlayer.spmControl.streaming.hlsPlayer;

import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;

import org.apache.http.ConnectionClosedException;
import org.apache.http.ConnectionReuseStrategy;
import org.apache.http.HttpException;
import org.apache.http.HttpVersion;
import org.apache.http.conn.params.ConnManagerPNames;
import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.impl.DefaultHttpResponseFactory;
import org.apache.http.impl.DefaultHttpServerConnection;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.HttpRequestHandlerRegistry;
import org.apache.http.protocol.HttpService;
import org.apache.http.protocol.ResponseConnControl;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.ResponseDate;
import org.apache.http.protocol.ResponseServer;

class SBHLSProxyServer extends Thread {

	private static final String _TAG = "SBHLSProxyServer";
	private static final String SERVER_NAME = "SBHLSProxyServer";
	private ServerSocket _ServerSocket = null;
	private SBClientConnectionThread _connectionThread = null;
	private SBHLSPlayerListener _Listener = null;


	public SBHLSProxyServer(SBHLSPlayerListener aListener, SBHLSDataSourceHandler aDataSourceHandler) {
		super(SERVER_NAME);
		_Listener = aListener;
		_connectionThread  = new SBClientConnectionThread(aDataSourceHandler);
		// As a daemon, the connection thread does not keep the process alive on its own.
		_connectionThread.setDaemon(true);
	}

	@Override
	public void run() {
		super.run();
		try
		{
			// Binding to loopback means only clients on the same device can connect, and a backlog
			// of 50 lets pending connects wait while the loop is busy. If port 5000 is taken, this
			// throws and the outer catch reports eProxyServerStopError.
			_ServerSocket = new ServerSocket(5000, 50, InetAddress.getByAddress(new byte[] {127, 0, 0, 1}));
			_ServerSocket.setReuseAddress(true);
			_Listener.onHLSEvent(SBHLSPlayerListener.eHLSEventType.eProxyServerStartComplete);
			
			// accept blocks, so an interrupt alone does not end the wait. stopStreaming closes the
			// socket, accept throws, the inner catch reports eProxyServerHandleRequestError, and
			// the next check sees the socket closed or null and leaves the loop.
			while((null != _ServerSocket) && (!_ServerSocket.isClosed()) && (true == SBHLSPlayer.isPlaying()) &&  (!Thread.interrupted()))
			{
				try 
				{
					Socket socket = _ServerSocket.accept();
					_Listener.onHLSEvent(SBHLSPlayerListener.eHLSEventType.eProxyServerNewClient);
					try
					{
						if(null != _connectionThread)
						{	
							// AddRequest blocks while five sockets are already queued, which also
							// stalls further accepts.
							_connectionThread.AddRequest(socket);
							// The connection thread is started when it is not running, which
							// happens with the first client; later sockets just join its queue.
							if(false == _connectionThread.isAlive())
							{
								_connectionThread.start();
							}
						}
					}
					catch(Throwable th)
					{
						_Listener.onHLSError(SBHLSPlayerListener.eHLSErrorType.eProxyServerHandleRequestError);
					}
				} 
				catch (Throwable e) 
				{
					_Listener.onHLSError(SBHLSPlayerListener.eHLSErrorType.eProxyServerHandleRequestError);
				} 
			}
			
			// This is the same cleanUp that stopStreaming calls. Its null checks let it run after
			// stopStreaming has already cleared the fields.
			cleanUp();
			
			_Listener.onHLSEvent(SBHLSPlayerListener.eHLSEventType.eProxyServerStopComplete);
		}
		catch(Throwable th)
		{
			_Listener.onHLSError(SBHLSPlayerListener.eHLSErrorType.eProxyServerStopError);
		}
	}

	/**
	 * Starts the server thread only if it is not already running. It is synchronized with
	 * stopStreaming so the two do not interleave.
	 */
	public synchronized void startStreaming()
	{
		if(false ==  super.isAlive())
		{
			super.start();
		}
	}

	/**
	 * cleanUp runs on the caller's thread, so closing the server socket here is what wakes a
	 * blocked accept. Errors during teardown are ignored.
	 */
	public synchronized void stopStreaming() 
	{
		if(true == super.isAlive())
			super.interrupt();
		try
		{
			cleanUp();
		}
		catch(Throwable th)
		{
			
		}
	}
	
	private void cleanUp()
	{
		if(null != _connectionThread)
		{
			_connectionThread.cleanUp();
		}
		
		_connectionThread  = null;
						
	if(null != _ServerSocket)
	{
		try 
		{
			_ServerSocket.close();
		}
		catch(Throwable Th)
		{
			
		}
		
		}
		_ServerSocket = null;
	
		
	}

	/**
	 * Serves one client connection at a time. It keeps using the current connection for successive
	 * requests and takes the next queued socket only once that connection is closed or dropped.
	 */
	private static class SBClientConnectionThread extends Thread
	{
		private final int MAX_CONNECTIONS = 5;
		private final int MAX_TOTAL_CONNECTIONS = MAX_CONNECTIONS;
		private final int MAX_CONNECTIONS_PER_ROUTE = MAX_CONNECTIONS;
		private final String M3U8_PATTERN = "*.m3u8";
		private final String TS_PATTERN = "*.ts";
		private BasicHttpProcessor _HttpProc = null;
		private HttpRequestHandlerRegistry _HttpRegistry = null;
		private SBHLSProxyConnectionHandler _StreamRequestHandler = null;
		private BasicHttpParams _HttpParams = null;
		private ArrayBlockingQueue<Socket> _ConnectionArray = null;
		private DefaultHttpServerConnection _serverConnection = null;


		SBClientConnectionThread(SBHLSDataSourceHandler aDataSourceHandler)
		{
			_HttpProc = new BasicHttpProcessor();
			_HttpProc.addInterceptor(new ResponseDate());
			_HttpProc.addInterceptor(new ResponseServer());
			_HttpProc.addInterceptor(new ResponseContent());
			_HttpProc.addInterceptor(new ResponseConnControl());

			_HttpParams = new BasicHttpParams();
			// TCP_NODELAY turns off Nagle's algorithm, so small writes such as playlists go out
			// without waiting to be batched.
			_HttpParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION,HttpVersion.HTTP_1_1)
					.setParameter(CoreConnectionPNames.TCP_NODELAY, true)
					.setParameter(ConnManagerPNames.MAX_TOTAL_CONNECTIONS, MAX_TOTAL_CONNECTIONS)
					.setParameter(ConnManagerPNames.MAX_CONNECTIONS_PER_ROUTE, MAX_CONNECTIONS_PER_ROUTE);

			_StreamRequestHandler = new SBHLSProxyConnectionHandler(aDataSourceHandler);
			_HttpRegistry = new HttpRequestHandlerRegistry();
			// Both suffix patterns route to the same handler, which then tells playlists from
			// segments by how the URI ends.
			_HttpRegistry.register(M3U8_PATTERN, _StreamRequestHandler);
			_HttpRegistry.register(TS_PATTERN, _StreamRequestHandler);
			
			// A capacity of 5 bounds how many accepted sockets can wait for service.
			_ConnectionArray = new ArrayBlockingQueue<Socket>(MAX_CONNECTIONS);
		}

		private void AddRequest(Socket socket)
		{
			try
			{
				if(null != _ConnectionArray)
				{
					_ConnectionArray.put(socket);
				}	
			}
			catch(InterruptedException ex)
			{

			}
		}

		@Override
		public void run() {

			super.run();
			Socket socket = null;
			BasicHttpContext context = null;
			HttpService httpService = null;
			ConnectionReuseStrategy connStrategy = new DefaultConnectionReuseStrategy();
		
			while((true == SBHLSPlayer.isPlaying()) && (!Thread.interrupted()))
			{
				try 
				{	
					// take blocks until the server thread queues a socket. It is reached only when
					// there is no open connection, so a kept-alive connection is served before any
					// waiting one.
					if((null == _serverConnection) || (!_serverConnection.isOpen()))
					{
						_serverConnection = null;
						socket = null;
						
						if(null != _ConnectionArray)
							socket = _ConnectionArray.take();
					}

					if((null == _serverConnection) && (null != socket))
					{
						_serverConnection = new DefaultHttpServerConnection();
						_serverConnection.bind(socket, _HttpParams);
					}

					// The service and the context are built once and reused for every connection.
					if(null == httpService)
					{
						httpService =  new HttpService(_HttpProc, connStrategy,new DefaultHttpResponseFactory());
						httpService.setHandlerResolver(_HttpRegistry);
					}

					if(context == null) 
					{
						context = new BasicHttpContext();
					}

					if((null != _serverConnection) && (null != httpService) && (null != context))
					{
						// Each call reads one request and writes one response. The loop calls
						// again on the same connection while it stays open.
						httpService.handleRequest(_serverConnection, context);
					}
				}
				catch (ConnectionClosedException ex) 
				{
					// Closing and clearing the connection makes the next pass take the next queued
					// socket.
					SpmLogger.LOGString(_TAG, "Client closed connection");
					try
					{
						if(null != _serverConnection)
							_serverConnection.close();
					}
					catch(Throwable Th)
					{

					}

					_serverConnection = null;
				}
				catch (IOException ex) 
				{
					// After an I/O error the connection is shut down abruptly rather than closed
					// gracefully, then cleared like a closed one.
					SpmLogger.LOGString_Error(_TAG, "I/O error: " + ex.getMessage());
					try
					{
						if(null != _serverConnection)
							_serverConnection.shutdown();
					}
					catch(Throwable Th)
					{

					}

					_serverConnection = null;
				} 
				catch (HttpException ex) 
				{
					// The connection is left as it is, so the next pass tries another request on
					// it.
					SpmLogger.LOGString_Error(_TAG, "Unrecoverable HTTP protocol violation: " 
							+ ex.getMessage());
				}
				catch(InterruptedException e)
				{
					// take throws this when cleanUp interrupts the thread while it waits for a
					// socket.
					SpmLogger.LOGString_Error(_TAG, "Client is Interrupted: " 
							+ e.getMessage());
				}
				catch(Throwable ex)
				{

					SpmLogger.LOGString_Error(_TAG, "Client fails with exception: " 
							+ ex.getMessage());
				}
			}
		}
		
		/**
		 * Called from the server's cleanUp on another thread. It interrupts this thread, closes
		 * sockets still waiting in the queue, shuts down the active connection and releases the
		 * HTTP objects. Detaching the request handler makes any entity written afterwards send no
		 * data.
		 */
		private void cleanUp()
		{
			if(isAlive()) interrupt();
			
			if(null != _ConnectionArray)
			{	
				
				// poll does not block, so the loop drains the queue and ends at the first null.
				do
				{
					Socket s = _ConnectionArray.poll();
					if(null != s)
					{
						try 
						{
							s.close();
						}
						catch(Throwable th)
						{
							
						}
					}
					else
					{
						break;
					}
				}while(true);
				_ConnectionArray.clear();
			}	
			
			_ConnectionArray = null;
			
			try
			{
					if(null != _serverConnection)
					{	
						_serverConnection.shutdown();
					}	
					
					_serverConnection = null;
			}
			catch(IOException e)
			{
				SpmLogger.LOGString_Error(_TAG, "Failure on shutting down of serverconnection ");
			}
			
			//Clear the interceptors
			if(null != _HttpProc)
			{
				_HttpProc.clearInterceptors();
				_HttpProc.clearRequestInterceptors();
				_HttpProc.clearResponseInterceptors();
			}
				
			
			_HttpProc = null;
			
			
			if(null != _HttpRegistry)
			{
				_HttpRegistry.unregister(M3U8_PATTERN);
				_HttpRegistry.unregister(TS_PATTERN);
			}	
			
			_HttpRegistry = null;
			
			if(null != _HttpParams)
				_HttpParams.clear();
			
			_HttpParams = null;
			
			if(null != _StreamRequestHandler)
			{
				_StreamRequestHandler.clear();
			}
			
			_StreamRequestHandler = null;
		}
	

}
}
