/*
 * Draws a narrow vertical strip of channel numbers over a translucent background and lets the user
 * pick one by touch. setChannelNumbersAndShow appends numbers, onStripUpdate chooses which of them
 * fit into the rows the height allows, and onDraw paints them top to bottom with a highlight under
 * the finger. When the finger lifts, its Y position is mapped to a drawn row, and that channel's
 * number and full-list index go to the ChannelStripListner. The strip fades in when shown and
 * fades out 2.5 seconds after the last show or release, through one posted Runnable.
 */
package com.renvito.slingPlayer.Widgets.EPG;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.renvito.slingPlayer.constants.SBOptionalFeatures;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.util.ArrayList;

public class SpmEPGChannelStrip  extends FrameLayout{
	private static final float RADIUS = 1f;

	private static final String TAG = "SpmEPGChannelStrip";

    private static final int COLOR_SELECTOR = Color.argb(125, 90, 222, 255);
    private static final int COLOR_BACKGROUND = Color.argb(128, 0, 0, 0);
    private static final int COLOR_TEXT = Color.rgb(191, 204, 215);

    private TextPaint _paint;
    private RectF _dest;

    private float _y;

    private ArrayList<String> _channelNumbers = new ArrayList<>();
    private ArrayList<ChannelStripItem> _drawnChannels;

    private int _availableHeight;
    private int _selectorHeight;
    private int _itemHeight;

    /**
     * These start as dp values and are turned into pixels once in initView. With density 2 that
     * gives 24 px text and a 20 px gap, so each row is 44 px tall.
     */
    private int TEXT_SIZE_DIP = 12;
    private int GAP_SIZE_DP = 10;

    /**
     * Tracks the logical state and turns false as soon as the fade-out starts; touches are handled
     * only while it is true.
     */
    private boolean _visible = false;
    private boolean _drawSelector;

    private RectF _selectorRect;

	private static final int DURATIN_ANIMATION = 500;

    private static final int DELAY_HIDE = 2500;

    /**
     * Set once enough numbers arrive; show and hide do nothing while it is false.
     */
    private boolean _dataSet = false;
    private ChannelStripListner _listener;

	/**
	 * Holds the latest hide callback so that a touch down or a show can cancel it.
	 */
	private Runnable _runnable;

	public SpmEPGChannelStrip(Context context,
							  AttributeSet attrs) {
		super(context, attrs);

		_selectorRect = new RectF();
		initView();
	}

	public SpmEPGChannelStrip(Context context) {
		super(context);

		_selectorRect = new RectF();
		initView();
	}

    public void setListener(ChannelStripListner _listener) {
        this._listener = _listener;
    }

	public interface ChannelStripListner {
        public void onItemSelect( final int aChannelIndex, final String aChannelNumber );
    }

    private void initView() {

        _drawnChannels = new ArrayList<>();

        // Stays hidden until setChannelNumbersAndShow receives enough numbers.
        setVisibility(GONE);

        _paint = new TextPaint();
        float fDensityScale = getContext().getResources().getDisplayMetrics().density;
        TEXT_SIZE_DIP = (int) (TEXT_SIZE_DIP * fDensityScale);

        SpmLogger.LOGString(TAG, "TEXT_SIZE in pixels: " + TEXT_SIZE_DIP);

        GAP_SIZE_DP = (int)(GAP_SIZE_DP * fDensityScale);

		SpmLogger.LOGString(TAG, "GAP_SIZE_DP in pixels: " + GAP_SIZE_DP);

        _selectorHeight = TEXT_SIZE_DIP + GAP_SIZE_DP;
        _itemHeight = TEXT_SIZE_DIP + GAP_SIZE_DP;

        invalidate();
    }

	@Override
    protected void onSizeChanged(int w, int h, int _oldw, int _oldh) {
		super.onSizeChanged(w, h, _oldw, _oldh);
		_dest = new RectF(0, 0, w, h);
		_availableHeight = h - getPaddingTop() - getPaddingBottom();
		// The row count depends on the padded height, so the drawn subset is recomputed after each
		// size change.
		onStripUpdate();
	}

