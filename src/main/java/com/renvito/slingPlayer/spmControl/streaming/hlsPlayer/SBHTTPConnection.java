/*
 * Fetches HTTP resources over one reused HttpCore client connection and reads each response body
 * into a byte array that grows as needed. The constructor only sets up the interceptors,
 * parameters and connection object. The socket is opened later by NewRequest, which reconnects
 * whenever the connection is closed and then runs execute, fetch and the keep-alive check in that
 * order. Every failure, whatever its cause, reaches the caller as a SocketTimeoutException after
 * up to three retries. Callers read the result through getFilledBuffer, whose array is shared and
 * overwritten by the next request, and finish with CloseConnection.
 */
package com.renvito.slingPlayer.spmControl.streaming.hlsPlayer;

import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.impl.DefaultHttpClientConnection;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestExecutor;
import org.apache.http.protocol.RequestConnControl;
import org.apache.http.protocol.RequestContent;
import org.apache.http.protocol.RequestExpectContinue;
import org.apache.http.protocol.RequestTargetHost;
import org.apache.http.protocol.RequestUserAgent;

class SBHTTPConnection {
    /**
     * Stores the base URL and configures the HTTP objects; no socket is opened here, because the
     * first NewRequest connects.
     */
    public SBHTTPConnection(String aBaseUrl, int aBufferSize, boolean aSetTimeout) {
        _BaseUrl = aBaseUrl;
        initHTTP(aBufferSize, aSetTimeout);
    }

    public final static String _TAG = "SBHTTPConnection";

    public final static String HTTP_CHARSET = "UTF-8";
    public final static int DEFAULT_HTTP_PORT = 80;
    String _BaseUrl = null;
    /**
     * Response buffer shared across requests; it is only ever replaced by a larger one, so it may
     * be longer than the current body.
     */
    byte[] _BufferData = null;
    int _BufferSize = 0;
    /**
     * Number of valid bytes at the start of _BufferData from the last request; 0 means no body was
     * kept.
     */
    int _DataRead = 0;
    /**
     * Retries already made by the current NewRequest chain; it is reset to 0 on success or when
     * the limit is reached.
     */
    int _RetryCount = 0;

    boolean _SetTimeout = false;
    DefaultHttpClientConnection _HttpConn = null;
    HttpRequestExecutor _Httpexecutor = null;
    BasicHttpProcessor _Httpproc = null;
    BasicHttpParams _HttpParams = null;
    URL _TargetURL = null;
    HttpHost _TargetHost = null;
    HttpContext _Context = null;
    DefaultConnectionReuseStrategy _ConnStrategy = null;
    HttpResponse _Response = null;


