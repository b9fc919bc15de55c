/*
 * Mutable holder for one connection's details: connection type, LAN and same-subnet flags, peer
 * and destination address and port, session id and the client's WAN address. Connection type, LAN
 * flag, session id and WAN address have package-private setters, so only code in spmControl can
 * change them; the address and port setters are public.
 */
package com.renvito.slingPlayer.spmControl;

public class SpmDynamicConnectInfo {
   
   private SpmControlConstants.SpmControlConnectionType    _connectionType;
   private boolean                     _isLan;
   private String                      _peerIp;
   private short                       _peerPort;
   private boolean                     _bClientBoxUnderSameSubnet;
   private String                      _destinationIp;
   private short                       _destinationPort;
   private int                         _sessionId;
   private String                      _clientWanIp;
   
   /**
    * Starts as an unknown connection with null addresses, zero ports and session id -1; callers
    * may read these defaults before any setter runs.
    */
   public SpmDynamicConnectInfo() {
      _connectionType = SpmControlConstants.SpmControlConnectionType.ESpmControlConnectionUnknown;
      _isLan = false;
      _peerIp = null;
      _peerPort = 0;
      _bClientBoxUnderSameSubnet = false;
      _destinationIp = null;
      _destinationPort = 0;
      _sessionId = -1;
      _clientWanIp = null;
   }
   
   public SpmControlConstants.SpmControlConnectionType getConnectionType() {
      return _connectionType;
   }
   
   public boolean isLan() {
      return _isLan;
   }
   public String getPeerIp() {
      return _peerIp;
   }
   public short getPeerPort() {
      return _peerPort;
   }
   public boolean isClientBoxUnderSameSubnet() {
       return _bClientBoxUnderSameSubnet;
   }
   public String getDestinationIp() {
       return _destinationIp;
   }
   public short getDestinationPort() {
       return _destinationPort;
   }
   public int getSessionId() {
      return _sessionId;
   }
   
   void setConnectionType(SpmControlConstants.SpmControlConnectionType aConnectionType) {
      _connectionType = aConnectionType;
   }
   
   void setLan(boolean aLan) {
      _isLan = aLan;
   }
   
   public void setPeerIp(String aPeerIp) {
      _peerIp = aPeerIp;
   }
   public void setPeerPort(short aPeerPort) {
      _peerPort = aPeerPort;
   }
   public void setClientBoxUnderSameSubnet(boolean bClientBoxUnderSameSubnet) {
       _bClientBoxUnderSameSubnet = bClientBoxUnderSameSubnet;
   }
   public void setDestinationIp(String aDestinationIp) {
       _destinationIp = aDestinationIp;
   }
   public void setDestinationPort(short aDestinationPort) {
       _destinationPort = aDestinationPort;
   }
   
   void setSessionId(int aSessionId) {
      _sessionId = aSessionId;
   }

   void setClientWanIp(String aClientWanIp) {
      _clientWanIp = aClientWanIp;
   }
   
   public String getClientWanIp() {
       return _clientWanIp;
   }
   
}
