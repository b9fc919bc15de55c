/*
 * Control layer for a remote-control module: it checks the caller's init parameters, starts the
 * shared remote engine and a background thread that copies default skin assets, then loads a
 * command list and, on demand, builds a skin remote view inside a caller-supplied parent. Calls
 * must come in order: initialize, wait until the engine state is eCompleted and a connection type
 * is known, loadRemote, then setVisibility, getRemoteList or the send methods, and finally
 * unloadRemote and unInitialize. Skin loading runs on a worker thread that posts progress messages
 * 0, 1 and 2 to a Handler on the creating thread. Clicks on skin controls reach onControlClick and
 * go to a sender thread, which drains a bounded queue into the engine with short pauses.
 */
package com.renvito.slingPlayer.spmRemote;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.renvito.slingPlayer.spmCommon.SpmEngine;
import com.renvito.slingPlayer.spmCommon.SpmEvent;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmRemote.engine.SpmRemoteCommandList;
import com.renvito.slingPlayer.spmRemote.engine.SpmRemoteConstantsInternal;
import com.renvito.slingPlayer.spmRemote.engine.SpmRemoteEngine;
import com.renvito.slingPlayer.spmRemote.engine.SpmVolumeManager;
import com.renvito.slingPlayer.spmRemote.ui.skin.SBControlCommand;
import com.renvito.slingPlayer.spmRemote.ui.skin.SBControlInfo;
import com.renvito.slingPlayer.spmRemote.ui.skin.SBSkinEngine;
import com.renvito.slingPlayer.spmRemote.ui.skin.SBSkinView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;

@SuppressLint({ "NewApi", "HandlerLeak" })
public class SpmRemoteInternal implements SBControlCommand.IOnControlClickListener {
	// Minimum SDK level for the skin remote; checkIfDeviceSupportsSkinRemote compares SDK_INT
	// against it.
	private static final int ANDROID_HONEYCOMB_VERSION = 11;
	private static final String _TAG = "SpmRemoteInternal";
	private static final String DEFAULT_SPR_FOLDER_NAME = "defaultspr";
	// Set by the constructor and cleared by unInitialize; getSkinRemoteResourceContainer and
	// getRemoteInstance read it.
	private static SpmRemoteInternal _instance = null;
	private SpmRemoteListener _remoteListener = null;
	private SpmRemoteEngine _remoteEngine = null;
	private SpmRemoteCommandList _remoteCommandList = null;
	// Written by the asset thread once its SDK check and asset copy finish. Until then it stays
	// false, so setVisibility returns false.
	private boolean _skinAvailable = false;
	private SBSkinEngine _skinEngine = null;
	// Root view built by the skin engine. It is added to _parentView and removed again in
	// unloadSkinRemote.
	private View _remoteView = null;
	private SpmRemoteInitParams _remoteInitParams = null;
	private ViewGroup _parentView = null;
	// Handler that receives the skin engine's load progress. It binds to the looper of the thread
	// that creates it in loadSkinRemote.
	private SpmSkinRemoteBuilder _remoteBuilder = null;
	private SpmSkinAssetInitializer _initializeHandler = null;
	private SpmRemoteCommandSender _remoteCommandSender = null;
	private static final String DEFAULT_DEVICE_ID = "default";

	// Returns false only when SDK_INT is below 11: level 10 gives false, and levels 11 and above
	// give true.
	private boolean checkIfDeviceSupportsSkinRemote() {
		boolean skinSupported = true;
		if (ANDROID_HONEYCOMB_VERSION > android.os.Build.VERSION.SDK_INT) {
			SpmLogger.LOGString(_TAG, "checkIfHLSSupported version = "+android.os.Build.VERSION.SDK_INT);
			skinSupported = false;
		} else {
			SpmLogger.LOGString(_TAG, "ANDROID_HONEYCOMB_VERSION < Build.VERSION.SDK_INT");
		}
		return skinSupported;
	}

	// Package-private. Each construction makes this object the static instance, replacing any
	// earlier one.
	SpmRemoteInternal() {
		setStaticInstance(true);
	}

	// Each required parameter that is null raises IllegalArgumentException before any state
	// changes. A second call while the engine is still held raises IllegalStateException.
	public void initialize(SpmRemoteInitParams aRemoteInitParams) {
		if (null == aRemoteInitParams) {
			SpmLogger.LOGString_Error(_TAG, "initialize: aRemoteInitParams is null!!");
			throw new IllegalArgumentException();
		}

		if (null == aRemoteInitParams.getApplicationContext()) {
			SpmLogger.LOGString_Error(_TAG, "initialize: ApplicationContext is null!!");
			throw new IllegalArgumentException();
		}

		if (null == aRemoteInitParams.getSpmRemoteDelegate()) {
			SpmLogger.LOGString_Error(_TAG, "initialize: SpmRemoteDelegate is null!!");
			throw new IllegalArgumentException();
		}

		if (null == aRemoteInitParams.getConfigProductName()) {
			SpmLogger.LOGString_Error(_TAG, "initialize: ConfigProductName is null!!");
			throw new IllegalArgumentException();
		}

		if (null == aRemoteInitParams.getConfigProductVersion()) {
			SpmLogger.LOGString_Error(_TAG, "initialize: ConfigProductVersion is null!!");
			throw new IllegalArgumentException();
		}

		if (null != _remoteEngine) {
			SpmLogger.LOGString_Error(_TAG, "initialize: IllegalStateException!!");
			throw new IllegalStateException();
		}

		// Must be stored before the first getApplicationContext call below and before the asset
		// thread is created, because both read the context through these params and throw while
		// they are null.
		_remoteInitParams = aRemoteInitParams;

		_remoteListener = new SpmRemoteListener(_remoteInitParams.getSpmRemoteDelegate());
		if (null == _remoteListener) {
			SpmLogger.LOGString_Error(_TAG, "initialize: ControlListener failed!!");
			throw new ExceptionInInitializerError();
		}

		// The telephony device ID goes to the engine as its identifier. A null ID is replaced by
		// the "default" string.
		TelephonyManager mTeleManager = (TelephonyManager) (getApplicationContext()).getSystemService(Context.TELEPHONY_SERVICE);
		String szDeviceID = mTeleManager.getDeviceId();
		if (null == szDeviceID) {
			szDeviceID = DEFAULT_DEVICE_ID;
		}

		// Initialize Remote engine.
		_remoteEngine = SpmRemoteEngine.GetPlayerEngineInstance();

		if (null == _remoteEngine) {
			SpmLogger.LOGString_Error(_TAG, "initialize: StreamingEngine failed!!");
			throw new ExceptionInInitializerError();
		}

		_remoteEngine.engineInitialize(getApplicationContext(), szDeviceID, _remoteInitParams.getConfigProductName(), _remoteInitParams.getConfigProductVersion(), _remoteListener);
		// Registers the listener under the remote module type; unInitialize unregisters it under
		// the same type.
		_remoteEngine.RegisterListener(_remoteListener, SpmEvent.eSESlingPlayerModuleType.E_SE_Remote);

		// Get the instance once so that it is not null and is cleaned up during unintialize.
		SpmVolumeManager.getInstance(getApplicationContext());

		// The thread captures the application context when it is constructed, then runs the SDK
		// check and asset copy in the background. Its result ends up in _skinAvailable.
		_initializeHandler = new SpmSkinAssetInitializer();

		if (_initializeHandler != null) {
			_initializeHandler.start();
		} else {
			SpmLogger.LOGString_Error(_TAG, "initialize: CacheHandler failed!!");
		}
	}

