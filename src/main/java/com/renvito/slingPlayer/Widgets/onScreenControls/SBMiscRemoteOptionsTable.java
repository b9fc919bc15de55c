/*
 * Builds a full-screen, swipeable grid of remote-control buttons from a command list, ten per
 * page, and sends a command to the remote when its button is tapped. SetControlProps stores the
 * context, remote, parent and command list, then calls createPageIndicator. That call inflates the
 * pager into the parent, fills one page layout per ten commands, and hands the pages to the pager
 * adapter and circle indicator. The animation handler is then built around the inflated pager
 * container, which starts invisible. SetVisibility shows or hides the container, RemoveFromTree
 * detaches it, and onClick reads back the command each button carries as its tag.
 */
package com.renvito.slingPlayer.Widgets.onScreenControls;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renvito.slingPlayer.Analytics.SlingAnalytics;
import com.renvito.slingPlayer.Animation.SBOnscreenCtlAnimationHandler;
import com.renvito.slingPlayer.Animation.SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType;
import com.renvito.slingPlayer.Remote.SpmRemoteWrapper;
import com.renvito.slingPlayer.Utilities.SpmAppUtils;
import com.renvito.slingPlayer.Widgets.SpmCirclePageIndicator;
import com.renvito.slingPlayer.Widgets.SpmPageIndicator;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.spmRemote.SpmRemoteCommand;
import com.renvito.slingPlayer.spmRemote.engine.SpmRemoteEngine;

import java.util.ArrayList;
import java.util.HashMap;

public class SBMiscRemoteOptionsTable implements View.OnClickListener, SBOnScreenControlInterface {

	/**
	 * Commands in display order; slot k of page p holds the command at index p*10+k.
	 */
	ArrayList<SpmRemoteCommand> _miscCommands = null;
	
	private ViewGroup _parentViewGroup = null;
	
	private ViewGroup _viewGroup = null;
	
	private Context _context = null;
	
	/**
	 * Equals the number of slot names in createPageIndicator, so a page fills at most this many
	 * slots.
	 */
	private  static final int MAX_NO_OF_BUTTONS_ON_ONE_PAGE = 10 ;
	
	SBOnscreenCtlAnimationHandler m_AnimationHandler = null;
	/**
	 * Last state applied by SetVisibility, used to skip repeated requests; reset to hidden on
	 * removal.
	 */
	boolean m_UIState = false;
	
	
	/**
	 * Maps a command function name, with semicolons removed, to a drawable name; functions not
	 * listed get a text button showing the command string instead.
	 */
	HashMap<String, String> _iconMap = new HashMap<String, String>();
	
	private SpmRemoteWrapper _remoteInstance = null;
	
	/**
	 * One inflated page layout per pager page, cleared and rebuilt on every createPageIndicator
	 * call.
	 */
	private ArrayList<ViewGroup> _viewGroups = new ArrayList<ViewGroup>();
	
	ViewPager _pager = null;
	SpmPageIndicator _circleIndicator = null;
	SpmFullScreenPagerAdapter _adapter = null;
	
	public SBMiscRemoteOptionsTable()
	{
		_iconMap.put("F_PROGUIDE", "spm_all_guide");
		_iconMap.put("F_MENU", "spm_all_menu");
		_iconMap.put("F_LIVETV", "spm_all_live");
		_iconMap.put("F_FAVORITE", "spm_all_fav");
		_iconMap.put("F_POWER", "spm_all_power");
		_iconMap.put("F_INFO", "spm_all_info");
		_iconMap.put("F_SELECT", "spm_all_c_select");
		_iconMap.put("F_CURSOR_UP", "spm_all_c_up");
		_iconMap.put("F_CURSOR_DOWN", "spm_all_c_down");
		_iconMap.put("F_CURSOR_LEFT", "spm_all_c_left");
		_iconMap.put("F_CURSOR_RIGHT", "spm_all_c_right");
		_iconMap.put("F_CHUP", "spm_all_ch_up");
		_iconMap.put("F_CHDOWN", "spm_all_ch_down");
		_iconMap.put("F_PGUP", "spm_all_pg_up");
		_iconMap.put("F_PGDOWN", "spm_all_pg_down");
		
	}
	
	@Override
	public void RemoveFromTree(ViewGroup aParent) {
		
		 // Resetting the state lets a later SetVisibility(true) act instead of being skipped as
		 // unchanged.
		 aParent.removeView(_viewGroup);
		 m_UIState = false;

	}

