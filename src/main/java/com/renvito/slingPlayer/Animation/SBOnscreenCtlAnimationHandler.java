package com.renvito.slingPlayer.Animation;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import java.util.HashMap;

/**
 * Slides and fades one on-screen control view in or out. Each type must be registered with
 * setAnimationTypes before doAnimation runs it. A fade in makes the view VISIBLE when it starts;
 * a fade out leaves a still VISIBLE view INVISIBLE when it ends.
 */
public class SBOnscreenCtlAnimationHandler implements Animation.AnimationListener
{
	public enum SBOnscreenCtlAnimationType
	{
		TOP_FADE_IN,
		TOP_FADE_OUT,
		BOTTOM_FADE_IN,
		BOTTOM_FADE_OUT
	}

	private static final long ANIMATION_DURATION = 300;

	private final View _view;

	private final HashMap<SBOnscreenCtlAnimationType, Animation> _animations = new HashMap<SBOnscreenCtlAnimationType, Animation>();

	public SBOnscreenCtlAnimationHandler(Context aContext, View aView)
	{
		_view = aView;
	}

	/**
	 * Registering a type again replaces its animation. Offsets are in view heights: TOP_FADE_IN
	 * moves from -1 (one height above) to 0 while alpha goes 0 to 1.
	 */
	public void setAnimationTypes(SBOnscreenCtlAnimationType aType)
	{
		boolean fadeIn = isFadeIn(aType);
		// Top controls slide from above, bottom ones from below, by their own height.
		float edge = (aType == SBOnscreenCtlAnimationType.TOP_FADE_IN || aType == SBOnscreenCtlAnimationType.TOP_FADE_OUT) ? -1f : 1f;

		// true: alpha and translation share one interpolator.
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new AlphaAnimation(fadeIn ? 0f : 1f, fadeIn ? 1f : 0f));
		set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, fadeIn ? edge : 0f, Animation.RELATIVE_TO_SELF, fadeIn ? 0f : edge));
		set.setDuration(ANIMATION_DURATION);
		// All sets report to this handler; onAnimationEnd tells the fade-outs apart by identity.
		set.setAnimationListener(this);
		_animations.put(aType, set);
	}

	public void doAnimation(SBOnscreenCtlAnimationType aType)
	{
		Animation animation = _animations.get(aType);
		if (animation == null || _view == null)
		{
			return;
		}
		if (isFadeIn(aType))
		{
			// Made visible before starting, or a hidden view would animate unseen.
			_view.setVisibility(View.VISIBLE);
		}
		_view.startAnimation(animation);
	}

	/**
	 * True when the type never started or has finished (cancelled counts as finished).
	 */
	public boolean hasAnimationEnded(SBOnscreenCtlAnimationType aType)
	{
		Animation animation = _animations.get(aType);
		// hasStarted is false for a registered type that never ran.
		return animation == null || !animation.hasStarted() || animation.hasEnded();
	}

	public void cancelAnimation(SBOnscreenCtlAnimationType aType)
	{
		Animation animation = _animations.get(aType);
		if (animation != null && _view != null)
		{
			animation.cancel();
			_view.clearAnimation();
		}
	}

	private static boolean isFadeIn(SBOnscreenCtlAnimationType aType)
	{
		return aType == SBOnscreenCtlAnimationType.TOP_FADE_IN || aType == SBOnscreenCtlAnimationType.BOTTOM_FADE_IN;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		boolean fadeOut = animation == _animations.get(SBOnscreenCtlAnimationType.TOP_FADE_OUT)
				|| animation == _animations.get(SBOnscreenCtlAnimationType.BOTTOM_FADE_OUT);
		// A view hidden or gone by other code meanwhile is left as it is.
		if (fadeOut && _view.getVisibility() == View.VISIBLE)
		{
			_view.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}
}
