/*
 * Builds the remote's view tree in code: a top-padded frame holding an SBRemoteScrollView that
 * wraps a vertical LinearLayout, plus a hidden, centred ProgressBar. The scroll view and container
 * get ids from findId, which raises the shared static ids until no view in this tree already uses
 * them. SBSkinEngine looks both views up through those static fields.
 */
package com.renvito.slingPlayer.spmRemote.ui.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.renvito.slingPlayer.spmRemote.ui.skin.Scroller.SBRemoteScrollView;

public class SBSkinView extends FrameLayout
{
	public SBSkinView(Context context)
	{
		super(context);

		initializeView(context);
		
	}
	
	public SBSkinView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		initializeView(context);
	}

	public SBSkinView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		initializeView(context);
	}
	
	/**
	 * Each of the three constructors builds the same tree.
	 */
	private void initializeView(Context context)
	{
		LayoutParams mainParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT);
		setLayoutParams(mainParams);
		setPadding(0, 20, 0, 0);

		SBRemoteScrollView scrollView = new SBRemoteScrollView(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		scrollView.setLayoutParams(params);
		// Writing the chosen id back to the static field keeps lookups such as
		// findViewById(SBSkinView.myscrollview) in step with the id actually set.
		scrollView.setId(myscrollview = findId(myscrollview));

		LinearLayout container =  new LinearLayout(context);
		// 1 is LinearLayout.VERTICAL, so the layout frames stack top to bottom.
		container.setOrientation(1);
		
		LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		container.setLayoutParams(linParams);
		container.setId(frame_container = findId(frame_container));

		scrollView.addView(container);

		ProgressBar progress = new ProgressBar(context);
		progress.setId(progress_remote_loading);
		FrameLayout.LayoutParams progress_params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		progress_params.gravity = Gravity.CENTER;
		progress.setLayoutParams(progress_params);
		progress.setVisibility(GONE);

		addView(scrollView);
		addView(progress);

		requestLayout();
	}
	
	/**
	 * Counts up from the given id until findViewById finds nothing in this view or its children.
	 * For example, if 1 is taken it tries 2, and so on.
	 */
	public int findId(int id)
	{
		View v = findViewById(id);

		while(v != null)
		{
			id++;
			v = findViewById(id) ;
		}

		return id;
	}
	
	/**
	 * Starting ids. findId can raise the first two, and all instances share them.
	 */
	public static int myscrollview = 1;
	public static int frame_container = 2;
	public static int progress_remote_loading = 3;
}