	/**
	 * <GenerateTheFullScreenPager>
	 * <A full screen pager is exposed which has misc commands>
	 * <.>
	 * 
	 */
	void createPageIndicator() {

		// Adding new Inflater to access the XML
		_viewGroups.clear();
		// Integer division, and the loop below runs up to this value inclusive but stops once
		// commands run out: 25 commands give 2 here and three pages of 10, 10 and 5, while 20
		// commands also give 2 but stop after two full pages.
		final int noOfPagesToInflate = (_miscCommands.size() / MAX_NO_OF_BUTTONS_ON_ONE_PAGE);

		LayoutInflater lLayoutinflator = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		int viewId = SpmAppUtils.getFileResourceID(_context, "layout", "full_screen_pager" , false);
		// Inflating with the parent as root attaches the pager layout to it, so the container is
		// then looked up in the parent.
		lLayoutinflator.inflate(viewId , _parentViewGroup);
		viewId = SpmAppUtils.getFileResourceID(_context, "id", "pager_main" , false);
		_viewGroup = (ViewGroup)_parentViewGroup.findViewById(viewId);
		viewId = SpmAppUtils.getFileResourceID(_context, "id", "pager" , false);
		_pager = (ViewPager)_viewGroup.findViewById(viewId);
		viewId = SpmAppUtils.getFileResourceID(_context, "id", "circle_indicator" , false);
		_circleIndicator = (SpmCirclePageIndicator)_viewGroup.findViewById(viewId);
	
		int imageButtonId = SpmAppUtils.getFileResourceID(_context, "layout", "full_screen_image_item" , false);
		
		int textButtonId = SpmAppUtils.getFileResourceID(_context, "layout", "full_screen_text_item" , false);
		
		int commandIndex = 0;
		int i = 0;
		// Declared outside the loop because its final value, the number of pages built, decides
		// below whether the indicator shows.
		for(i = 0;
				i <= noOfPagesToInflate  && 
				commandIndex < _miscCommands.size();
				i++) {
		
			viewId = SpmAppUtils.getFileResourceID(_context, "layout", "full_screen_options" , false);
			
			final ViewGroup lRoot = (ViewGroup)lLayoutinflator.inflate(viewId, null);
			
			_viewGroups.add(lRoot);
			
			final String[] fullScreenItemsName = {"remoteFrameLayoutfirst", 
													"remoteFrameLayoutsecond",
													"remoteFrameLayoutthird",
													"remoteFrameLayoutfourth",
													"remoteFrameLayoutfifth",
													"remoteFrameLayoutsixth",
													"remoteFrameLayoutseventh",
													"remoteFrameLayouteighth",
													"remoteFrameLayoutninth",
													"remoteFrameLayouttenth"
													};
			
			for (int roopcount = 0; 
				 roopcount < fullScreenItemsName.length;
				 roopcount++) {
				
				// Slots past the last command keep their space but are hidden; with 25 commands,
				// slots six to ten of the third page are hidden.
				if (commandIndex >= _miscCommands.size()) {
					viewId = SpmAppUtils.getFileResourceID(_context, "id", fullScreenItemsName[roopcount] + "_grp" , false);
					ViewGroup fullScreenItemsGrp = (ViewGroup)lRoot.findViewById(viewId);
					if(fullScreenItemsGrp != null)
					{
						fullScreenItemsGrp.setVisibility(View.INVISIBLE);
					}
					
					continue;
				}
				
				
				final SpmRemoteCommand remoteCommand = _miscCommands.get(commandIndex);
				
				viewId = SpmAppUtils.getFileResourceID(_context, "id", fullScreenItemsName[roopcount], false);
				final ViewGroup fullScreenItemsButton = (ViewGroup)lRoot.findViewById(viewId);
				
				viewId = SpmAppUtils.getFileResourceID(_context, "id", fullScreenItemsName[roopcount] + "_label", false);
				
				final TextView  fullScreenItemsLabel = (TextView) lRoot.findViewById(viewId);
				
				final String szCommandString = remoteCommand.getCommand();
				if(fullScreenItemsLabel != null)
				{
					fullScreenItemsLabel.setText(szCommandString);
				}
				
				if(fullScreenItemsButton != null)
				{
					// Stripping semicolons makes the function match the icon map keys, e.g.
					// "F_MENU;" becomes "F_MENU".
					final String key = remoteCommand.getFunction().replace(";","");
					
					final String iconName = _iconMap.get(key);
					int drawableId = -1;
					
					View resultView = null;
					if(iconName != null  && iconName.length() > 0)
					{
						drawableId = SpmAppUtils.getFileResourceID(_context, "drawable", iconName, false);
					}
					
					// An icon is used only when the map names one and the resource lookup returns
					// a positive id; otherwise the command string becomes the button label.
					if(drawableId > 0)
					{
					 	ImageButton button = (ImageButton) lLayoutinflator.inflate(imageButtonId	, null);
					 	button.setImageResource(drawableId);
					 	fullScreenItemsButton.addView(button);
					 	resultView = button;
					}
					else
					{
					 	Button button = (Button) lLayoutinflator.inflate(textButtonId	, null);
					 	button.setText(szCommandString);
					 	fullScreenItemsButton.addView(button);
					 	resultView = button;
					}
					
					viewId = SpmAppUtils.getFileResourceID(_context, "id", fullScreenItemsName[roopcount] + "_grp" , false);
					ViewGroup fullScreenItemsGrp = (ViewGroup)lRoot.findViewById(viewId);
					// When the slot's group exists, the whole group takes the listener and tag
					// instead of the inner button, so exactly one view per slot carries them.
					if(fullScreenItemsGrp != null)
					{
						resultView = fullScreenItemsGrp;
					}
					
					resultView.setOnClickListener(this);
					resultView.setTag(remoteCommand);
					
					
				}
				
				// Advanced even when the slot's button container is missing, so that command is
				// dropped rather than moved to the next slot.
				commandIndex++;
			}
		}
		
		_adapter = new SpmFullScreenPagerAdapter(_viewGroups);
		
		_pager.setAdapter(_adapter);
		
		_circleIndicator.setViewPager(_pager);
		
		// With zero or one page there is nothing to page through, so the indicator is removed from
		// layout; exactly 10 commands leave i at 1.
		if( i <= 1)
		{
			_circleIndicator.setVisibility(View.GONE);
		}
	
	}
	