	// Tears down in reverse order of initialize: stops the asset thread and deletes its cache
	// files, cleans up the volume manager, unregisters and uninitializes the engine, then clears
	// the params and the static instance.
	public void unInitialize() {
		if (_initializeHandler != null) {
			_initializeHandler.cleanUp();
		}
		_initializeHandler = null;
		SpmVolumeManager.cleanUp();

		if (_remoteEngine != null) {
			_remoteEngine.UnRegisterListener(SpmEvent.eSESlingPlayerModuleType.E_SE_Remote);
			_remoteEngine.engineUninitialize();
			_remoteEngine = null;
		}

		_remoteListener = null;
		_remoteInitParams = null;
		setStaticInstance(false);
	}

	// Only stores the parent and fetches the command list. The skin view itself is built later, by
	// setVisibility(true).
	public void loadRemote(ViewGroup aParentView) {
		if (null == _remoteEngine || SpmEngine.eOperationStatus.eCompleted != _remoteEngine.getEngineState()) {
			SpmLogger.LOGString_Error(_TAG, "loadRemote - RemoteEnigne is not initialized!!");
			throw new IllegalStateException();
		}

		// A non-null command list marks the remote as loaded, so a second load without
		// unloadRemote is refused.
		if (null != _remoteCommandList) {
			SpmLogger.LOGString_Error(_TAG, "loadRemote - RemoteEnigne is already loaded!!");
			throw new IllegalStateException();
		}

		SpmRemoteConstantsInternal.SpmControlConnectionType type = _remoteEngine.GetConnectionType();
		if (SpmRemoteConstantsInternal.SpmControlConnectionType.ESpmControlConnectionUnknown == type) {
			SpmLogger.LOGString_Error(_TAG, "loadRemote - RemoteEnigne is not connected to any Sling box!!");
			throw new IllegalStateException();
		}

		_parentView = aParentView;

		_remoteCommandList = _remoteEngine.loadRemoteCommandsList();
	}

	// The skin view comes down first, because unloadSkinRemote needs _parentView to detach the
	// view. The command list is released afterwards.
	public void unloadRemote() {
		unloadSkinRemote();

		if (_remoteCommandList != null) {
			_remoteCommandList.unInitRemoteCommandList();
		}
		_remoteCommandList = null;
		_parentView = null;
	}

	// Unlike loadRemote, this does not require the remote to be loaded already. It drops any
	// current list and skin view and fetches a fresh list.
	public void reloadRemote(ViewGroup aParentView) {
		if (null == _remoteEngine || SpmEngine.eOperationStatus.eCompleted != _remoteEngine.getEngineState()) {
			SpmLogger.LOGString_Error(_TAG, "reloadRemote - RemoteEnigne is not initialized!!");
			throw new IllegalStateException();
		}

		SpmRemoteConstantsInternal.SpmControlConnectionType type = _remoteEngine.GetConnectionType();
		if (SpmRemoteConstantsInternal.SpmControlConnectionType.ESpmControlConnectionUnknown == type) {
			SpmLogger.LOGString_Error(_TAG, "reloadRemote - RemoteEnigne is not connected to any Sling box!!");
			throw new IllegalStateException();
		}

		if (_remoteCommandList != null) {
			_remoteCommandList.unInitRemoteCommandList();
		}
		_remoteCommandList = null;

		// unloadSkinRemote clears _parentView, so the old parent is kept here. A null argument
		// then reuses the previous parent.
		ViewGroup prevParentView = _parentView;
		unloadSkinRemote();

		if (aParentView != null) {
			_parentView = aParentView;
		} else {
			_parentView = prevParentView;
		}
		_remoteCommandList = _remoteEngine.loadRemoteCommandsList();
	}

