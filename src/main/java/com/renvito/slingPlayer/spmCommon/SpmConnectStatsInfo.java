/*
 * Parses a newline-separated analytics dump into connection statistics, all held as strings.
 * populateConnectStats splits the input into records. It sends each record containing the CPS
 * marker to populateCPSData and each containing the connection marker to populateDisconnectData.
 * Each of those splits its record on '&' into key=value pairs and stores the value of each
 * recognised key in a field. The getters return those fields unchanged.
 */
package com.renvito.slingPlayer.spmCommon;

public class SpmConnectStatsInfo {

    private static final String _TAG = "SpmConnectStatsInfo";

    /**
     * Each field stays null until a record supplies its key; a key written with nothing after '='
     * stores an empty string rather than null.
     */
    private String _outCome = null;
    private String _finderId = null;
    private String _sessionId = null;
    private String _timeTillPlay = null;
    private String _wanLan = null;
    private String _disconnectMethod = null;
    private String _sb_session_id = null;
    private String _health_check_status = null;
    private String _slingbox_wan_ip = null;
    private String _last_sparcs_reg = null;
    private String _relay_conn_time = null;
    private String _relay_conn_status = null;
    private String _tcp_conn_time = null;
    private String _tcp_conn_status = null;
    private String _interrun_time = null;
    private String _sequence_number = null;
    private String _client_id = null;
    private String _client_version = null;
    private String _playerInstanceId = null;
    private String _cps_error_ctx = null;
    private String _cps_error_code = null;
    private String _disconnect_error_ctx = null;
    private String _disconnect_error_code = null;