	private void onStripUpdate() {
		// Example: 440 px of padded height and 44 px rows give 10 rows. Below 44 px the result is
		// 0, and the drawn list is left as it was.
		int totalPossibleItems = _availableHeight / _itemHeight;
		
		if(totalPossibleItems > 0) {
			int channelCount = _channelNumbers.size();
			_drawnChannels.clear();
			
			// Every number fits, so each one is drawn with its own index.
			if(channelCount <= totalPossibleItems) {
				int index = 0;

				for(String channel: _channelNumbers) {
					ChannelStripItem item = new ChannelStripItem(channel, index);
					_drawnChannels.add(item);
					index ++;
				}
			} else {
				// Example: 25 channels and 10 rows gives step 3, drawing indices 0, 3, …, 24. Each
				// item keeps its index in the full list so a selection maps back to it.
				int step = (channelCount + totalPossibleItems - 1) / totalPossibleItems;

				SpmLogger.LOGString_Error(TAG, "step :" + step);
				// this is to avoid unnecessary loop
				if(step > 0) {

					for (int channelIndex = 0; channelIndex < channelCount; channelIndex += step) {
						String channelNum = _channelNumbers.get(channelIndex);
						ChannelStripItem item = new ChannelStripItem(channelNum, channelIndex);
						_drawnChannels.add(item);
					}
				}
			}
		}
	}

	@Override
    protected void onDraw(Canvas canvas) {
		_paint.setColor(COLOR_BACKGROUND);
		_paint.setStyle(Paint.Style.FILL);

		// The background fills the whole view, padding included.
		canvas.drawRoundRect(_dest, RADIUS, RADIUS, _paint);

		int startX;
		// Serves as the text baseline of the first row and then moves down one row height per
		// item, the same step findOutChannel uses for row tops.
		int startY = getPaddingTop();

        _paint.setTextSize(TEXT_SIZE_DIP);
        _paint.setColor(COLOR_TEXT);
        _paint.setTypeface(Typeface.DEFAULT);
        _paint.setTextAlign(Paint.Align.LEFT);

		for(int i = 0; i < _drawnChannels.size(); i++) {
			final ChannelStripItem item = _drawnChannels.get(i);
			final String channelNum = item.getChannelNumber();

			int availWidth = getWidth() - getPaddingLeft() - getPaddingRight();

			CharSequence s = TextUtils.ellipsize(channelNum, _paint, availWidth, TextUtils.TruncateAt.END);

			float stringLengthFloat = _paint.measureText(s.toString());
			int stringLengthInt = (int) stringLengthFloat;

			// Centers each number within the width left after padding; TextUtils.ellipsize first
			// cuts numbers too wide for that width, ending them with an ellipsis.
			startX = (availWidth - stringLengthInt) / 2;

			canvas.drawText(s.toString(), startX, startY, _paint);

			startY += TEXT_SIZE_DIP + GAP_SIZE_DP;
		}

		if(_drawSelector) {
			_paint.setColor(COLOR_SELECTOR);

			// The highlight is one row tall, spans the full width and is centered on the last
			// touch Y.
			_selectorRect.set(0, _y - (_selectorHeight / 2), getWidth(), _y + (_selectorHeight / 2));
			canvas.drawRoundRect(_selectorRect, RADIUS, RADIUS, _paint);
		}
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        SpmLogger.LOGString(TAG, "_channelStrip onTouchEvent++");
        
        boolean consumed = false;
		// While the strip is hidden every event is left unconsumed, so touches reach the views
		// underneath.
		if(_visible) {

			int action = event.getAction();
			_y = event.getY();

			switch (action) {
				case MotionEvent.ACTION_DOWN:
					// Pressing cancels the pending auto-hide, so the strip stays up while the
					// finger is down.
					removeCallbacks(_runnable);
					_drawSelector = true;
					break;
				case MotionEvent.ACTION_UP:
					// Lifting the finger picks the row under it, reports that row and restarts the
					// hide timer; moves only redraw the highlight.
					_drawSelector = false;
					findOutChannel();
					postHide();
					break;
				case MotionEvent.ACTION_CANCEL:
					_drawSelector = false;
					break;
				case MotionEvent.ACTION_MOVE:
					_drawSelector = true;
					break;
			}

			invalidate();
			consumed = true;
		}
        return consumed;
    }

