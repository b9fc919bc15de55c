/*
 * Builds and drives the streaming "more options" panel. SetControlProps stores the context, parent
 * and click listener, inflates the panel into the parent and tags each button with an
 * EOnScreenClickableView value, so one shared listener can tell the buttons apart. It then
 * attaches bottom fade animations to the panel. setButtonState later changes a button's enabled
 * and selected state and, for zoom, its icon, label and tag. SetVisibility shows or hides the
 * panel, animated or at once, and records the requested state in m_UIState. SetControlProps must
 * run before the methods that touch the view group.
 */
package com.renvito.slingPlayer.Streaming;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renvito.slingPlayer.Animation.SBOnscreenCtlAnimationHandler;
import com.renvito.slingPlayer.Animation.SBOnscreenCtlAnimationHandler.SBOnscreenCtlAnimationType;
import com.renvito.slingPlayer.Remote.SpmRemoteWrapper;
import com.renvito.slingPlayer.Streaming.SpmStreamingControls.EOnScreenClickableView;
import com.renvito.slingPlayer.Utilities.SpmAppUtils;

public class  SBStreamingMoreOptions  
{
	private ViewGroup               _parentViewGroup      = null;
	private ViewGroup               _viewGroup   = null;
	private Context                 _context              = null;
	private View.OnClickListener    _onClickListener      = null;

	/**
	 * Built in SetControlProps on the inflated panel with fade-in and fade-out registered;
	 * SetVisibility uses it for both animated and immediate changes.
	 */
	SBOnscreenCtlAnimationHandler   m_AnimationHandler    = null;
	
