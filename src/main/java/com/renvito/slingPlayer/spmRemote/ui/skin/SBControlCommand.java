/*
 * Represents one button of the skinned remote. loadControl fills an SBControlInfo from native data
 * and builds a foreground loader (asset position 1) and a background loader (position 0).
 * addControl then puts their views into a frame layout from SBControlViewGroup. Touch events first
 * show or hide the control's name popup through SBControlName, then go to both loaders and to the
 * skin engine, and controlClick passes the control info to the registered listener. loadControl
 * must run before addControl and before any touch, because the popup position reads the background
 * loader.
 */
package com.renvito.slingPlayer.spmRemote.ui.skin;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SBControlCommand
										
{
	
	/**
	 * A flags value of 10 in the control info marks a control that never reports clicks.
	 */
	private static final int CONTROL_FLAG_NON_CLICKABLE = 10;
	private static final int CONTROL_INVALID_KEYCODE = -1;
	private static final int FIRST_POINTER_INDEX = 0;

	public static final String TAG = "SMControl";
	private SBImageLoader _backgroundLoader;
	private SBImageLoader _foregroundLoader;
	// layout index, to calculate the popup position when a toast view is shown
	private int _layoutIndex;

	private View _backgroundImageView = null;
	private View _foregroundImageView = null;
	private Context _context;
	private boolean _controlEnabled = true;
	private final SBControlInfo _controlInfo;
	private IOnControlClickListener _controlClickListener;
	private SBSkinEngine _skinEngine;

	// references used for calculating the popup position
	private final SBControlName _controlToast;
	private final View _scrollview;

	public SBControlCommand(Context context, int nIndex, SBSkinEngine skinEngine,
			SBControlName controlToast, View scrollview)
	{
		_controlInfo = new SBControlInfo(context.getResources());
		_context = context;
		_skinEngine = skinEngine;
		_controlToast = controlToast;
		_scrollview = scrollview;
	}

	public SBImageLoader getBackgroundLoader()
	{
		return _backgroundLoader;
	}

	public void setControlEnabled(final boolean enable)
	{
		_controlEnabled = enable;
	}

	// @return will return control enabled or disabled state
	public boolean isControlEnabled()
	{
		return _controlEnabled;
	}

	// Returns the control state
	public int getControlState()
	{
		return 0;
	}

	public float getCurrentScale()
	{
		return 1.0f;
	}

	/***
	 * Adds an onclick listener to this control to listen for click events
	 * 
	 * @param listener
	 */
	public void registerControlClickListener(IOnControlClickListener listener)
	{
		_controlClickListener = listener;
	}

	
	/**
	 * When the event has a single pointer whose ID is 1, the popup is hidden and the event is
	 * consumed only on ACTION_UP. In every other case the event goes to both loaders, and the skin
	 * engine, given the view's parent, decides whether it is consumed.
	 */
	@TargetApi(5)
	public boolean handleTouchEvent(View view, MotionEvent sEvent)
	{
		boolean consumeEvents = true;
		handleTouchEvent(sEvent);
		if ((1 == sEvent.getPointerCount()) && (1 == sEvent.getPointerId(FIRST_POINTER_INDEX)))
		{
			if (sEvent.getAction() != MotionEvent.ACTION_UP)
			{
				consumeEvents = false;
			}
		}
		else
		{
			if(_foregroundLoader!=null)
			   _foregroundLoader.processTouchEvent(sEvent);
			if(_backgroundLoader!=null)
			   _backgroundLoader.processTouchEvent(sEvent);
			ViewGroup grp = ((ViewGroup) view.getParent());
			consumeEvents = _skinEngine.handleonTouchEvents(grp, sEvent);
		}

		return consumeEvents;
	}

	/**
	 * Shows or hides the control name popup for the touch event
	 * 
	 * @param sEvent
	 */
	private void handleTouchEvent(MotionEvent sEvent)
	{

		if ((1 == sEvent.getPointerCount()) && (1 == sEvent.getPointerId(FIRST_POINTER_INDEX)))
		{
			_controlToast.hideView();
		}
		else
		{
			int action = sEvent.getAction();
			switch (action)
			{
			case MotionEvent.ACTION_DOWN:

			{
				int popuptextViewHeight = _controlToast.getHeight();
				// Calculate the x position of the popup and the control based
				// on the maximum possible zoom level
				float maxPosX = (float) (_controlInfo.getXPosition() - _controlInfo.getWidth()
						/ 2 + _backgroundLoader.getActiveRegionRectLeft());
				// Example: x 200, width 100 and an active region left of 10 give maxPosX 160; with
				// pivot 100 the offset 60 scales by 1.5 to 90, and with _remotePosition 20 the
				// popup x is 100 + 20 + 90 = 210.
				int currentPosX = (int) (maxPosX - _skinEngine.getPivotX());
				float diffPosX = currentPosX * _scrollview.getScaleX();
				float scrollViewPosX = SBSkinEngine._remotePosition;

				float finalXPos = _skinEngine.getPivotX() + scrollViewPosX + diffPosX;

				// Layouts are stacked vertically, so the screen y is the layout index times the
				// remote height plus the control's top edge and the active region top, minus the
				// scroll. Example: layout 1, height 800, y 300, control height 60, region top 5
				// and scroll 400 give 675.
				int posY = _layoutIndex * _skinEngine.getRemoteHeight() + _controlInfo.getYPosition()
						- _controlInfo.getHeight() / 2;

				posY += _backgroundLoader.getActiveRegionRectTop();
				posY -= _scrollview.getScrollY();

				// The popup is centred on posY; if that would start above the top it goes below
				// instead, e.g. posY 10 with popup height 40 gives -10, so 50 is used.
				int popupPositionY = posY - (popuptextViewHeight / 2);
				if (popupPositionY < 0)
					popupPositionY = posY + popuptextViewHeight;
				else
					popupPositionY = posY - (popuptextViewHeight / 2);

				_controlToast.showText(_controlInfo.getControlName(), finalXPos, (popupPositionY * _scrollview.getScaleY()));
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_POINTER_DOWN:
				_controlToast.hideView();
				break;
			default:
				break;

			}// end of switch
		}

	}

	/**
	 * calls the listener calls onControlClick
	 */
	public void controlClick()
	{
		
		// The listener is called directly, so it must be registered before any clickable control
		// is clicked.
		if(CONTROL_FLAG_NON_CLICKABLE!=_controlInfo.getFlags())
		   _controlClickListener.onControlClick(_controlInfo);
	}

	public void loadControl(int nLayoutIndex, int nControlIndex)
	{
		_layoutIndex = nLayoutIndex;
		String imageAreaID = null;
		// Fills _controlInfo through native code; the foreground asset ID read below depends on
		// this call.
		_controlInfo.getControlCommand(nLayoutIndex, nControlIndex);
		boolean foreGroundSelectable = false;
		/* ForeGround Image Setup */
		_foregroundLoader = new SBImageLoader(_context, _skinEngine, nLayoutIndex, nControlIndex,
				_controlInfo, 1);
		if (_foregroundLoader != null)
		{
			_foregroundImageView = _foregroundLoader.getAssetView();
			foreGroundSelectable = _foregroundLoader.hasSelectedState();
		}

		/* BackGround Image Setup */
		imageAreaID = _controlInfo.getForegroundAssetId();
		_backgroundLoader = new SBImageLoader(_context, _skinEngine, nLayoutIndex, nControlIndex,
				_controlInfo, 0);
		if (_backgroundLoader != null)
		{
			_backgroundImageView = _backgroundLoader.getAssetView();
			boolean backGroundSelectable = _backgroundLoader.hasSelectedState();
			// A selectable background is marked selected when the foreground asset ID is empty, or
			// when it is set and the foreground has a selected state; a null ID leaves it
			// unselected.
			if (true == backGroundSelectable)
			{
				boolean selected = 	false;
				if(imageAreaID == null)
				{
					selected = false;
				}
				else if(imageAreaID.compareTo("")==0)
				{
					selected = true;
				}
				else if( true == foreGroundSelectable )
				{
					selected = true;
				}
				else
				{
					selected =false;
				}
				_backgroundLoader.setSelectedState(selected);
			}
		}
	}

	/**
	 * add controls to container and get the correct order of the container
	 * 
	 * @param controlContainerView
	 */
	public void addControl(ViewGroup controlContainerView)
	{
		if (controlContainerView != null)
		{
			boolean enabled = true;
			SBControlViewGroup controlViewGroup = SBControlViewGroup.createControlViewGroup(
					_context, _controlInfo, controlContainerView);
			controlViewGroup.addControl(this);

			FrameLayout layout = controlViewGroup.getFrameLayout();
			if (layout != null)
			{
				String controId = _controlInfo.getID();
				// Controls with key code -1 are shown disabled, except those whose ID contains
				// id.control.volume.
				if (CONTROL_INVALID_KEYCODE == _controlInfo.getKeyCode() && !controId.contains("id.control.volume"))
				{
					enabled = false;
				}
				else
				{
					enabled = true;
				}

				if (_backgroundImageView != null)
				{
					_backgroundImageView.setEnabled(enabled);
					// The background is added first, so the foreground view, added later, draws on
					// top of it in the FrameLayout.
					layout.addView(_backgroundImageView);
				}
				if (_foregroundImageView != null)
				{
					_foregroundImageView.setEnabled(enabled);
					layout.addView(_foregroundImageView);
				}
			}
		}
	}

	public interface IOnControlClickListener
	{
		void onControlClick(SBControlInfo cmdInfo);
	}

	/**
	 * Gets the Layout Index of this control
	 * 
	 * @return layout index of this control
	 */
	public int getLayoutIndex()
	{
		return _layoutIndex;
	}

}