	// Returns true only when skin assets are ready and a parent view is set. Hiding uses GONE and
	// keeps the view and skin engine, so showing it again does not rebuild it.
	public boolean setVisibility(boolean aVisible) {
		boolean ret = false;

		if (null == _remoteEngine || SpmEngine.eOperationStatus.eCompleted != _remoteEngine.getEngineState()) {
			SpmLogger.LOGString_Error(_TAG, "setVisibility - RemoteEnigne is not initialized!!");
			throw new IllegalStateException();
		}

		if (null == _remoteCommandList) {
			SpmLogger.LOGString_Error(_TAG, "setVisibility - RemoteEnigne is not loaded!!");
			throw new IllegalStateException();
		}

		SpmRemoteConstantsInternal.SpmControlConnectionType type = _remoteEngine.GetConnectionType();
		if (SpmRemoteConstantsInternal.SpmControlConnectionType.ESpmControlConnectionUnknown == type) {
			SpmLogger.LOGString_Error(_TAG, "setVisibility - RemoteEnigne is not connected to any Sling box!!");
			throw new IllegalStateException();
		}

		if (true == _skinAvailable && null != _parentView) {
			ret = true;
		}

		if (ret) {
			// The skin is built lazily, on the first request to show it, or again after it was
			// unloaded.
			if (true == aVisible && (null == _skinEngine || null == _remoteView)) {
				loadSkinRemote();
			}

			// The result stays true even when the view could not be created. In that case only the
			// log records the failure.
			if (null != _remoteView) {
				if (true == aVisible) {
					_remoteView.setVisibility(View.VISIBLE);
				} else {
					_remoteView.setVisibility(View.GONE);
				}
			} else {
				SpmLogger.LOGString_Error(_TAG, "setVisibility - Failed to load remote view!!");
			}
		} else {
			SpmLogger.LOGString_Error(_TAG, "setVisibility - Skin assets not available!!");
		}

		return ret;
	}

	// Appends to the caller's list without clearing it and returns how many commands were added.
	// For example, a list holding 3 entries and a Dpad subtype with 12 commands ends with 15
	// entries, and the method returns 12.
	public int getRemoteList(ArrayList<SpmRemoteCommand> aRemoteCommandList, SpmRemoteConstants.ERemoteSubType aRemoteSubType) {
		int nListCount = 0;

		if (null == aRemoteCommandList) {
			SpmLogger.LOGString_Error(_TAG, "getRemoteList - aRemoteCommandList is null!!");
			throw new IllegalArgumentException();
		}

		if (null == _remoteEngine || SpmEngine.eOperationStatus.eCompleted != _remoteEngine.getEngineState()) {
			SpmLogger.LOGString_Error(_TAG, "getRemoteList - RemoteEnigne is not initialized!!");
			throw new IllegalStateException();
		}

		if (null == _remoteCommandList) {
			SpmLogger.LOGString_Error(_TAG, "getRemoteList - RemoteEnigne is not loaded!!");
			throw new IllegalStateException();
		}

		SpmRemoteConstantsInternal.SpmControlConnectionType type = _remoteEngine.GetConnectionType();
		if (SpmRemoteConstantsInternal.SpmControlConnectionType.ESpmControlConnectionUnknown == type) {
			SpmLogger.LOGString_Error(_TAG, "getRemoteList - RemoteEnigne is not connected to any Sling box!!");
			throw new IllegalStateException();
		}

		// A null subtype leaves remoteType null, and the else branch then copies every command of
		// every type.
		SpmRemoteCommandList.teRemoteCommandType remoteType = null;
		if (null != aRemoteSubType) {
			switch (aRemoteSubType) {
			case ERemoteSubTypeDpad:
				remoteType = SpmRemoteCommandList.teRemoteCommandType.eRemoteTypeDpad;
				break;

			case ERemoteSubTypeDvr:
				remoteType = SpmRemoteCommandList.teRemoteCommandType.eRemoteTypeDvr;
				break;

			case ERemoteSubTypeKeypad:
				remoteType = SpmRemoteCommandList.teRemoteCommandType.eRemoteTypeKeypad;
				break;

			case ERemoteSubTypeMenu:
				remoteType = SpmRemoteCommandList.teRemoteCommandType.eRemoteTypeMenu;
				break;

			case ERemoteSubTypeMisc:
				remoteType = SpmRemoteCommandList.teRemoteCommandType.eRemoteTypeMisc;
				break;
			}
		}

		if (null != remoteType) {
			Vector<SpmRemoteCommand> remoteList = _remoteCommandList.getRemoteCommandList(remoteType);
			// A null list from the command list object adds nothing, and the method returns 0.
			if (null != remoteList) {
				nListCount = remoteList.size();
				for (int i = 0; i < nListCount; i++) {
					aRemoteCommandList.add(remoteList.get(i));
				}
			}
		} else {
			SpmRemoteCommand[] remoteList = _remoteCommandList.getAllRemoteCommands();
			if (null != remoteList) {
				nListCount = remoteList.length;
				for (int i = 0; i < nListCount; i++) {
					aRemoteCommandList.add(remoteList[i]);
				}
			}
		}

		return nListCount;
	}

	// Dispatch order: a function name containing "_VOL_" is handled on the device by setVolume,
	// which returns 0; otherwise an IR code other than -1 is sent as a raw code; otherwise a
	// non-null function sends the command object. If none applies, -1 is returned.
	public int sendRemoteCommand(SpmRemoteCommand aRemoteCommand, boolean aFlush) {
		int nRetVal = -1;

		if (null == aRemoteCommand) {
			SpmLogger.LOGString_Error(_TAG, "sendRemoteCommand - aRemoteCommand is null!!");
			throw new IllegalArgumentException();
		}

		if (null == _remoteEngine || SpmEngine.eOperationStatus.eCompleted != _remoteEngine.getEngineState()) {
			SpmLogger.LOGString_Error(_TAG, "sendRemoteCommand - RemoteEnigne is not initialized!!");
			throw new IllegalStateException();
		}

		SpmRemoteConstantsInternal.SpmControlConnectionType type = _remoteEngine.GetConnectionType();
		if (SpmRemoteConstantsInternal.SpmControlConnectionType.ESpmControlConnectionUnknown == type) {
			SpmLogger.LOGString_Error(_TAG, "sendRemoteCommand - RemoteEnigne is not connected to any Sling box!!");
			throw new IllegalStateException();
		}

		String cmdFunction = aRemoteCommand.getFunction();
		// Volume functions are checked first, so a command whose function is "F_VOL_UP" never
		// reaches the engine, even when it also has an IR code.
		if (null != cmdFunction && cmdFunction.contains("_VOL_")) {
			nRetVal = setVolume(aRemoteCommand);
		} else if (-1 != aRemoteCommand.getIRCode()) {
			nRetVal = _remoteEngine.sendRemoteCommand(aRemoteCommand.getIRCode(), aFlush);
		} else if (null != aRemoteCommand.getFunction()) {
			nRetVal = _remoteEngine.SendRemoteCommand(aRemoteCommand, aFlush);
		}

		return nRetVal;
	}

