/*
 * Holds the connection details and status flags of one Slingbox, and lets that record be passed
 * between Android components as a Parcelable. PopulateFields fills every field in one call and
 * turns the numeric product code into an eSpmSBProductID through setProductID. The getters then
 * read the stored values. writeToParcel and the private Parcel constructor must handle the same
 * fields in the same order. Each string and the ID array is preceded by an int marker: -1 for
 * null, 0 for empty, a positive length when data follows. CREATOR is the hook Android uses to
 * rebuild an instance from a Parcel.
 */
package com.renvito.slingPlayer.spmSac;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvito.slingPlayer.spmCommon.SpmLogger;

public class SpmSlingBox implements  Parcelable{
	/**
	 * Finder ID with one value per element; getFinderIDString renders it as hex.
	 */
	short [] ucaID; 
	String szBoxName; 	
	String ucaPasswd;		// Password
	String szIPAddr;		
	short wPort; 			// Port
	short wSUDPPort;			// SUDP Port
	boolean bLookUpByID; 	// Look up the Slingbox by ID
	boolean bIsAdmin;			// Logged in as an admin for this Slingbox
	boolean bIsLocalBox; 
	boolean bIsSavedInSAC; 
    /**
     * Stays INVALID until setProductID runs from PopulateFields or from the Parcel constructor.
     */
    eSpmSBProductID _productID = eSpmSBProductID.SE_SBIL_PRODUCT_ID_INVALID;
    int dwMemSBID; 
    boolean bIsAutoPassword; 
    boolean bIsBoxConfigured; 
    boolean bIsBoxBusy; 
    String _TAG = "SpmSlingBox";
    /**
     * Only the reference fields are set here; the numbers and flags keep Java's zero and false
     * defaults, and the product ID stays INVALID.
     */
    public SpmSlingBox(){
    	this.ucaID = null; 
    	this.szBoxName = null; 
    	this.ucaPasswd = null; 
    	this.szIPAddr = null ;  
    }	
    public boolean isAdmin(){
    	return bIsAdmin;
    }
    public short[] getFinderId(){
    	return this.ucaID;
    }
    public String getPassword(){
    	return this.ucaPasswd;
    }
    public eSpmSBProductID getProductId(){
    	return _productID;
    }
    public String getBoxName(){
    	return this.szBoxName;
    }
    public int getMemSBId(){
    	return this.dwMemSBID;
    }
    public String getIPAddress(){
    	return this.szIPAddr;
    }
    public int getPort(){
    	return this.wPort;
    }
    public void setAdmin(boolean aval){
    	this.bIsAdmin = aval;
    }
    public void setPassword(String Pass){
    	this.ucaPasswd = Pass;
    }
    public boolean isBoxLocal(){
    	return this.bIsLocalBox;
    }
    public boolean isSavedInSac(){
    	return this.bIsSavedInSAC;
    }
    public boolean isAutoPassword(){
    	return this.bIsAutoPassword;
    }
    public boolean isBoxConfigured(){
    	return this.bIsBoxConfigured;
    }
    public boolean isBoxBusy(){
    	return this.bIsBoxBusy;
    }
    /**
     * Returns null when there is no ID and an empty string for a zero-length array. Otherwise it
     * concatenates each element as lowercase hex, so {10, 255} becomes "0aff".
     */
    public String getFinderIDString(){
    	String szFinderId = null;
    	if(this.ucaID != null){
    		
    		int index = 0;
    		szFinderId = "";
    		SpmLogger.LOGString_Error(_TAG, "finderID.length = "+this.ucaID.length);
    		while(index < this.ucaID.length){
    			// Integer.toHexString drops leading zeros, so values below 16 get a "0" prefix to
    			// keep two digits each (10 gives "0a", not "a").
    			if(this.ucaID[index] < 16){
    				szFinderId+="0";
    			}
    			szFinderId+=Integer.toHexString(this.ucaID[index]);
    			index++;
    		}
    	}
    	return szFinderId;
    }
    /**
     * Overwrites the record with a fresh set of values, usually taken from a lookup result.
     */
    public void PopulateFields(short [] a_ucaID, String a_szBoxName, String a_ucaPasswd,
    							String a_szIPAddr,short a_wPort,short  a_wSUDPPort,
    							boolean a_bLookUpByID,boolean a_bIsAdmin, boolean a_bIsLocalBox, 
    							boolean a_bIsSavedInSAC,int a_dwProductID, int a_dwMemSBID, 
    							boolean a_bIsAutoPassword, boolean a_bIsBoxConfigured,
    							boolean a_bIsBoxbusy){
    	
    	this.szBoxName = a_szBoxName;
    	this.wPort = a_wPort;
    	this.wSUDPPort = a_wSUDPPort;
    	this.bLookUpByID = a_bLookUpByID;
    	this.bIsAdmin = a_bIsAdmin;
    	this.bIsLocalBox = a_bIsLocalBox;
    	this.bIsSavedInSAC = a_bIsSavedInSAC;
    	this.bIsAutoPassword = a_bIsAutoPassword;
    	this.bIsBoxConfigured = a_bIsBoxConfigured;
    	this.bIsBoxBusy = a_bIsBoxbusy;
    	this.dwMemSBID = a_dwMemSBID;
    	// A null ID leaves any earlier ucaID in place. A non-null one is cloned, so later changes
    	// to the caller's array do not reach this object.
    	if(a_ucaID != null){
    		this.ucaID = a_ucaID.clone();
    	}
    	setProductID(a_dwProductID);
    	this.ucaPasswd = a_ucaPasswd; 
    	this.szIPAddr =  a_szIPAddr;
    	SpmLogger.LOGString(_TAG, "bIsAutoPassword = "+this.bIsAutoPassword
    			+" szBoxName = "+this.szBoxName+"  bIsBoxBusy = "+this.bIsBoxBusy);
    }
    /**
     * Maps a numeric code to the enum constant that carries the same code. Codes the switch does
     * not list (15, 16, 19 to 31, anything above 32 and all negatives) become INVALID. For
     * example, 17 gives SABER and 15 gives INVALID.
     */
    private void setProductID(int a_ProductID){
    	SpmLogger.LOGString(_TAG, "Product Id = "+a_ProductID);
    	switch(a_ProductID){
    	case 0: _productID = eSpmSBProductID.SE_SBIL_PRODUCT_ID_CLASSIC; break;
    	case 1: _productID = eSpmSBProductID.SE_SBIL_PRODUCT_ID_PRO ; break;
    	case 2: _productID = eSpmSBProductID.SE_SBIL_PRODUCT_ID_1_5 ; break;
    	case 3: _productID = eSpmSBProductID.SE_SBIL_PRODUCT_ID_AV ; break;
    	case 4: _productID = eSpmSBProductID.SE_SBIL_PRODUCT_ID_TUNER ; break;
    	case 5: _productID = eSpmSBProductID.SE_SBIL_PRODUCT_ID_1_6 ; break;
    	case 6: _productID = eSpmSBProductID.SE_SBIL_PRODUCT_ID_SMODEM ; break;
    	case 7: _productID = eSpmSBProductID.SE_SBIL_PRODUCT_ID_SOLO ; break;
    	case 8: _productID = eSpmSBProductID.SE_SBIL_PRODUCT_ID_PROHD ; break;
    	case 9: _productID = eSpmSBProductID.SE_SBIL_PRODUCT_ID_922 ; break;
    	case 10: _productID = eSpmSBProductID.SE_SBIL_PRODUCT_ID_SOLOHD ; break;
    	case 11: _productID = eSpmSBProductID.SE_SBIL_PRODUCT_ID_MORPHEUS ; break;
    	case 12: _productID = eSpmSBProductID.SE_SBIL_PRODUCT_ID_ESLING ; break;
    	case 13: _productID = eSpmSBProductID.SE_SBIL_PRODUCT_ID_IRIS ;  break;
    	case 14: _productID = eSpmSBProductID.SE_SBIL_PRODUCT_ID_ROSE ; break;
    	case 17: _productID = eSpmSBProductID.SE_SBIL_PRODUCT_ID_SABER ; break;	
    	case 18: _productID = eSpmSBProductID.SE_SBIL_PRODUCT_ID_INTREPID ; break;	
    	case 32: _productID = eSpmSBProductID.SE_SBIL_PRODUCT_ID_APOLLO ; break;
		default: _productID = eSpmSBProductID.SE_SBIL_PRODUCT_ID_INVALID; break;
    	}
    }
    /**
     * Each constant carries the numeric code that setProductID maps from and writeToParcel writes
     * out. The codes are not contiguous: 15 and 16 are skipped, and APOLLO is 32.
     */
    public enum eSpmSBProductID{
    	SE_SBIL_PRODUCT_ID_INVALID(-1),
    	SE_SBIL_PRODUCT_ID_CLASSIC (0) ,
    	SE_SBIL_PRODUCT_ID_PRO (1),
    	SE_SBIL_PRODUCT_ID_1_5 (2),
    	SE_SBIL_PRODUCT_ID_AV (3),
    	SE_SBIL_PRODUCT_ID_TUNER (4),
    	SE_SBIL_PRODUCT_ID_1_6 (5),
    	SE_SBIL_PRODUCT_ID_SMODEM (6),
    	SE_SBIL_PRODUCT_ID_SOLO (7),
    	SE_SBIL_PRODUCT_ID_PROHD (8),
    	SE_SBIL_PRODUCT_ID_922 (9),
    	SE_SBIL_PRODUCT_ID_SOLOHD (10),
    	SE_SBIL_PRODUCT_ID_MORPHEUS (11),
    	SE_SBIL_PRODUCT_ID_ESLING (12),
    	SE_SBIL_PRODUCT_ID_IRIS (13),
    	SE_SBIL_PRODUCT_ID_ROSE (14),
    	SE_SBIL_PRODUCT_ID_SABER (17),
    	SE_SBIL_PRODUCT_ID_INTREPID(18),
    	SE_SBIL_PRODUCT_ID_APOLLO (32);
    	