    /**
     * Parses one CPS record; error_ctx and error_code here fill the CPS error fields, while the
     * same keys in a connection record fill the disconnect fields instead.
     */
    private void populateCPSData(String a_szCpsRecord) {

        String[] szAnalyticsStringArray = a_szCpsRecord.split("&");

        String szOutCome = "outcome";
        // Each known key is reduced to its String.hashCode once per call, and pieces are matched
        // by comparing hash values rather than by equals.
        int hashcode_outcome = szOutCome.hashCode();
        String szTimeTillPlay = "time_till_play";
        int hashcode_timeTillPlay = szTimeTillPlay.hashCode();
        String szFinderId = "finder_id";
        int hashcode_finderId = szFinderId.hashCode();
        String szSessionId = "session_id";
        int hashcode_sessionId = szSessionId.hashCode();
        String szWanLan = "wan_lan";
        int hashcode_wanLan = szWanLan.hashCode();
        String szSB_Sessionid = "sb_session_id";
        int hashcode_sb_session_id = szSB_Sessionid.hashCode();
        String szHealthCheckStatus = "health_check_status";
        int hashcode_health_check_status = szHealthCheckStatus.hashCode();
        String szWanIp = "sb_wan_ip";
        int hashcode_WanIp = szWanIp.hashCode();
        String szLastSparcsReg = "last_sparcs_reg";
        int hashcode_lastSparcsReg = szLastSparcsReg.hashCode();
        String szRelayConnectionTime = "relay_conn_time";
        int hashcode_RelayConnectionTime = szRelayConnectionTime.hashCode();
        String szRelayConnectionStatus = "relay_conn_status";
        int hashcode_RelayConnectionStatus = szRelayConnectionStatus.hashCode();
        String szTcpConnectionTime = "tcp_conn_time";
        int hashcode_TcpConnectionTime = szTcpConnectionTime.hashCode();
        String szTcpConnectionStatus = "tcp_conn_status";
        int hashcode_TcpConnectionStatus = szTcpConnectionStatus.hashCode();
        String szCpsErrorCtx = "error_ctx";//cps
        int hashcode_CpsErrorCtx = szCpsErrorCtx.hashCode();
        String szCpsErrorCode = "error_code";//cps
        int hashcode_CpsErrorCode = szCpsErrorCode.hashCode();
        String szInterrun_time = "interrun_time";
        int hashcode_Interrun_time = szInterrun_time.hashCode();
        String szSequenceNumber = "sequence_number";
        int hashcode_Sequence_Number = szSequenceNumber.hashCode();
        String szClient_id = "client_id";
        int hashcode_Client_id = szClient_id.hashCode();
        String szClientVersion = "client_version";
        int hashcode_Client_Version = szClientVersion.hashCode();
        String szPlayerInstanceId = "player_instance_id";
        int hashcode_PlayerInstance = szPlayerInstanceId.hashCode();


        for (String szAnalyticsKeyValue : szAnalyticsStringArray) {
            // The limit of -1 keeps a trailing empty string, so 'time_till_play=' becomes
            // ['time_till_play', ''] and stores ''. Only index 1 is kept, so 'outcome=a=b' splits
            // into ['outcome', 'a', 'b'] and stores 'a'. A piece with no '=' gives a one-element
            // array, so if its key matches, reading index 1 throws ArrayIndexOutOfBoundsException.
            String[] szKeyValueArray = szAnalyticsKeyValue.split("=", -1);

            if (szKeyValueArray[0] != null) {

                int keyhashCode = szKeyValueArray[0].hashCode();

                // A piece whose key matches none of the hashes falls through every branch and is
                // ignored. For example, 'outcome=ok&error_code=7' sets _outCome to 'ok' and
                // _cps_error_code to '7'.
                if (keyhashCode == hashcode_outcome) {
                    _outCome = szKeyValueArray[1];
                } else if (keyhashCode == hashcode_timeTillPlay) {
                    _timeTillPlay = szKeyValueArray[1];
                } else if (keyhashCode == hashcode_finderId) {
                    _finderId = szKeyValueArray[1];
                } else if (keyhashCode == hashcode_sessionId) {
                    _sessionId = szKeyValueArray[1];
                } else if (keyhashCode == hashcode_wanLan) {
                    _wanLan = szKeyValueArray[1];
                } else if (keyhashCode == hashcode_sb_session_id) {
                    _sb_session_id = szKeyValueArray[1];
                } else if (keyhashCode == hashcode_health_check_status) {
                    _health_check_status = szKeyValueArray[1];
                } else if (keyhashCode == hashcode_WanIp) {
                    _slingbox_wan_ip = szKeyValueArray[1];
                } else if (keyhashCode == hashcode_lastSparcsReg) {
                    _last_sparcs_reg = szKeyValueArray[1];
                } else if (keyhashCode == hashcode_RelayConnectionTime) {
                    _relay_conn_time = szKeyValueArray[1];
                } else if (keyhashCode == hashcode_RelayConnectionStatus) {
                    _relay_conn_status = szKeyValueArray[1];
                } else if (keyhashCode == hashcode_TcpConnectionTime) {
                    _tcp_conn_time = szKeyValueArray[1];
                } else if (keyhashCode == hashcode_TcpConnectionStatus) {
                    _tcp_conn_status = szKeyValueArray[1];
                } else if (keyhashCode == hashcode_CpsErrorCtx) {
                    _cps_error_ctx = szKeyValueArray[1];
                } else if (keyhashCode == hashcode_CpsErrorCode) {
                    _cps_error_code = szKeyValueArray[1];
                } else if (keyhashCode == hashcode_Interrun_time) {
                    _interrun_time = szKeyValueArray[1];
                } else if (keyhashCode == hashcode_Sequence_Number) {
                    _sequence_number = szKeyValueArray[1];
                } else if (keyhashCode == hashcode_Client_id) {
                    _client_id = szKeyValueArray[1];
                } else if (keyhashCode == hashcode_Client_Version) {
                    _client_version = szKeyValueArray[1];
                } else if (keyhashCode == hashcode_PlayerInstance) {
                    _playerInstanceId = szKeyValueArray[1];
                }
            }
        }
    }