	// For each of mute, up and down, the delegate gets the first chance with false as its second
	// argument. Only when the delegate returns false does SpmVolumeManager act. Without init
	// params, or with a function matching none of the three names, nothing happens, and 0 is
	// returned either way.
	private int setVolume(SpmRemoteCommand cmd) {
		String cmdFunction = cmd.getFunction();

		if (cmdFunction.contains("F_VOL_MUTE")) {
			if (null != _remoteInitParams) {
				boolean bRet = _remoteInitParams.getSpmRemoteDelegate().OnVolumeRemoteCommand(SpmRemoteDelegate.SpmRemoteVolumeCode.ERemoteVolumeMuteUnMute, false);
				if (false == bRet) {
					SpmVolumeManager volumeMgr = SpmVolumeManager.getInstance();
					if (null != volumeMgr) {
						volumeMgr.toggleMute();
					}
				}

			}
		} else if (cmdFunction.contains("F_VOL_UP")) {
			if (null != _remoteInitParams) {
				boolean bRet = _remoteInitParams.getSpmRemoteDelegate().OnVolumeRemoteCommand(SpmRemoteDelegate.SpmRemoteVolumeCode.ERemoteVolumeUp, false);
				if (false == bRet) {
					SpmVolumeManager volumeMgr = SpmVolumeManager.getInstance();
					if (null != volumeMgr) {
						volumeMgr.adjustVolumeRaise(8);
					}
				}
			}
		} else if (cmdFunction.contains("F_VOL_DOWN")) {
			if (null != _remoteInitParams) {
				boolean bRet = _remoteInitParams.getSpmRemoteDelegate().OnVolumeRemoteCommand(SpmRemoteDelegate.SpmRemoteVolumeCode.ERemoteVolumeDown, false);
				if (false == bRet) {
					SpmVolumeManager volumeMgr = SpmVolumeManager.getInstance();
					if (null != volumeMgr) {
						volumeMgr.adjustVolumeLower(8);
					}
				}
			}
		}

		return 0;
	}

	// Same dispatch as sendRemoteCommand but without the volume branch. aRemoteCommandCount goes
	// unchanged to the engine's array send.
	public int sendRemoteCommandArrray(SpmRemoteCommand aRemoteCommand, int aRemoteCommandCount, boolean aFlush) {
		int nRetVal = -1;

		if (null == aRemoteCommand) {
			SpmLogger.LOGString_Error(_TAG, "sendRemoteCommand - aRemoteCommand is null!!");
			throw new IllegalArgumentException();
		}

		if (null == _remoteEngine || SpmEngine.eOperationStatus.eCompleted != _remoteEngine.getEngineState()) {
			SpmLogger.LOGString_Error(_TAG, "sendRemoteCommand - RemoteEnigne is not initialized!!");
			throw new IllegalStateException();
		}

		SpmRemoteConstantsInternal.SpmControlConnectionType type = _remoteEngine.GetConnectionType();
		if (SpmRemoteConstantsInternal.SpmControlConnectionType.ESpmControlConnectionUnknown == type) {
			SpmLogger.LOGString_Error(_TAG, "sendRemoteCommand - RemoteEnigne is not connected to any Sling box!!");
			throw new IllegalStateException();
		}

		if (-1 != aRemoteCommand.getIRCode()) {
			nRetVal = _remoteEngine.sendRemoteCommandArray(aRemoteCommand.getIRCode(),aRemoteCommandCount, aFlush);
		} else if (null != aRemoteCommand.getFunction()) {
			nRetVal = _remoteEngine.SendRemoteCommandArray(aRemoteCommand,aRemoteCommandCount, aFlush);
		}

		return nRetVal;
	}

	// Sends a raw code straight to the engine and skips any command-list lookup. The engine's
	// return value is passed back.
	public int sendRemoteCode(byte aRemoteCode, boolean aFlush) {
		int nRetVal = -1;

		if (null == _remoteEngine || SpmEngine.eOperationStatus.eCompleted != _remoteEngine.getEngineState()) {
			SpmLogger.LOGString_Error(_TAG, "sendRemoteCode - RemoteEnigne is not initialized!!");
			throw new IllegalStateException();
		}

		SpmRemoteConstantsInternal.SpmControlConnectionType type = _remoteEngine.GetConnectionType();
		if (SpmRemoteConstantsInternal.SpmControlConnectionType.ESpmControlConnectionUnknown == type) {
			SpmLogger.LOGString_Error(_TAG, "sendRemoteCode - RemoteEnigne is not connected to any Sling box!!");
			throw new IllegalStateException();
		}

		nRetVal = _remoteEngine.sendRemoteCommand(aRemoteCode, aFlush);

		return nRetVal;
	}