    	int _sbProductID;
    	eSpmSBProductID(int productID){
    		this._sbProductID = productID;
    	}
    	public int getProductID(){
    		return this._sbProductID;
    	}
    }
    /* To support Parcelable. */
    
    @Override
	public int describeContents() {
		// Zero tells Android the parcel holds no file descriptors or other special objects.
		return 0;
	}
    @Override
	public void writeToParcel(Parcel out, int flags) {
    	
		
    	// An empty array and a null one are written with different markers (0 and -1), but the
    	// reader treats any marker that is not positive the same way.
    	if(this.ucaID != null){
    		int len = this.ucaID.length;
    		if(len > 0){
    			out.writeInt(len);
    			for(int i=0;i<len;i++)
    				out.writeValue(this.ucaID[i]);
    		}else{
    			out.writeInt(0);
    		}
    	}else {
    		out.writeInt(-1);
    	}
    	if(this.szBoxName != null){
    		if(this.szBoxName.length() > 0){
    			// The reader only looks at the sign of this length and then reads the string
    			// itself, so the number is just a presence marker.
    			out.writeInt(this.szBoxName.length());
    			out.writeString(this.szBoxName);
    		}else{
    			out.writeInt(0);
    		}
    	}else {
    		out.writeInt(-1);
    	}
    	if(this.ucaPasswd != null){
    		if(this.ucaPasswd.length() > 0){
    			out.writeInt(this.ucaPasswd.length());
    			out.writeString(this.ucaPasswd);
    		}else{
    			out.writeInt(0);
    		}
    	}else {
    		out.writeInt(-1);
    	}
    	if(this.szIPAddr != null){
    		if(this.szIPAddr.length() > 0){
    			out.writeInt(this.szIPAddr.length());
    			out.writeString(this.szIPAddr);
    		}else{
    			out.writeInt(0);
    		}
    	}else {
    		out.writeInt(-1);
    	}
    	// From here on, the order must match the Parcel constructor exactly, because writeValue
    	// tags each boxed Short or Boolean and the reader casts each tagged value back in
    	// sequence.
    	out.writeValue(Short.valueOf(this.wPort));
    	out.writeValue(Short.valueOf(this.wSUDPPort));
    	out.writeValue(Boolean.valueOf(this.bLookUpByID));
    	out.writeValue(Boolean.valueOf(this.bIsAdmin));
    	out.writeValue(Boolean.valueOf(this.bIsLocalBox));
    	out.writeValue(Boolean.valueOf(this.bIsSavedInSAC));
    	// Written as a plain int between the tagged booleans; the reader calls readInt at the same
    	// position.
    	out.writeInt(this.dwMemSBID);
    	out.writeValue(Boolean.valueOf(this.bIsAutoPassword));
    	out.writeValue(Boolean.valueOf(this.bIsBoxConfigured));
    	out.writeValue(Boolean.valueOf(this.bIsBoxBusy));
    	// The enum is written as its numeric code, so INVALID goes out as -1 and setProductID
    	// turns it back into INVALID on read.
    	out.writeInt(this._productID._sbProductID);
	}
	/**
	 * Reads the fields in exactly the order writeToParcel wrote them; any change to one side must
	 * be made on the other.
	 */
	private SpmSlingBox(Parcel in){
    	int len = in.readInt();
    	// Both the 0 and the -1 marker end here, leaving ucaID null.
    	if(len > 0){
    		this.ucaID = new short[len];
    		for(int i=0; i<len;i++){
    			this.ucaID[i] = (Short)in.readValue(null);
    		}
    		
    	}else{
    		this.ucaID = null;
    	}
    	len = in.readInt();
    	// Three cases: a positive marker means a string follows, 0 restores an empty string, and
    	// -1 restores null.
    	if(len > 0){
    		this.szBoxName = in.readString();
    	}else if(len ==  0){
    		this.szBoxName = "";
    	}else{
    		this.szBoxName = null;
    	}
    	len = in.readInt();
    	if(len > 0){
    		this.ucaPasswd = in.readString();
    	}else if(len == 0){
    		this.ucaPasswd = "";
    	}else{
    		this.ucaPasswd = null;
    	}
    	len = in.readInt();
    	if(len > 0){
    		this.szIPAddr = in.readString();
    	}else if(len == 0){
    		this.szIPAddr = "";
    	}else{
    		this.szIPAddr = null;
    	}
    	// Each cast unboxes the tagged value written by writeValue, so the types must match the
    	// writer's Short and Boolean values.
    	this.wPort =  (Short)in.readValue(null);
    	this.wSUDPPort =  (Short)in.readValue(null);
    	this.bLookUpByID =  (Boolean) in.readValue(null);
    	this.bIsAdmin =  (Boolean) in.readValue(null);
    	this.bIsLocalBox =  (Boolean) in.readValue(null);
    	this.bIsSavedInSAC =  (Boolean) in.readValue(null);
    	this.dwMemSBID = in.readInt();
    	this.bIsAutoPassword =  (Boolean) in.readValue(null);
    	this.bIsBoxConfigured =  (Boolean) in.readValue(null);
    	this.bIsBoxBusy =  (Boolean) in.readValue(null);
    	int productId = in.readInt();
    	this.setProductID(productId);
    }

    /**
     * Android looks up this static field by name to rebuild instances and to create typed arrays
     * of them.
     */
    public static final Parcelable.Creator<SpmSlingBox> CREATOR 
			= new Parcelable.Creator<SpmSlingBox>(){

						@Override
						public SpmSlingBox createFromParcel(Parcel in) {
							
							return new SpmSlingBox(in);
						}
						@Override
						public SpmSlingBox[] newArray(int size) {
							
							return new SpmSlingBox[size];
						} };
}