    /**
     * Parses one connection record and reads only disconnect_method, error_ctx and error_code,
     * with the same '=' splitting as populateCPSData; every other key is ignored.
     */
    private void populateDisconnectData(String a_szDisconnectRecord) {

        String[] szAnalyticsStringArray = a_szDisconnectRecord.split("&");

        String szDisconnectMethod = "disconnect_method";
        int hashcode_DisconnectMethod = szDisconnectMethod.hashCode();

        String szDisconnectErrorCtx = "error_ctx";//disconnect
        int hashcode_DisconnectErrorCtx = szDisconnectErrorCtx.hashCode();
        String szDisconnectErrorCode = "error_code";//disconnect
        int hashcode_DisconnectErrorCode = szDisconnectErrorCode.hashCode();

        for (String szAnalyticsKeyValue : szAnalyticsStringArray) {
            String[] szKeyValueArray = szAnalyticsKeyValue.split("=", -1);

            if (szKeyValueArray[0] != null) {

                int keyhashCode = szKeyValueArray[0].hashCode();

                if (keyhashCode == hashcode_DisconnectMethod) {
                    _disconnectMethod = szKeyValueArray[1];
                }
                else if(keyhashCode == hashcode_DisconnectErrorCtx){
                    _disconnect_error_ctx = szKeyValueArray[1];
                }
                else if(keyhashCode == hashcode_DisconnectErrorCode){
                    _disconnect_error_code = szKeyValueArray[1];
                }
            }
        }
    }

    /**
     * Nothing is reset before parsing, so a repeated call keeps earlier values for keys absent
     * from the new data, and a later record overwrites values from an earlier one.
     */
    public void populateConnectStats(String a_szAnalyticsData) {

        // Splitting on '\n' alone leaves any '\r' at the end of each record, so the last value of
        // a CRLF-terminated record keeps that character.
        String[] szAnalyticsRecords = a_szAnalyticsData.split("\n");

        SpmLogger.LOGString(_TAG, "size = " + szAnalyticsRecords.length);

        for (String record : szAnalyticsRecords) {

            // The two checks are independent rather than else-if, so a record containing both
            // markers is parsed by both methods. The match uses contains, so a marker anywhere in
            // the record selects it.
            boolean present = record.contains("slingnet_cps_v2");
            if (true == present) {
                populateCPSData(record);
            }

            present = record.contains("slingnet_connection_v2");
            if (true == present) {
                populateDisconnectData(record);
            }
        }
    }

    public String getOutcome() {
        return _outCome;
    }

    public String getFinderId() {
        return _finderId;
    }

    /**
     * Returns the value of 'session_id'; the similarly named getSessionID returns 'sb_session_id'
     * instead.
     */
    public String getSessionId() {
        return _sessionId;
    }

    public String getWanLan() {
        return _wanLan;
    }

    public String getTimeTillPlay() {
        return _timeTillPlay;
    }

    /**
     * Returns the value of 'disconnect_method', which only connection records supply.
     */
    public String getDisconnectedMethod() {
        return _disconnectMethod;
    }
    /**
     * Returns the value of the 'sb_session_id' key, not 'session_id'.
     */
    public String getSessionID(){
        return _sb_session_id;
    }
    public String getHealthCheckStatus(){
        return _health_check_status;
    }
    /**
     * Returns the value of the 'sb_wan_ip' key.
     */
    public String getSBWanIp(){
        return _slingbox_wan_ip;
    }
    public String getLastSparcsRegistered(){
        return _last_sparcs_reg;
    }
    public String getRelayConnectionTime(){
        return _relay_conn_time;
    }
    public String getRelayConnectionStatus(){
        return _relay_conn_status;
    }
    public String getTcpConnectionTime(){
        return _tcp_conn_time;
    }
    public String getTcpConnectionStatus(){
        return _tcp_conn_status;
    }
    /**
     * These two come from CPS records; the error_ctx and error_code values from connection records
     * are returned by getDisconnectCtx and getDisconnectErrorCode.
     */
    public String getCpsErrorCtx(){
        return _cps_error_ctx;
    }
    public String getCpsErrorCode(){
        return _cps_error_code;
    }
    public String getDisconnectCtx(){
        return _disconnect_error_ctx;
    }
    public String getDisconnectErrorCode(){
        return _disconnect_error_code;
    }
    /**
     * Interrun time, sequence number, client id, client version and player instance id are filled
     * only from CPS records.
     */
    public String getInterrun_time(){ return _interrun_time;}
    public String getSequence_number(){ return _sequence_number; }
    public String getClientId(){ return _client_id; }
    public String getClientVersion(){ return _client_version; }
    public String getPlayerInstanceId() { return _playerInstanceId; }
}