	// Only the explicit type needs a channel number. Up, down and last pass an empty string. An
	// enum value matched by no case leaves changeType null and returns -1 without calling the
	// engine.
	public int ChangeChannel(SpmRemoteConstants.EChannelChangeType a_ChannelCommand, String a_szChannelNumber, boolean aFlush) {
		int nRetVal = -1;

		if (null == a_ChannelCommand) {
			SpmLogger.LOGString_Error(_TAG, "ChangeChannel - a_ChannelCommand is null!!");
			throw new IllegalArgumentException();
		}

		if (SpmRemoteConstants.EChannelChangeType.EChannelChangeTypeExplicit == a_ChannelCommand && null == a_szChannelNumber) {
			SpmLogger.LOGString_Error(_TAG, "ChangeChannel - a_szChannelNumber is null!!");
			throw new IllegalArgumentException();
		}

		if (null == _remoteEngine || SpmEngine.eOperationStatus.eCompleted != _remoteEngine.getEngineState()) {
			SpmLogger.LOGString_Error(_TAG, "ChangeChannel - RemoteEnigne is not initialized!!");
			throw new IllegalStateException();
		}

		SpmRemoteConstantsInternal.SpmControlConnectionType type = _remoteEngine.GetConnectionType();
		if (SpmRemoteConstantsInternal.SpmControlConnectionType.ESpmControlConnectionUnknown == type) {
			SpmLogger.LOGString_Error(_TAG, "ChangeChannel - RemoteEnigne is not connected to any Sling box!!");
			throw new IllegalStateException();
		}

		SpmRemoteConstantsInternal.teChannelChangeCmds changeType = null;
		String changeNumber = null;

		switch (a_ChannelCommand) {
		case EChannelChangeTypeDown:
			changeType = SpmRemoteConstantsInternal.teChannelChangeCmds.E_SE_Channel_Down;
			changeNumber = "";
			break;

		case EChannelChangeTypeUp:
			changeType = SpmRemoteConstantsInternal.teChannelChangeCmds.E_SE_Channel_Up;
			changeNumber = "";
			break;

		case EChannelChangeTypeLast:
			changeType = SpmRemoteConstantsInternal.teChannelChangeCmds.E_SE_Channel_Last;
			changeNumber = "";
			break;

		case EChannelChangeTypeExplicit:
			changeType = SpmRemoteConstantsInternal.teChannelChangeCmds.E_SE_Explicit;
			changeNumber = a_szChannelNumber;
			break;
		}

		if (null != changeType && null != changeNumber) {
			nRetVal = _remoteEngine.ChangeChannel(changeType, changeNumber, aFlush);
		}

		return nRetVal;
	}

	// Package-private; runs when remote data changes. It does nothing until a skin engine exists.
	// Otherwise it re-registers the click listener, resets the skin and reloads it on a new
	// thread, with the existing builder handler getting the progress messages.
	void onRemoteRefresh() {
		if (null == _remoteEngine || SpmEngine.eOperationStatus.eCompleted != _remoteEngine.getEngineState()) {
			SpmLogger.LOGString_Error(_TAG, "loadSkinRemote - RemoteEnigne is not initialized!!");
			throw new IllegalStateException();
		}

		SpmRemoteConstantsInternal.SpmControlConnectionType type = _remoteEngine.GetConnectionType();
		if (SpmRemoteConstantsInternal.SpmControlConnectionType.ESpmControlConnectionUnknown == type) {
			SpmLogger.LOGString_Error(_TAG, "loadSkinRemote - RemoteEnigne is not connected to any Sling box!!");
			throw new IllegalStateException();
		}

		Context ctxt = getApplicationContext();
		if (ctxt != null) {
			SpmLogger.LOGString_Message(_TAG, "Remote Data is refreshed so refresh remote");
			if (null != _skinEngine) {
				_skinEngine.registerOnControlClickListener(this);
				_skinEngine.resetRemote(ctxt);

				final Context ctxt1 = ctxt;

				Runnable runnable = new Runnable() {

					@Override
					public void run() {
						// _skinEngine and _remoteBuilder are read when the thread runs, not when
						// the Runnable is created.
						_skinEngine.loadRemote(ctxt1, _remoteBuilder);
					}
				};

				new Thread(runnable).start();
			}
		}
	}

	// Static so that other skin code can reach the caller-supplied resources. It returns null
	// before construction, after unInitialize, or while no params are stored.
	public static SpmSkinRemoteResources getSkinRemoteResourceContainer() {
		SpmSkinRemoteResources resContainer = null;

		if (null != _instance && (null != _instance._remoteInitParams)) {
			resContainer = _instance._remoteInitParams.getSpmSkinRemoteResources();
		}

		return resContainer;
	}

	// The sender stops first so that no queued click reaches the engine. Pending builder messages
	// 0 to 2 are then removed so that queued progress steps do not act on views being torn down.
	// Finally the view is detached and the skin engine is cleaned up.
	private void unloadSkinRemote() {
		if (null != _remoteCommandSender) {
			_remoteCommandSender.cleanUp();
		}
		_remoteCommandSender = null;

		if (null != _remoteBuilder) {
			_remoteBuilder.removeMessages(0);
			_remoteBuilder.removeMessages(1);
			_remoteBuilder.removeMessages(2);
		}
		_remoteBuilder = null;

		if (null != _remoteView && null != _parentView) {
			_parentView.removeView(_remoteView);
		}

		// This clears the parent even when no view was attached. reloadRemote and unloadRemote
		// rely on this.
		_parentView = null;
		_remoteView = null;

		if (null != _skinEngine) {
			_skinEngine.cleanUp();
		}
		_skinEngine = null;
	}