    private void initHTTP(int aBufferSize, boolean aSetTimeout) {

        synchronized (this) {
            _BufferSize = aBufferSize;
            _SetTimeout = aSetTimeout;

            // Http request execute
            _Httpexecutor = new HttpRequestExecutor();

            // Required Protocol Intercepters
            _Httpproc = new BasicHttpProcessor();

            // RequestTargetHost builds the Host header from the target host that newURL stores in
            // the context, so that attribute must be set before preProcess runs.
            _Httpproc.addInterceptor(new RequestContent());
            _Httpproc.addInterceptor(new RequestTargetHost());

            _Httpproc.addInterceptor(new RequestConnControl());
            _Httpproc.addInterceptor(new RequestUserAgent());
            _Httpproc.addInterceptor(new RequestExpectContinue());

            // Extra protocol parameters
            _HttpParams = new BasicHttpParams();

            // _BufferSize is in kilobytes: a size of 64 gives a socket buffer of 64 * 1024 = 65536
            // bytes.
            _HttpParams.setParameter(HttpProtocolParams.PROTOCOL_VERSION, HttpVersion.HTTP_1_1)
                    .setParameter(HttpProtocolParams.HTTP_CONTENT_CHARSET, HTTP_CHARSET)
                    .setBooleanParameter(HttpProtocolParams.USE_EXPECT_CONTINUE, false)
                    .setBooleanParameter(HttpConnectionParams.STALE_CONNECTION_CHECK, false)
                    .setIntParameter(HttpConnectionParams.SOCKET_BUFFER_SIZE, _BufferSize * BYTES_TO_KILOBYTES);
            // Timeouts are set only when requested: 4 * 1000 = 4000 ms to connect and 10 * 1000 =
            // 10000 ms per blocking read.
            if (_SetTimeout) {
                _HttpParams
                        .setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, CONNECTION_TIMEOUT * SECONDS_TO_MILLISEC)
                        .setIntParameter(HttpConnectionParams.SO_TIMEOUT, SOCKET_TIMEOUT * SECONDS_TO_MILLISEC);
            }
            // Create Client connection
            _HttpConn = new DefaultHttpClientConnection();

            // Use standard re-use strategy
            _ConnStrategy = new DefaultConnectionReuseStrategy();
        }
    }

    /**
     * Parses the URL, records the host and port in a fresh context and binds a new socket to the
     * shared connection object; any failure, such as a malformed URL or a refused connect, becomes
     * a SocketTimeoutException.
     */
    private void newURL(String baseUrl) throws SocketTimeoutException {
        if ((null == _HttpConn) || (null == baseUrl)) {
            throw new SocketTimeoutException();
        }
        try {
            _BaseUrl = baseUrl;

            _TargetURL = new URL(_BaseUrl);

            if (null != _TargetURL) {
                // Prepare host
                _TargetHost = new HttpHost(
                        _TargetURL.getHost(),
                        (_TargetURL.getPort() > 0) ? _TargetURL.getPort() : DEFAULT_HTTP_PORT);

                _Context = new BasicHttpContext();
                if ((null != _TargetHost) && (null != _Context)) {
                    // The executor and the Host interceptor read these two attributes during every
                    // request on this connection.
                    _Context.setAttribute(ExecutionContext.HTTP_CONNECTION, _HttpConn);
                    _Context.setAttribute(ExecutionContext.HTTP_TARGET_HOST, _TargetHost);
                    // Create new socket and bind the connection to it
                    Socket socket = new Socket(_TargetHost.getHostName(),
                            (_TargetHost.getPort() > 0) ? _TargetHost.getPort() : DEFAULT_HTTP_PORT);

                    // Binding attaches the socket and parameters to the reused connection object,
                    // which then reports isOpen until it is closed or shut down.
                    _HttpConn.bind(socket, _HttpParams);
                }
            }
        } catch (Exception e) {
            SpmLogger.LOGString(_TAG, "newURL Exception!");
            throw new SocketTimeoutException();
        }

    }

    /**
     * Fetches the base path plus aFile into the shared buffer and returns the byte count, or 0
     * when bConsume discards the body. On failure it retries by calling itself: with RETRY_COUNT 3
     * the request runs 4 times (_RetryCount 0, 1, 2, 3), and the fourth failure resets the counter
     * and throws. The lock is reentrant, so each recursive retry runs under the same monitor.
     */
    public int NewRequest(String aFile, boolean bConsume) throws SocketTimeoutException {
        synchronized (this) {
            if (null == _HttpConn) {
                throw new SocketTimeoutException();
            }
            try {
                // Opens the socket on first use, and reopens it after a keep-alive close or after
                // a failed read closed it.
                if (!_HttpConn.isOpen()) {
                    newURL(_BaseUrl);
                }
                _HttpConn.flush();
                _Response = null;
                _DataRead = 0;
                doNewRequest(aFile, bConsume);
            } catch (Exception e) {
                SpmLogger.LOGString(_TAG, "NewRequest Exception!");
                if (null == _HttpConn) {
                    throw new SocketTimeoutException();
                } else if (RETRY_COUNT <= _RetryCount) {
                    // Resetting before the throw gives the next NewRequest a full set of retries.
                    _RetryCount = 0;
                    throw new SocketTimeoutException();
                }
                _RetryCount++;
                // The count returned here is ignored; the outer call returns the field that this
                // retry filled in.
                NewRequest(aFile, bConsume);
                _RetryCount = 0;
            }
        }
        return _DataRead;
    }

    /**
     * Sends the request, reads or discards the body, and then closes the connection if the
     * response does not allow keep-alive, so the next NewRequest reconnects.
     */
    private void doNewRequest(String aFile, boolean bConsume) throws Exception {
        if (null == _HttpConn) {
            throw new SocketTimeoutException();
        }
        // Execution cycle
        doExecute(aFile);
        doFetchData(bConsume);
        if (!_ConnStrategy.keepAlive(_Response, _Context)) {
            _HttpConn.close();
        } else {
            _HttpConn.flush();
        }
    }

    private void doExecute(String aFile) throws Exception {
        // Prepare http request
        HttpRequest httpget = new HttpGet(_TargetURL.getFile() + aFile);
        // Each stage first checks that the connection is still open, so a closed connection fails
        // at once with SocketTimeoutException.
        if ((null != _HttpConn) && (_HttpConn.isOpen())) {
            _Httpexecutor.preProcess(httpget, _Httpproc, _Context);
        } else {
            throw new SocketTimeoutException();
        }
        if ((null != _HttpConn) && (_HttpConn.isOpen())) {
            // Exchange http request/response
            _Response = _Httpexecutor.execute(httpget, _HttpConn, _Context);
        } else {
            throw new SocketTimeoutException();
        }
        if ((null != _HttpConn) && (_HttpConn.isOpen())) {
            _Httpexecutor.postProcess(_Response, _Httpproc, _Context);
        } else {
            throw new SocketTimeoutException();
        }
    }

    /**
     * Copies a 200 response body into _BufferData, or discards it when bConsume is set; any other
     * status drains the body and then fails.
     */
    private void doFetchData(boolean bConsume) throws Exception {
        if (null == _HttpConn) {
            throw new SocketTimeoutException();
        }
        if (null != _Response) {
            // Retrieve the details
            HttpEntity entity = _Response.getEntity();
            StatusLine statusLine = _Response.getStatusLine();
            if (statusLine.getStatusCode() != HttpStatus.SC_OK) {
                if (null != entity) {
                    entity.consumeContent();
                }
                throw new SocketTimeoutException();
            } else {
                if (!bConsume) {
                    long iDataLen = entity.getContentLength();
                    // The cap keeps the 128 spare bytes added when sizing the buffer from
                    // overflowing int.
                    if (iDataLen > (long) (Integer.MAX_VALUE - 128)) {
                        entity.consumeContent();
                        throw new SocketTimeoutException();
                    }
                    InputStream in = new BufferedInputStream(entity.getContent());

                    // ensure that buffer is large enough
                    if ((null == _BufferData) ||
                            ((null != _BufferData) && (_BufferData.length < iDataLen))) {

                        // A 5000-byte body with no buffer yet allocates 5128 bytes, and a later
                        // 3000-byte body reuses that array.
                        int iBuffSize = (int) iDataLen + 128;
                        _BufferData = new byte[iBuffSize];
                    }
                    _DataRead = 0;
                    // Read all the data
                    while (iDataLen > _DataRead) {
                        int prevDataRead = _DataRead;
                        int iRead = 0;
                        try {
                            if (null != _HttpConn) {
                                // Each read asks only for the bytes still missing, so the copy
                                // never goes past iDataLen even when the stream holds more.
                                iRead = in.read(_BufferData, _DataRead, (int) (iDataLen - (long) _DataRead));
                                if (iRead > 0) {
                                    _DataRead += iRead;
                                }
                            } else {
                                entity.consumeContent();
                                _DataRead = 0;
                                break;
                            }
                        } catch (final Exception err) {
                            // On a read error the request fails; an open connection is closed
                            // first, since its stream position is lost.
                            if (!_HttpConn.isOpen()) {
                                throw new SocketTimeoutException();
                            } else {
                                // Failed to read..drop the connection so the retry reconnects
                                _DataRead = prevDataRead;
                                _HttpConn.close();
                                throw new SocketTimeoutException();
                            }
                        }
                        // A read of -1 means the stream ended before Content-Length bytes arrived,
                        // and the request fails.
                        if (iRead < 0) {
                            in.close();
                            throw new SocketTimeoutException();
                        }
                    }
                    if (null != in) {
                        in.close();
                    }

                } else {
                    // Consume all the data
                    entity.consumeContent();
                    // With the body discarded, a count of 0 makes getFilledBuffer return null.
                    _DataRead = 0;
                }
            }
        }
    }

    /**
     * Shuts the socket down and drops the HTTP objects; once _HttpConn is null, every later
     * NewRequest throws at once.
     */
    public void CloseConnection() {
        try {
            _HttpConn.shutdown();
            _HttpConn = null;
        } catch (IOException IOE) {
            // Ignore failures on shutdown
        }
        _Httpproc.clearInterceptors();
        _Httpproc = null;
        _HttpParams.clear();
        _HttpParams = null;

        _TargetHost = null;
        _Context = null;
        _ConnStrategy = null;
        _Response = null;
        _Httpexecutor = null;

    }

    /**
     * Returns the shared array itself: only its first _DataRead bytes belong to the last response,
     * and the next request overwrites them.
     */
    public byte[] getFilledBuffer() {
        return ((_DataRead == 0) ? null : _BufferData);
    }

    /**
     * Timeouts are in seconds and converted by SECONDS_TO_MILLISEC; RETRY_COUNT counts retries
     * after the first attempt.
     */
    public final static int SOCKET_TIMEOUT = 10;
    public final static int CONNECTION_TIMEOUT = 4;
    public final static int RETRY_COUNT = 3;
    public final static int SECONDS_TO_MILLISEC = 1000;
    public final static int BYTES_TO_KILOBYTES = 1024;

}
