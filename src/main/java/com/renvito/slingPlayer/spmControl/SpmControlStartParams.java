package com.renvito.slingPlayer.spmControl;

/**
 * Parameters of one start: the box to connect to, the stream settings and the control properties.
 * All three are mandatory for SpmControl.startStreaming.
 */
public class SpmControlStartParams {

	/**
	 * Each field stays null until its setter runs, and nothing in this class checks that all three
	 * were set.
	 */
	SpmSlingBoxIdentity _slingBoxIdentity = null;
	SpmAbstractStreamSettings _streamSettings = null;
	SpmControlProps _controlProps = null;

	public SpmSlingBoxIdentity getSlingBoxIdentity() {
		return _slingBoxIdentity;
	}

	public void setSlingBoxIdentity(SpmSlingBoxIdentity aSlingBoxIdentity) {
		_slingBoxIdentity = aSlingBoxIdentity;
	}

	public SpmAbstractStreamSettings getStreamSettings() {
		return _streamSettings;
	}

	public void setStreamSettings(SpmAbstractStreamSettings aStreamSettings) {
		_streamSettings = aStreamSettings;
	}

	public SpmControlProps getControlprops() {
		return _controlProps;
	}

	/**
	 * Setters keep the reference they are given, so later changes to that object are seen through
	 * these getters.
	 */
	public void setControlprops(SpmControlProps aControlProps) {
		_controlProps = aControlProps;
	}
}
