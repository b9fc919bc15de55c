/*
 * Holds the engine's initialization status for the package; it starts at eNone and is read and
 * replaced through plain accessors.
 */
package com.renvito.slingPlayer.spmCommon;

class spmEngineState {
	SpmEngine.eOperationStatus _enigneInitialization = SpmEngine.eOperationStatus.eNone;

	spmEngineState() {
		_enigneInitialization = SpmEngine.eOperationStatus.eNone;
	}

	SpmEngine.eOperationStatus getEnigneInitialization() {
		return _enigneInitialization;
	}

	void setEnigneInitialization(
			SpmEngine.eOperationStatus _enigneInitialization) {
		this._enigneInitialization = _enigneInitialization;
	}

}