	@Override
	public void SetControlProps(Context aContext, SpmRemoteWrapper aspmRemote, ViewGroup aParent,
								ArrayList<SpmRemoteCommand> aVCommands) {

		// These fields must be set before createPageIndicator, which reads them, and the animation
		// handler needs the container that call assigns.
		_parentViewGroup = aParent;
		
		_remoteInstance = aspmRemote;
		
		_context = aContext;
		
		_miscCommands = aVCommands;
		
		createPageIndicator();
		
		m_AnimationHandler = new SBOnscreenCtlAnimationHandler(_context, _viewGroup);
		
		m_AnimationHandler.setAnimationTypes(SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);
		
		m_AnimationHandler.setAnimationTypes(SBOnscreenCtlAnimationType.BOTTOM_FADE_OUT);
		
		// Starts hidden while m_UIState is false, so the first SetVisibility(true) counts as a
		// change.
		_viewGroup.setVisibility(View.INVISIBLE);

	
	}

	@Override
	public void SetVisibility(boolean aBool, boolean aAnimate) {
	
		if (m_UIState != aBool) {
			if (aAnimate) {
				if (aBool) {
					m_AnimationHandler.doAnimation(SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);
					// A non-animated hide leaves the container GONE, so it is made visible again
					// for the fade-in to show.
					if (_viewGroup.getVisibility() == View.GONE) _viewGroup.setVisibility(View.VISIBLE);
				} else {
					m_AnimationHandler.doAnimation(SBOnscreenCtlAnimationType.BOTTOM_FADE_OUT);
				}
			} else {
				if (aBool) {
					_viewGroup.setVisibility(View.VISIBLE);
				} else {
					// An unfinished fade-in is cancelled before the container is set GONE.
					boolean hasEnded = m_AnimationHandler.hasAnimationEnded(SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);
					if (!hasEnded) {
						m_AnimationHandler.cancelAnimation(SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);
					}
					_viewGroup.setVisibility(View.GONE);
				}
			}
			m_UIState = aBool;
		}
	
	}

	@Override
	public void onClick(View v) {
		

		// The tag is the slot's command, set in createPageIndicator on whichever view got the
		// listener.
		SpmRemoteCommand RemoteCommand = (SpmRemoteCommand) v.getTag();
		
		String buttonText = RemoteCommand.getCommand();
		SpmFlurryLogger.logEvent("Streaming View: Remote -> MISC tab", "Button Name",buttonText);
		
		SpmRemoteEngine Engine =   SpmRemoteEngine.GetPlayerEngineInstance();
		// Guide commands are reported as 1 and DVR commands as 2; other commands skip this report.
		if(Engine.IsCommandGuide(RemoteCommand))
		{
			SlingAnalytics.MainBarRemoteControlsPressed(1);
		}
		else if(Engine.IsCommandDVR(RemoteCommand))
		{
			SlingAnalytics.MainBarRemoteControlsPressed(2);
		}
		
		SlingAnalytics.RemoteButtonPressed(RemoteCommand.getCommand());
		// The type is set to blast code on the listed command object itself before sending.
		RemoteCommand.SetCmdType(SpmRemoteCommand.eRemoteCmdType.teRemoteCmdType_BlastCode);
		_remoteInstance.sendRemoteCommand(RemoteCommand, false);
	}

}