	//UI status
	boolean                         m_UIState             = false;     //Hidden
	private SpmRemoteWrapper 		_remoteInstance       = null;
	  
	   
	    	
	
	public void RemoveFromTree(ViewGroup aParent){
		// Detaches the panel inflated by createPageIndicator; _viewGroup is null until
		// SetControlProps has run.
		aParent.removeView(_viewGroup);
		
	}
	
	
	/**
	 * create page indicator
	 */
	@SuppressWarnings("deprecation")
	void createPageIndicator() {

		int viewId;
		View imgButton;
		LayoutInflater lLayoutinflator = (LayoutInflater) _context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		

		// Inflating with the parent as root attaches the layout to it, so the panel is then found
		// by id inside the parent rather than taken from the return value.
		viewId = SpmAppUtils.getFileResourceID(_context, "layout", "streaming_onscreen_more", false);
		lLayoutinflator.inflate(viewId, _parentViewGroup);

		viewId = SpmAppUtils.getFileResourceID(_context, "id", "Streaming_MoreOptions", false);
		_viewGroup = (ViewGroup) _parentViewGroup.findViewById(viewId);


		viewId = SpmAppUtils.getFileResourceID(_context, "id", "MoreOptions_Close", false);
		imgButton = _viewGroup.findViewById(viewId);	        
		// Every button gets the same listener, and the tag is what tells the listener which button
		// was pressed, so changing a tag changes the reported action.
		imgButton.setTag(EOnScreenClickableView.EViewMoreCloseButton);
		imgButton.setOnClickListener(_onClickListener);

		viewId = SpmAppUtils.getFileResourceID(_context, "id", "more_options_standard", false);
		imgButton = _viewGroup.findViewById(viewId);	        
		imgButton.setTag(EOnScreenClickableView.EViewMoreStandardButton);
		imgButton.setOnClickListener(_onClickListener);

		viewId = SpmAppUtils.getFileResourceID(_context, "id", "more_options_letterbox", false);
		imgButton = _viewGroup.findViewById(viewId);
		imgButton.setTag(EOnScreenClickableView.EViewMoreLetterboxButton);
		imgButton.setOnClickListener(_onClickListener);

		viewId = SpmAppUtils.getFileResourceID(_context, "id", "more_options_zoom", false);
		imgButton = _viewGroup.findViewById(viewId);
		// The zoom button starts tagged EViewZoomNone; setButtonState replaces this tag when the
		// zoom mode changes.
		imgButton.setTag(EOnScreenClickableView.EViewZoomNone);
		imgButton.setOnClickListener(_onClickListener);

		viewId = SpmAppUtils.getFileResourceID(_context, "id", "more_options_auto", false);
		imgButton = _viewGroup.findViewById(viewId);
		imgButton.setTag(EOnScreenClickableView.EViewDisplayAuto);
		imgButton.setOnClickListener(_onClickListener);

		viewId = SpmAppUtils.getFileResourceID(_context, "id", "more_options_help", false);
		imgButton = _viewGroup.findViewById(viewId);
		imgButton.setTag(EOnScreenClickableView.EViewMoreHelpButton);
		imgButton.setOnClickListener(_onClickListener);

		viewId = SpmAppUtils.getFileResourceID(_context, "id", "more_options_sources", false);
		imgButton = _viewGroup.findViewById(viewId);
		imgButton.setTag(EOnScreenClickableView.EViewDevices);
		imgButton.setOnClickListener(_onClickListener);

	}

	
	/**
	 * Set View Model properties
	 * @param aContext context 
	 * @param aParent parent Widget
	 * @param aOnClickListener click listener
	 */
	public void SetControlProps(Context aContext, ViewGroup aParent, View.OnClickListener aOnClickListener) {

		// The fields must be set before createPageIndicator, which reads the context and listener,
		// and the animation handler needs the view group that this call produces.
		_parentViewGroup = aParent;
		_context = aContext;
		_onClickListener = aOnClickListener;
		
		this.createPageIndicator();
		m_AnimationHandler = new SBOnscreenCtlAnimationHandler(_context, _viewGroup);
		m_AnimationHandler.setAnimationTypes(SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);
		m_AnimationHandler.setAnimationTypes(SBOnscreenCtlAnimationType.BOTTOM_FADE_OUT);
		// Starts invisible to match m_UIState being false.
		_viewGroup.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * UI Setting 
	 * @param aButtonType view
	 * @param aEnabled enabled/disabled
	 * @param aSelected selected/unselected
	 */
	public void setButtonState(EOnScreenClickableView aButtonType, boolean aEnabled, boolean aSelected)
	{
		// Each id stays -1 unless its case sets it, so the positive checks below skip anything a
		// case did not resolve; for example, EViewMoreHelpButton falls to default and nothing
		// changes.
		int viewId =-1, drawableId =-1 , stringId = -1, imageId = -1, textId = -1;
		EOnScreenClickableView view = null;
		
		switch(aButtonType)
		{
		case EViewMoreStandardButton:			
			viewId = SpmAppUtils.getFileResourceID(_context, "id", "more_options_standard", false);
			break;
		case EViewMoreLetterboxButton: 
			viewId = SpmAppUtils.getFileResourceID(_context, "id", "more_options_letterbox", false);
			break;		
		// EViewDisplayAspect targets the same view that createPageIndicator tagged
		// EViewDisplayAuto.
		case EViewDisplayAspect:
			viewId = SpmAppUtils.getFileResourceID(_context, "id", "more_options_auto", false);
			break;
		case EViewDevices:
			viewId = SpmAppUtils.getFileResourceID(_context, "id", "more_options_sources", false);
			break;
        // Both zoom cases share the same image, label and container ids and differ only in
        // drawable, string and new tag, so a call with EViewZoomWide swaps the icon and text and
        // retags the button.
        case EViewZoomNone:
            drawableId = SpmAppUtils.getFileResourceID(_context, "drawable", "spm_opt_zmout", false);
            stringId = SpmAppUtils.getFileResourceID(_context, "string", "streaming_more_zmout", false);
            imageId = SpmAppUtils.getFileResourceID(_context, "id", "more_options_zoom_img", false);
            textId = SpmAppUtils.getFileResourceID(_context, "id", "remoteFrameLayoutthird_label", false);
			viewId = SpmAppUtils.getFileResourceID(_context, "id", "more_options_zoom", false);
			view = EOnScreenClickableView.EViewZoomNone;
			break;			
		case EViewZoomWide:
            drawableId = SpmAppUtils.getFileResourceID(_context, "drawable", "spm_opt_zmin", false);
            stringId = SpmAppUtils.getFileResourceID(_context, "string", "streaming_more_zmin", false);
            imageId = SpmAppUtils.getFileResourceID(_context, "id", "more_options_zoom_img", false);
            textId = SpmAppUtils.getFileResourceID(_context, "id", "remoteFrameLayoutthird_label", false);

			viewId = SpmAppUtils.getFileResourceID(_context, "id", "more_options_zoom", false);
			view = EOnScreenClickableView.EViewZoomWide;
			break;
		default:			
			break;					
		}

        // The image and label are updated only when all four zoom ids resolved to positive values,
        // which happens only in the two zoom cases.
        if (drawableId > 0 && imageId > 0 && textId > 0 && stringId > 0) {
            ImageButton imgButton = (ImageButton) _viewGroup.findViewById(imageId);
            imgButton.setImageResource(drawableId);
            TextView label = (TextView) _viewGroup.findViewById(textId);
            label.setText(stringId);
        }

		if (viewId > 0){
			// The found view is cast to ViewGroup, so each targeted id must be a container in the
			// layout.
			ViewGroup viewGrp = (ViewGroup)_viewGroup.findViewById(viewId);
			viewGrp.setEnabled(aEnabled);
			viewGrp.setSelected(aSelected);
			
			//update the tag in case it was changed for instance in case of zoom
			if (view != null)
			{			
					// Only the zoom cases set view, so other buttons keep the tag assigned at
					// creation.
					viewGrp.setTag(view);
			}
		}
		
	}
	
	/**
	 *  UI is visible or not
	 * @return
	 */
	public boolean isVisible()
	{
		// Reports the last state requested through SetVisibility, which can be true while a
		// fade-in is still running.
		return m_UIState;
	}


	public void SetVisibility(boolean aBool, boolean aAnimate) {

		// A call with the current state does nothing, and no animation is started.
		if (m_UIState != aBool)
		{
			if (aAnimate)
			{
				if(aBool)
				{
					m_AnimationHandler.doAnimation(SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);
					// A previous immediate hide leaves the panel GONE, so it is made visible again
					// here; any other visibility is left to the animation.
					if(_viewGroup.getVisibility()==View.GONE) {
						_viewGroup.setVisibility(View.VISIBLE);
					}
				}
				else//reset to proper visibility
				{
					// An animated hide only starts the fade-out and does not change visibility
					// here.
					m_AnimationHandler.doAnimation(SBOnscreenCtlAnimationType.BOTTOM_FADE_OUT);
				}
			}else  //Immediate
			{
				if (aBool)
				{
					_viewGroup.setVisibility(View.VISIBLE);
				}
				else//reset to proper visibility
				{
					// Cancelling an unfinished fade-in before setting GONE keeps it from running
					// on the hidden panel.
					boolean lIsFinished = m_AnimationHandler.hasAnimationEnded(SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);

					if (!lIsFinished)//if imediate, then cancel animation as well 
					{
						m_AnimationHandler.cancelAnimation(SBOnscreenCtlAnimationType.BOTTOM_FADE_IN);
					}

					_viewGroup.setVisibility(View.GONE);
				}

			}

			// Set in every branch once the state differs, so the flag changes even while an
			// animation may still be running.
			m_UIState = aBool; //Updated the UI state
		}

	}

}