    private void findOutChannel() {
    	int selectedItemIndex = -1;
    	int totalItems = _drawnChannels.size();

    	if(totalItems != 0) {

			boolean found = false;
			int top = getPaddingTop();

			for (int index = 0; index < totalItems; index++) {
				// Picks the first row whose top lies below the touch Y minus a quarter row.
				// Example: with padding 0 and 44 px rows the slack is 11, so a release at y = 50
				// is compared against 39; row tops run 0 then 44, so row 1 is chosen.
				if (top > (_y - (_itemHeight / 4))) {
					found = true;
					selectedItemIndex = index;
					break;
				}
				top += _itemHeight;
			}

			// A touch below every row selects the last drawn item.
			if (!found) {
				selectedItemIndex = totalItems - 1;
			}

			if (_listener != null) {
				ChannelStripItem item = _drawnChannels.get(selectedItemIndex);

				if (item != null) {
					final String selectedChannelNumber = item.getChannelNumber();
					_listener.onItemSelect(item.getChannelIndex(), selectedChannelNumber);
				}
			}
		} else {
    		SpmLogger.LOGString(TAG, "No channels to draw");
		}
	}

    /**
     * New numbers are appended to any already held, since the field starts as an empty list and
     * close only clears it. The strip appears only when the total exceeds the minimum from
     * SBOptionalFeatures, and it then schedules its own hide.
     */
    public void setChannelNumbersAndShow(ArrayList<String> channelList) {
		if (_channelNumbers == null) {
			_channelNumbers = channelList;
		} else {
			_channelNumbers.addAll(channelList);
		}
		int minChannelsCountRequiredToShow = SBOptionalFeatures.getsetEPGChannelStripShowMinHeight();
        if(_channelNumbers.size() > minChannelsCountRequiredToShow) {

            onStripUpdate();
            invalidate();
            _dataSet = true;
            setVisibility(VISIBLE);
            show();
            postHide();
        }
    }

    public void show() {
		if(_dataSet) {
			// Cancels a pending hide even when the strip is already visible, so repeated show
			// calls keep it up.
			removeCallbacks(_runnable);

			if (!_visible) {
				setVisibility(VISIBLE);
				_visible = true;

				AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
				alphaAnimation.setDuration(DURATIN_ANIMATION);
				// FillAfter keeps the final alpha once the animation ends.
				alphaAnimation.setFillAfter(true);
				alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {

					}
				});

				startAnimation(alphaAnimation);
			}
		}
    }

    public void hide() {
    	if(_dataSet && _visible) {
			AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
			alphaAnimation.setDuration(DURATIN_ANIMATION);
			alphaAnimation.setFillAfter(true);

			alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Visibility becomes GONE only after the fade completes, while _visible was
					// already cleared when the fade began.
					setVisibility(GONE);
				}
			});

			startAnimation(alphaAnimation);
			_visible = false;
		}

        // The highlight is cleared even when no fade runs.
        _drawSelector = false;
    }

    public void close() {
        hide();
        // Clearing _dataSet after hide lets the fade start first; after that, show and hide do
        // nothing until new numbers are set.
        _dataSet = false;
        _channelNumbers.clear();
        _drawSelector = false;
    }

	public void postHide() {
		// Each call replaces _runnable, so only the most recently posted hide can be cancelled
		// through this field.
		_runnable = new Runnable() {
			public void run() {
				hide();
			}
		};
		postDelayed(_runnable, DELAY_HIDE);
	}

	/**
	 * Pairs a drawn number with its position in the full number list.
	 */
	private class ChannelStripItem {
        private String _channelNumber;

        public ChannelStripItem(String channelNumber, int index) {
            this._channelNumber = channelNumber;
            _channelIndex = index;
        }

        public String getChannelNumber() {
            return _channelNumber;
        }

        public int getChannelIndex() {
            return _channelIndex;
        }

        private int _channelIndex;
    }
}
