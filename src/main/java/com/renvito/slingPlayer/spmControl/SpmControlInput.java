/*
 * Describes one input of the device as a value object: public getters expose its state, and
 * package-private setters let only code in this package fill it in. switchToInput hands the stored
 * index to the shared control instance.
 */
package com.renvito.slingPlayer.spmControl;

public class SpmControlInput {

	int _index = 0;
	boolean _isTuner = false;
	int _inputType = 0;
	int _deviceType = 0;
	String _brand = null;
	boolean _isCurrent = false;
	boolean _isInputDisabled = false;
	int _associatedIndex = -1;
	
	public int getIndex(){
		return _index;
	}
	public boolean isTuner(){
		return _isTuner;
	}
	public int getInputType(){
		return _inputType;
	}
	public int getDeviceType(){
		return _deviceType;
	}

	public boolean isCurrent(){
		return _isCurrent;	
	}
	
	public String getBrandString(){
		return _brand; 
	}
	
	public boolean isInputDisabled(){
		return _isInputDisabled;
	}
	
	public int getAssociatedIndex(){
		return _associatedIndex;
	}
	
	void setIndex(int aIndex){
		_index = aIndex;
	}
	void setTuner(boolean aIsTuner){
		_isTuner = aIsTuner;
	}
	void setInputType(int aInputType){
		_inputType = aInputType;
	}
	void setDeviceType(int aDeviceType){
		_deviceType = aDeviceType;
	}
	void setBrandString(String aBrand){
		_brand = aBrand;
	}
	void setCurrent(boolean aIsCurrent){
		_isCurrent = aIsCurrent;
	}
	void setDisabled(boolean aIsDisabled){
		_isInputDisabled = aIsDisabled;
	}
	void setAssociatedIndex(int aAssociatedIndex){
		_associatedIndex = aAssociatedIndex;
	}
	
	/**
	 * Throws IllegalStateException when SpmControlInternal.getControlInstance returns null, and
	 * IllegalArgumentException, which is unchecked although not declared, for an index of -1 or
	 * lower. With the default index 0 the call passes both checks and is forwarded.
	 */
	public void switchToInput() throws IllegalStateException{
		SpmControlInternal controlInternal = SpmControlInternal.getControlInstance();
   	   	if( controlInternal == null) {
   	   		throw new IllegalStateException();
   	   	}
   	   	else if ( -1 >= _index ){
   	   		throw new IllegalArgumentException();
   	   	}
   	   	else{
   	   		controlInternal.switchToInput(_index);
   	   	}
	}
	
		
	
	
}
