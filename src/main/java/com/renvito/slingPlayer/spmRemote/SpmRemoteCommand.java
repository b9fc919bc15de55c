package com.renvito.slingPlayer.spmRemote;

/**
 * One remote button. Until changed, the type is teRemoteCmdType_BlastCode and the IR code is -1.
 */
public class SpmRemoteCommand {
    
    // Enum to idendify command type which will be used by the internal APIs to execute the appropriate command
    // E.g., Change channel a particular channel will be identified using type as teRemoteCmdType_ChannelChange_Explicit, etc...
    public static enum eRemoteCmdType
    {
    	teRemoteCmdType_ChannelChange_Explicit,			// command to change channel
    	teRemoteCmdType_ChannelUP, 			            // command to Up channel
    	teRemoteCmdType_ChannelDown, 			            // command to down channel
    	teRemoteCmdType_BlastCode				            // command to send a particular IR blaster by code
    };
	
	//Command name 
	private String szCommandName;
	
	//Function name
	private String szFunctionName;
	
	//icon name
	private String szIconName;

	//shortcut linked
	private String szShortcut;

	//Code ID: Default -1
	private byte uchIRCode;
	
	//is OSD command or not
	private boolean bIsOSDCmd;
	
	private eRemoteCmdType m_CmdType;
	
	/**
	 * Package-private. Sets every field except the command type, which keeps its current value.
	 */
	void PopulateFields(String a_szCommandName,String a_szFunctionName, String a_szIconName, String a_szShortcut, byte a_uchIRCode, boolean a_bIsOSDCmd){
		szCommandName  = a_szCommandName;
		szFunctionName	= a_szFunctionName;
		szIconName		= a_szIconName;
		szShortcut		= a_szShortcut;
		uchIRCode		= a_uchIRCode;
		bIsOSDCmd		= a_bIsOSDCmd;		
	}
	
	public SpmRemoteCommand(){
		szCommandName = null;
		szFunctionName = null;
		szIconName = null;
		szShortcut = null;
		// -1 is the stated default and marks a command with no IR code assigned yet.
		uchIRCode = -1;
		bIsOSDCmd = false;
		m_CmdType = eRemoteCmdType.teRemoteCmdType_BlastCode;
	}	
	
	public eRemoteCmdType GetCmdType(){
		return m_CmdType;
	}
	
	public String getCommand(){
		return szCommandName;
	}
	
	public String getFunction(){
		return szFunctionName;
	}
	
	public String getIconName(){
		return szIconName;
	}
	
	public String getShortcut(){
		return szShortcut;
	}
	
	public byte getIRCode(){
		return uchIRCode;
	}
	
	/**
	 * Returns the OSD flag set by PopulateFields; it is false by default.
	 */
	public boolean getIsOSCmd(){
		return bIsOSDCmd;
	}
	
	/**
	 * The type is set only here or by the constructor default; PopulateFields never changes it.
	 */
	public void SetCmdType(eRemoteCmdType aType){
		m_CmdType = aType;
	}
	
	public void SetIRCode(byte code){
		uchIRCode = code;
	}
	
	public void SetFunction(String cmdFunction){
		szFunctionName = cmdFunction;
	}

}