	// Sender, builder and skin engine are each created only if absent, so a repeated call reuses
	// them. The view, however, is always created and added again.
	private void loadSkinRemote() {
		if (null == _remoteEngine || SpmEngine.eOperationStatus.eCompleted != _remoteEngine.getEngineState()) {
			SpmLogger.LOGString_Error(_TAG, "loadSkinRemote - RemoteEnigne is not initialized!!");
			throw new IllegalStateException();
		}

		SpmRemoteConstantsInternal.SpmControlConnectionType type = _remoteEngine.GetConnectionType();
		if (SpmRemoteConstantsInternal.SpmControlConnectionType.ESpmControlConnectionUnknown == type) {
			SpmLogger.LOGString_Error(_TAG, "loadSkinRemote - RemoteEnigne is not connected to any Sling box!!");
			throw new IllegalStateException();
		}

		if (null == _parentView) {
			SpmLogger.LOGString_Error(_TAG, "loadSkinRemote - Parent view is null!!");
			throw new IllegalStateException();
		}
		Context ctxt = getApplicationContext();
		if (ctxt != null) {
			// Starting the sender thread here means clicks are accepted only while a skin remote
			// exists.
			if (null == _remoteCommandSender) {
				_remoteCommandSender = new SpmRemoteCommandSender(getApplicationContext());
				_remoteCommandSender.start();
			}
			if (null == _remoteBuilder) {
				_remoteBuilder = new SpmSkinRemoteBuilder();
			}
			if (null == _skinEngine) {
				_skinEngine = new SBSkinEngine(ctxt);
			}
			_skinEngine.registerOnControlClickListener(this);
			_remoteView = _skinEngine.createView(ctxt);
			if (null != _remoteView) {
				// The skin engine handles drag events on the parent, which lets the remote be
				// moved across it.
				_parentView.setOnDragListener(_skinEngine);

				int remoteWidth = _skinEngine.getRemoteWidth();
				int width = remoteWidth;
				int display_width = ctxt.getResources().getDisplayMetrics().widthPixels;
				int remotePosition = SBSkinEngine._remotePosition;
				// A stored position of zero or less means none is saved yet, and the remote is
				// right-aligned. For example, a 1080-pixel-wide display and a 300-pixel remote
				// give 780.
				if (remotePosition <= 0){
					remotePosition = display_width-width; //Alignment for right side.
				}
				_skinEngine.alignRemote(remotePosition);

				// A transparent layer filling the parent is added before the remote. Because later
				// children draw on top, the remote view sits above it.
				RelativeLayout dummy = new RelativeLayout(getApplicationContext());

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

				dummy.setLayoutParams(params);
				dummy.setBackgroundColor(Color.TRANSPARENT);

				_parentView.addView(dummy);
				_parentView.addView(_remoteView);

				final Context ctxt1 = ctxt;

				Runnable runnable = new Runnable() {

					@Override
					public void run() {
						_skinEngine.loadRemote(ctxt1, _remoteBuilder);
					}
				};

				// The skin loads off the calling thread. Its progress comes back through
				// _remoteBuilder on the thread that created that handler.
				new Thread(runnable).start();
			}
		}
	}

	// Carries out the loader's progress steps on the handler's thread: 0 shows the loading
	// spinner, 1 adds the controls, and 2 re-aligns, applies the initial scale, hides the spinner
	// and shows the frame container. Every message is dropped once _skinEngine has been cleared.
	private class SpmSkinRemoteBuilder extends Handler {

		@Override
		public void handleMessage(Message msg) {
			if (null == _skinEngine) {
				SpmLogger.LOGString_Error(_TAG, "Skin engine is not available!!");
				return;
			}

			switch (msg.what) {
			case 0: {
				if (null != _remoteView) {
					ProgressBar progress = (ProgressBar) _remoteView.findViewById(SBSkinView.progress_remote_loading);

					if (progress != null) {
						progress.setVisibility(View.VISIBLE);
					}
				}

				break;
			}

			case 1: {
				Context ctxt = getApplicationContext();
				if (ctxt != null) {
					_skinEngine.addControlsToRemote(ctxt);
				}

				break;

			}

			case 2: {
				if (null != _remoteView) {
					// Re-applies the stored position, because the controls added in step 1 may
					// have changed the layout after loadSkinRemote's first alignment.
					float x = SBSkinEngine._remotePosition;
					_skinEngine.alignRemote(x);

					_skinEngine.applyInitialScale();

					ProgressBar progress = (ProgressBar) _remoteView.findViewById(SBSkinView.progress_remote_loading);

					if (progress != null) {
						progress.setVisibility(View.GONE);
					}

					View child = _remoteView.findViewById(SBSkinView.frame_container);
					if (child.getVisibility() != View.VISIBLE) {
						child.setVisibility(View.VISIBLE);
					}

				}
				break;
			}
			}

		}

	}

	// Background step started by initialize. It decides whether the skin remote can be used,
	// copies the bundled default skin files into a private app directory, and then tells the
	// delegate that initialization is complete.
	private class SpmSkinAssetInitializer extends Thread {
		private static final String CACHE_FOLDER = "res_sbav_cache";
		/**
		 * Field initializers run at construction, so the context is fetched on the thread that
		 * calls initialize, while the params are set.
		 */
		private final Context _context = getApplicationContext();

		@Override
		public void run() {
			super.run();
			// getDir creates the private directory if it is missing; this is where the default
			// skin files are copied.
			File cacheDir = _context.getDir(RESOURCES_FOLDER, Context.MODE_PRIVATE);

			boolean bSuccess = true;
			_skinAvailable = checkIfDeviceSupportsSkinRemote();

			if (_skinAvailable) {
				// Copy default files here.
				_skinAvailable = copyDefaultSprFiles(cacheDir);
			}

			// The delegate is told the init operation finished; the value of _skinAvailable does
			// not affect which code is sent.
			if (null != _remoteInitParams && null != _remoteInitParams.getSpmRemoteDelegate()) {
				if (bSuccess) {
					_remoteInitParams.getSpmRemoteDelegate().OnRemoteOperationComplete(SpmRemoteDelegate.SpmRemoteOpCode.ERemoteOpInit, SpmRemoteDelegate.SpmRemoteErrorCode.ESpmRemoteSuccess);
				} else {
					_remoteInitParams.getSpmRemoteDelegate().OnRemoteOperationComplete(SpmRemoteDelegate.SpmRemoteOpCode.ERemoteOpInit, SpmRemoteDelegate.SpmRemoteErrorCode.ESpmRemoteFailed);
				}
			}
		}

		/**
		 * Copies each asset under the default folder whose name is not already in dir, 1024 bytes
		 * at a time. Files that already exist are kept whatever their content. The result is true
		 * once the asset folder lists at least one file, even if all were already present; an
		 * empty folder gives false.
		 */
		private boolean copyDefaultSprFiles(File dir) {
			boolean bRetVal = false;

			SpmLogger.LOGString_Message(_TAG, "copyDefaultSprFiles started... ");
			String[] filesInDirectory = dir.list();
			List<String> filesList = Arrays.asList(filesInDirectory);

			// Read from the /assets directory
			InputStream inputStream = null;
			OutputStream outputStream = null;
			// Non-null only while a file is partly written. If an IOException interrupts that
			// copy, the finally block deletes the incomplete file.
			File currentFile = null;

			AssetManager assetManager = _context.getAssets();
			try {
				String[] files = assetManager.list(DEFAULT_SPR_FOLDER_NAME);
				SpmLogger.LOGString_Message(_TAG, "copyDefaultSprFiles count = " + files.length);
				for (String fileName : files) {
					// The result becomes true before the copy, so an IOException after the first
					// listed file still returns true.
					bRetVal = true;
					if (!filesList.contains(fileName)) {
						SpmLogger.LOGString_Message(_TAG, "copyDefaultSprFiles = " + fileName);
						// Create a file in the default cache folder
						File newFile = new File(dir, fileName);
						currentFile = newFile;
						newFile.createNewFile();

						inputStream = assetManager.open(DEFAULT_SPR_FOLDER_NAME + "/" + fileName);
						outputStream = new FileOutputStream(newFile);

						byte[] data = new byte[1024];
						int numberOfBytesRead = 0;

						// Copy the asset into the new cache file
						while ((numberOfBytesRead = inputStream.read(data)) != -1) {
							outputStream.write(data, 0, numberOfBytesRead);
						}

						inputStream.close();
						// The streams are nulled after a normal close, so the finally block only
						// closes streams left open by an exception.
						inputStream = null;
						outputStream.close();
						outputStream = null;
						currentFile = null;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException ioe) {
					}
				}
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException ioe) {
					}
				}
				if (currentFile != null) {
					currentFile.delete();
				}
			}

			SpmLogger.LOGString_Message(_TAG, "copyDefaultSprFiles ended... ");
			return bRetVal;
		}

		/**
		 * Interrupts the thread if it is still running, then deletes every file in the private
		 * res_sbav_cache directory. A null listing is skipped.
		 */
		void cleanUp() {
			if (this.isAlive()) {
				this.interrupt();
			}

			File dir = getApplicationContext().getDir(CACHE_FOLDER, Context.MODE_PRIVATE);
			String[] fileList = dir.list();
			if (null != fileList) {
				for (int i = 0; i < fileList.length; i++) {
					new File(dir, fileList[i]).delete();
				}
			}
		}
	}

	// Sends skin clicks to the engine on its own thread through a queue of at most 10 commands,
	// and plays a keypress sound for each accepted click. Volume clicks are handled at once on the
	// caller's thread instead of being queued.
	private class SpmRemoteCommandSender extends Thread {
		private final int MAX_COMMANDS_IN_QUEUE = 10;
		private ArrayBlockingQueue<SpmRemoteCommand> _CommandArray = null;

		private SpmRemoteCommandSender(Context aContext) {
			// From Lollipop on, the pool is built from sonification audio attributes; older levels
			// use the legacy constructor on the system stream. Both allow 4 streams at once.
			if (android.os.Build.VERSION_CODES.LOLLIPOP <= android.os.Build.VERSION.SDK_INT) {
				 AudioAttributes.Builder audioAttribs = new AudioAttributes.Builder();
				 audioAttribs.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION);
				 SoundPool.Builder builder = new SoundPool.Builder();
				 builder.setMaxStreams(4);
				 builder.setAudioAttributes(audioAttribs.build());
				 _soundPool = builder.build();
			} else {
				_soundPool = new SoundPool(4, AudioManager.STREAM_SYSTEM, 0);
			}
			_soundId = _soundPool.load("/system/media/audio/ui/KeypressStandard.ogg", 1);
			_CommandArray = new ArrayBlockingQueue<SpmRemoteCommand>(MAX_COMMANDS_IN_QUEUE);
		}

		/**
		 * The delegate sees every click first through OnRemoteControlClicked. Only an unhandled
		 * click produces a command: a key code other than -1 becomes a queued blast code, and a
		 * key code of -1 with a volume id is handled right away.
		 */
		private void AddCommand(SBControlInfo controlInfo) {
			if (null != controlInfo) {
				int keyCode = controlInfo.getKeyCode();
				boolean bClickHandled = false;
				
				String id = controlInfo.getID();
				if (null != _remoteInitParams) {
					bClickHandled = _remoteInitParams.getSpmRemoteDelegate().OnRemoteControlClicked(id);
				}

				if (false == bClickHandled) {
					if (-1 != keyCode) {
						SpmRemoteCommand aRemoteCommand = new SpmRemoteCommand();
						// The key code is narrowed to a byte, so a value of 300 becomes 44.
						aRemoteCommand.SetIRCode((byte) keyCode);
						aRemoteCommand.SetCmdType(SpmRemoteCommand.eRemoteCmdType.teRemoteCmdType_BlastCode);
						_soundPool.play(_soundId, 1, 1, 1, 0, 1);
						if (null != _CommandArray) {
							SpmLogger.LOGString_Error(_TAG, "Remote _CommandArray.offer aRemoteCommand  SetIRCode: " + keyCode);
							// offer does not block. When 10 commands are already waiting, the
							// click is logged and dropped.
							boolean added = _CommandArray.offer(aRemoteCommand);
							if (false == added) {
								SpmLogger.LOGString_Error(_TAG, "AddCommand failed to add command: " + aRemoteCommand.getFunction());
							}
						}
					} else if(id.contains("volume.up"))
					{
						_soundPool.play(_soundId, 1, 1, 1, 0, 1);
						if (null != _remoteInitParams) {
							// Here the delegate's second argument is true, while setVolume passes
							// false; as there, SpmVolumeManager acts only when the delegate
							// returns false.
							boolean bRet = _remoteInitParams.getSpmRemoteDelegate().OnVolumeRemoteCommand(SpmRemoteDelegate.SpmRemoteVolumeCode.ERemoteVolumeUp, true);
							if (false == bRet) {
								SpmVolumeManager volumeMgr = SpmVolumeManager.getInstance();
								if (null != volumeMgr) {
									volumeMgr.adjustVolumeRaise(8);
								}
							}
						}
					}else if(id.contains("volume.down"))
					{
						_soundPool.play(_soundId, 1, 1, 1, 0, 1);
						if (null != _remoteInitParams) {
							boolean bRet = _remoteInitParams.getSpmRemoteDelegate().OnVolumeRemoteCommand(SpmRemoteDelegate.SpmRemoteVolumeCode.ERemoteVolumeDown, true);
							if (false == bRet) {
								SpmVolumeManager volumeMgr = SpmVolumeManager.getInstance();
								if (null != volumeMgr) {
									volumeMgr.adjustVolumeLower(8);
								}
							}
						}
					}else if(id.contains("volume.mute"))
					{
						_soundPool.play(_soundId, 1, 1, 1, 0, 1);
						if (null != _remoteInitParams) {
							boolean bRet = _remoteInitParams.getSpmRemoteDelegate().OnVolumeRemoteCommand(SpmRemoteDelegate.SpmRemoteVolumeCode.ERemoteVolumeMuteUnMute, true);
							if (false == bRet) {
								SpmVolumeManager volumeMgr = SpmVolumeManager.getInstance();
								if (null != volumeMgr) {
									volumeMgr.toggleMute();
								}
							}
						}
					}
						
				}
			} else {
				SpmLogger.LOGString_Error(_TAG, "AddCommand failed to add null command!!");
			}
		}

		@Override
		public void run() {
			super.run();
			try {
				while (!Thread.interrupted() && null != _CommandArray) {
					try {
						SpmRemoteCommand aRemoteCommand = _CommandArray.take();
						SpmRemoteEngine remoteEngine = SpmRemoteEngine.GetPlayerEngineInstance();

						if (null != remoteEngine && null != aRemoteCommand) {
							switch (aRemoteCommand.GetCmdType()) {
							case teRemoteCmdType_ChannelDown: {
								remoteEngine.ChangeChannel(SpmRemoteConstantsInternal.teChannelChangeCmds.E_SE_Channel_Down, "", false);
								// Waits 500 ms after each channel change and 50 ms after each
								// blast code, so commands reach the engine spaced out.
								Thread.sleep(500);
								break;
							}

							case teRemoteCmdType_ChannelUP: {
								remoteEngine.ChangeChannel(SpmRemoteConstantsInternal.teChannelChangeCmds.E_SE_Channel_Up, "", false);
								Thread.sleep(500);
								break;
							}

							case teRemoteCmdType_ChannelChange_Explicit: {
								remoteEngine.ChangeChannel(SpmRemoteConstantsInternal.teChannelChangeCmds.E_SE_Explicit, aRemoteCommand.getCommand(), false);
								Thread.sleep(500);
								break;
							}

							case teRemoteCmdType_BlastCode: {
								SpmLogger.LOGString_Error(_TAG, "Remote run() sendRemoteCommand command.getIRCode() : " + aRemoteCommand.getIRCode());
								remoteEngine.sendRemoteCommand(aRemoteCommand.getIRCode(), false);
								Thread.sleep(50);
								break;
							}
							default: {
								SpmLogger.LOGString_Error(_TAG, "Not a valid remote command!!");
								break;
							}
							}
						} else {
							SpmLogger.LOGString_Error(_TAG, "Either remoteEngine or remote command is null!!");
						}
					} catch (Throwable e) {
						SpmLogger.LOGString_Error(_TAG, "Client fails with exception1: " +
                                e.getMessage());
						e.printStackTrace();
					}
				}
			} catch(Throwable th){
				SpmLogger.LOGString_Error(_TAG, "Client fails with exception2: " +
                        th.getMessage());
                th.printStackTrace();
			}
		}

		/**
		 * Interrupts the thread, empties and drops the queue, and releases the sound pool only
		 * when a sound was loaded.
		 */
		private void cleanUp() {
			if (this.isAlive()) {
				this.interrupt();
			}

			if (null != _CommandArray) {
				_CommandArray.clear();
			}
			_CommandArray = null;
			
			if (null != _soundPool && -1 != _soundId) {
				_soundPool.unload(_soundId);
				_soundPool.release();
			}
			_soundPool = null;
		}

		private SoundPool _soundPool = null;
		/**
		 * -1 means no sound is loaded. cleanUp checks it before unloading.
		 */
		private int _soundId = -1;
	}

	// Called by the skin engine. Clicks are ignored while the skin is still loading or when no
	// sender thread exists.
	@Override
	public void onControlClick(SBControlInfo controlInfo) {
		if ((null != _skinEngine) && !_skinEngine.isRemoteLoading() && (null != _remoteCommandSender)) {
			_remoteCommandSender.AddCommand(controlInfo);
		}
	}

	// Throws before initialize and after unInitialize. Every path that needs a context, including
	// the asset thread's constructor, depends on the params being set.
	public Context getApplicationContext() {
		if (null == _remoteInitParams) {
			SpmLogger.LOGString_Error(_TAG, "getApplicationContext - SpmRemote is not initialized!!");
			throw new IllegalStateException();
		}

		return _remoteInitParams.getApplicationContext();
	}

	public static SpmRemoteInternal getRemoteInstance() {
		return _instance;
	}

	// Sets the shared static reference to this object, or clears it.
	private synchronized void setStaticInstance(boolean aSet) {
		if (aSet) {
			SpmRemoteInternal._instance = this;
		} else {
			SpmRemoteInternal._instance = null;
		}
	}

	// Name of the private directory into which the asset thread copies the default skin files.
	public static final String RESOURCES_FOLDER = "cache";

}
