/*
 * Shows closed-caption rows for one caption window as ImageViews inside a parent view, which the
 * code casts to ViewGroup. handleCCEvent posts each draw event to the handler's thread, where
 * CCEventRunnable dispatches on its command to show, move, hide, clear or clear-all. Each row view
 * is in one of three places: the displayed map while attached to the parent, the hidden map while
 * detached but kept under its resource id, or the free pool for reuse under any id.
 * setParentDimensions sets the offsets and scale factors that turn caption coordinates into parent
 * pixels, so it should run before rows are shown; while the scales are still 0, every row is laid
 * out 0 by 0. cleanUp drops queued events, detaches the rows and nulls the collections.
 */
package com.renvito.slingPlayer.spmControl.streaming.closedCaption;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SpmCCWindowManager 
{
	private static final String _TAG          					= "SpmCCWindow";
	
	/**
	 * Only stored and returned by getWindowId; nothing in this class acts on it.
	 */
	private int _windowId   									= 0;
	
	/**
	 * Offsets added to an event's caption coordinates before they are multiplied by the scale
	 * factors.
	 */
	private float _xPos 										= 0;
	private float _yPos 										= 0;
	/**
	 * Ratios of parent size to caption size; 0 until setParentDimensions runs.
	 */
	private float _scaleWidth  									= 0;
	private float _scaleHeight 									= 0;
	
	private View _parentView									= null;
	private Context _context									= null;
	private Handler _handler									= null;

	
	/**
	 * Detached views kept for reuse; getImageView takes from here before creating a new ImageView.
	 */
	private ArrayList<ImageView> _freeCCRows				    = null;
	/**
	 * Views attached to the parent, keyed by the event resource id.
	 */
	private HashMap<Integer, ImageView> _displayedCCRows  		= new HashMap<Integer, ImageView>();
	/**
	 * Views removed from the parent by hideCCRow but kept so a later show with the same id can
	 * reattach them.
	 */
	private HashMap<Integer, ImageView> _hiddenCCRows  			= new HashMap<Integer, ImageView>();
	
	SpmCCWindowManager(Context a_Context, View a_ParentView, Handler a_handler, int a_WindowId)
	{	
		_parentView  = a_ParentView;
		this._context = a_Context;
		this._windowId = a_WindowId;
		this._handler = a_handler; 

		// The free pool is created here, while the two maps are created with their declarations.
		_freeCCRows = new ArrayList<ImageView>(); 
	}
	
	public int getWindowId() {
		
		
		return this._windowId;
	}
	
	/**
	* setParentDimensions
	*     Defines the position of the parent and the scale from CC to parent dimensions.
	* @return None
	* @throws Nothing
	*/
	public void setParentDimensions(int aXPos, int aYPos, int a_ParentWidth, int a_ParentHeight, int a_CCWidth, int a_CCHeight) {
		 
		// The float cast keeps the fraction: a parent width of 700 over a caption width of 640
		// gives 1.09375 instead of 1. A caption size of 0 yields Infinity or NaN rather than an
		// exception.
		_scaleWidth = ((float)a_ParentWidth)/a_CCWidth;
		_scaleHeight =((float) a_ParentHeight)/a_CCHeight;
		_xPos = aXPos;
		_yPos = aYPos;
		SpmLogger.LOGString(_TAG, "setParentDimensions ++ _scaleWidth = " + _scaleWidth + " _scaleHeight = " + _scaleHeight);
	}
	
	/*
	 Clean up of the resources
	*/
	synchronized void cleanUp() {
		
		
		// Drops every queued CCEventRunnable, so no event posted before cleanUp renders
		// afterwards; with the handler null, handleCCEvent logs and drops new events.
		if(_handler != null) {
			_handler.removeCallbacksAndMessages(null);
		}
		_handler = null;

		if(_displayedCCRows != null) {

			// Displayed rows are detached from the parent before the map is cleared, so no caption
			// stays on screen.
			if(_parentView != null) {
				for (Map.Entry<Integer, ImageView> entry : _displayedCCRows.entrySet()) {

					ImageView iv = entry.getValue();
					if(iv != null) {
						//Remove from the view
						((ViewGroup)_parentView).removeView(iv);
					}
				}
			}

			_displayedCCRows.clear();
		}
		
		
		
		_displayedCCRows = null;

		if(_hiddenCCRows != null) {

			if(_parentView != null) {
				for (Map.Entry<Integer, ImageView> entry : _hiddenCCRows.entrySet()) {

					ImageView iv = entry.getValue();
					if(iv != null) {
						//Remove from the view
						((ViewGroup)_parentView).removeView(iv);
						}
					}
				}
			
			_hiddenCCRows.clear();

		}
		// Once the maps and pool are null, the runnable's methods find them null and log.
		_hiddenCCRows = null;

		if(_freeCCRows != null) {
			_freeCCRows.clear();
		}
		_freeCCRows = null;
		
		_context = null;
		// Releases the context and parent references; clearAllCCRow logs and does nothing once the
		// parent is null.
		_parentView = null;
	}
	
	/**
	* handleCCEvent
	*    Posts a runnable for rendering the draw event on the handler's thread.
	* @param SpmCCDrawEvent
	* @return None
	* @throws Nothing
	*/
	public synchronized void handleCCEvent(SpmCCDrawEvent a_CCDrawEvent) {
		
		// A null event is logged and dropped rather than posted.
		if((_handler != null) && (a_CCDrawEvent != null)) {
			_handler.post(new CCEventRunnable(a_CCDrawEvent));
		} else {
			SpmLogger.LOGString(_TAG, "ccDisplay: handleCCEvent is null!!");
		}

	}

	/**
	 * CCEventRunnable
	 *     Run able for posting the CC draw event on the UI thread.
	 *     run() contains the actual logic for rendering. 
	 * 
	 */
	class CCEventRunnable implements Runnable {
		/**
		 * The event captured when it was posted; every command method reads its fields.
		 */
		SpmCCDrawEvent m_CCDrawCommand = null;
		CCEventRunnable(SpmCCDrawEvent a_CCDrawCommand) {
			m_CCDrawCommand = a_CCDrawCommand;
		}
		
		/*
		 * Based on the command type, invoke the appropriate command 
		 */
		public void run() {
			
			if(m_CCDrawCommand != null) {
				SpmLogger.LOGString(_TAG, "ccDisplay: Received CCDrawEvent: " + m_CCDrawCommand.getDrawCommand() + " : " + m_CCDrawCommand.getResourceId());
				
				// E_Resource_Cmd_None is skipped, and a command matching none of the branches
				// below does nothing.
				if(SpmCCDrawEvent.ccDrawCommand.E_Resource_Cmd_None != m_CCDrawCommand.getDrawCommand()) { 
					
					if(SpmCCDrawEvent.ccDrawCommand.E_Resource_Cmd_Clear == m_CCDrawCommand.getDrawCommand()) { 
						clearCCRow();
					} else if(SpmCCDrawEvent.ccDrawCommand.E_Resource_Cmd_ClearAll == m_CCDrawCommand.getDrawCommand()) {
						clearAllCCRow();
					} else if(SpmCCDrawEvent.ccDrawCommand.E_Resource_Cmd_Show == m_CCDrawCommand.getDrawCommand()) {
						showCCRow();
					} else if(SpmCCDrawEvent.ccDrawCommand.E_Resource_Cmd_Move == m_CCDrawCommand.getDrawCommand()) {
						moveCCRow();
					} else if(SpmCCDrawEvent.ccDrawCommand.E_Resource_Cmd_Hide == m_CCDrawCommand.getDrawCommand()) {
						hideCCRow();
					}

				}
			
			} else {
				SpmLogger.LOGString(_TAG, "ccDisplay: Received CCDrawEvent: m_CCDrawCommand is NULL");
			}
		}
		
		/*
		 * Command: Show Image
		 */
		private void showCCRow() {
			
			if(m_CCDrawCommand != null) {

				ImageView iVOverlapping = null;
				int aZOrder  = 0;
				// A positive overlapping id asks for the new row to be inserted at that row's
				// child index. For example, if the overlapping view is child 3, the new row goes
				// in at index 3, shifting the overlapping one to 4, so it is drawn after the new
				// row.
				if(m_CCDrawCommand.getOverlappingResourceId() > 0) {
                    //Is this mapped to any Displayed one 
					if(_displayedCCRows != null) {
						iVOverlapping = _displayedCCRows.get(m_CCDrawCommand.getOverlappingResourceId());
					}
					//Is in the hidden one
					if((iVOverlapping == null) && (_hiddenCCRows != null)) {
						iVOverlapping = _hiddenCCRows.get(m_CCDrawCommand.getOverlappingResourceId());
					}

					if((iVOverlapping != null) && (_parentView != null)) {
					   
						//Get the z-order for that
						aZOrder = ((ViewGroup)_parentView).indexOfChild(iVOverlapping);
						// indexOfChild gives -1 for a hidden, detached view; that is clamped to 0,
						// and 0 means append on top.
						if(aZOrder <= 0) {
							aZOrder = 0;
						}
					}
				}

				// A hidden view with this resource id is reattached with fresh layout params and
				// keeps its old bitmap, so the event's pixel buffer is not read. Only otherwise is
				// a pooled or new view filled from the buffer.
				if(true == unHideImage(aZOrder)) {
					SpmLogger.LOGString_Error(_TAG, "displayCCRow: unhide: " + m_CCDrawCommand.getResourceId());
				} else {
					ImageView iV = getImageView();
					Bitmap ccRowBitmp = getBitmap();
					RelativeLayout.LayoutParams layoutParams = getLayoutParams();

					showImageView(iV, ccRowBitmp, layoutParams, aZOrder);
					_displayedCCRows.put(m_CCDrawCommand.getResourceId(), iV);
					SpmLogger.LOGString_Error(_TAG, "displayCCRow: show: " + m_CCDrawCommand.getResourceId());
				}
			} else {
				SpmLogger.LOGString_Error(_TAG, "displayCCRow: Display row cache is null!!");
			}

		}

		/*
		 * Command: Move Image
		 */

		private void moveCCRow() {

			if(m_CCDrawCommand != null) {
				if(_displayedCCRows != null ) {
					// Only displayed rows can move; a move for a hidden or unknown id is logged
					// and ignored.
					ImageView iV = _displayedCCRows.get(m_CCDrawCommand.getResourceId());

					if(iV != null) {
						moveImageView(iV);
					} else {
						SpmLogger.LOGString_Error(_TAG, "cache doesnt have view corresponding to moveCommand: show: " + m_CCDrawCommand.getResourceId());
					}
				}	
			} else {
				SpmLogger.LOGString_Error(_TAG, "moveCCRow: Display row cache is null!!");
			}

		}

		/*
		 * Command: Clear Image
		 */

		private void clearCCRow() {

			ImageView iV = null;
			if(_displayedCCRows != null ) {
				// The displayed map is searched first, then the hidden map; the view found is
				// detached and returned to the free pool.
				iV = _displayedCCRows.remove(m_CCDrawCommand.getResourceId());
			} else {
				SpmLogger.LOGString_Error(_TAG, "clearCCRow: Display row cache is null!!");
			}

			if((iV == null) && (_hiddenCCRows != null)) {
				SpmLogger.LOGString_Error(_TAG, "clearCCRow: Hidden row cache..");

				iV = _hiddenCCRows.remove(m_CCDrawCommand.getResourceId());
			}
			if((iV != null) && (_parentView != null)) {
				SpmLogger.LOGString_Error(_TAG, "clearCCRow: clear: " + m_CCDrawCommand.getResourceId());
				((ViewGroup)_parentView).removeView(iV);
				_freeCCRows.add(iV);
			} else {
				SpmLogger.LOGString_Error(_TAG, "clearCCRow: no image view for " + m_CCDrawCommand.getResourceId() + " !!");
			}
		}

		/*
		 * Command: Clear all
		 */
		private void clearAllCCRow() {

			// With no parent, neither map is touched, so their views stay out of the free pool.
			if(_parentView != null) {
				if(_displayedCCRows != null ) {
					for (Map.Entry<Integer, ImageView> entry : _displayedCCRows.entrySet()) {

						ImageView iv = entry.getValue();
						if(iv != null) {
							//Remove from the view
							((ViewGroup)_parentView).removeView(iv);
							//Put it into the pool of empty rows
							_freeCCRows.add(iv);
						}
					}
					_displayedCCRows.clear();
				} else {
					SpmLogger.LOGString_Error(_TAG, "clearAllCCRow: Display row cache is null!!");
				}


				if(_hiddenCCRows != null) {
					for (Map.Entry<Integer, ImageView> entry : _hiddenCCRows.entrySet()) {
						ImageView iv = entry.getValue();
						if(iv != null) {
							//Remove from the view
							((ViewGroup)_parentView).removeView(iv);
							//Put it into the pool of empty rows
							_freeCCRows.add(iv);
						}
					}
					_hiddenCCRows.clear();
				}else {
					SpmLogger.LOGString_Error(_TAG, "clearAllCCRow: Hidden row cache is null!!");
				}
			} else {
				SpmLogger.LOGString_Error(_TAG, "clearAllCCRow: Parent view is null!!");

			}
		}

		/*
		 * Hide Image
		 */

		private void hideCCRow() {
			 ImageView iV = null;
			if(_displayedCCRows != null ) {
				// Only a displayed row can be hidden. It is detached but stays keyed by its id, so
				// a later show for that id restores it without building a new bitmap.
				iV = _displayedCCRows.remove(m_CCDrawCommand.getResourceId());
			} else {
				SpmLogger.LOGString_Error(_TAG, "hideCCRow: Display row cache is null!!");
			}
			
			if((iV != null) && (_hiddenCCRows != null)  && (_parentView != null)) {
				SpmLogger.LOGString_Error(_TAG, "hideCCRow: hide: " + m_CCDrawCommand.getResourceId());
				((ViewGroup)_parentView).removeView(iV);
				_hiddenCCRows.put(m_CCDrawCommand.getResourceId(), iV);
			} else {
				SpmLogger.LOGString_Error(_TAG, "hideCCRow: no image view for " + m_CCDrawCommand.getResourceId() + " !!");
			}
		}

		/*
		 * Re-adds a previously hidden row to the parent; returns true if one was found
		 */

		private boolean unHideImage(int aZOrder) {
			boolean hidden = false;
			ImageView iV = null;
			if(_hiddenCCRows != null ) {
				iV = _hiddenCCRows.remove(m_CCDrawCommand.getResourceId());
			} else {
				SpmLogger.LOGString_Error(_TAG, "unHideImage: Hidden row cache is null!!");
			}
			
			if((iV != null) && (_displayedCCRows != null)  && (_parentView != null)) {
				SpmLogger.LOGString_Error(_TAG, "unHideImage: unhide: " + m_CCDrawCommand.getResourceId());

				RelativeLayout.LayoutParams layoutParams = getLayoutParams();
				// Index 0 appends the view at the end of the parent's children; a positive index
				// inserts it there.
				if(aZOrder > 0) {
					((ViewGroup)_parentView).addView(iV, aZOrder, layoutParams);
				} else {
					((ViewGroup)_parentView).addView(iV, layoutParams);
				}
				_displayedCCRows.put(m_CCDrawCommand.getResourceId(), iV);
				hidden = true;
			} else {
				SpmLogger.LOGString_Error(_TAG, "unHideImage: no image view for " + m_CCDrawCommand.getResourceId() + " !!");
			}
			
			return hidden;
		}
		
		/*
		 * Get an available ImageView 
		 */
		private ImageView getImageView() {
		   ImageView row = null; 

		   if(_freeCCRows != null ) {
			  if(_freeCCRows.size() > 0) {
				  // Reuses the first pooled view; a new one is created with the stored context
				  // only when the pool is empty.
				  row = _freeCCRows.remove(0);
				  
			  } else {
				  row = new ImageView(_context);

			  }
		   } else {
			   SpmLogger.LOGString_Error(_TAG, "getImageView: Free rows pool is null!!");
		   }

		   return row;
		}
		
		/*
		 * Builds an ARGB bitmap from the event's pixel buffer
		 */
		
		private Bitmap getBitmap() {
			
			int[] imageBuffer = m_CCDrawCommand.getImageBuffer();
			Bitmap bm = null;
			if(imageBuffer != null) {
				int imgHeight = m_CCDrawCommand.getImageHeight();
				int imgWidth = m_CCDrawCommand.getImageWidth();
				Bitmap.Config config = Bitmap.Config.ARGB_8888;

				// Treats the buffer as width times height ARGB_8888 pixels in rows;
				// Bitmap.createBitmap throws IllegalArgumentException if the array is shorter than
				// width times height.
				bm =  Bitmap.createBitmap(imageBuffer, imgWidth, imgHeight, config);	
				if(bm == null) {
					SpmLogger.LOGString_Error(_TAG, "getBitmap: creation has failed!!");
				}
			} else {
				SpmLogger.LOGString_Error(_TAG, "getBitmap: bitmap is null!!");
			}

			return bm;  
		}
		
		/*
		 * Scales the event's size and position into layout params for the parent
		 */

		private RelativeLayout.LayoutParams getLayoutParams() {
			RelativeLayout.LayoutParams imageLayoutParams = null;
			if(m_CCDrawCommand != null) {
				int imgHeight = m_CCDrawCommand.getImageHeight();
				int imgWidth = m_CCDrawCommand.getImageWidth();

				int imgWidthDp;
				int imgHeightDp;
				// Sizes truncate toward zero: a 101-unit-wide image at scale 1.5 gives 151 pixels,
				// not 151.5.
				imgWidthDp = (int)(imgWidth * _scaleWidth);
				imgHeightDp = (int)(imgHeight * _scaleHeight);

				imageLayoutParams = new RelativeLayout.LayoutParams(imgWidthDp, imgHeightDp);

				// The offset is added before scaling: x 10 with _xPos 5 at scale 2.0 gives a left
				// margin of 30.
				int imgXPosDp = (int) ((m_CCDrawCommand.getImageXPosition() + _xPos) * _scaleWidth);
				int imgYPosDp = (int) ((m_CCDrawCommand.getImageYPosition() + _yPos) * _scaleHeight);

				imageLayoutParams.setMargins(imgXPosDp, imgYPosDp, 0, 0);

				SpmLogger.LOGString_Error(_TAG, "getLayoutParams: " + imgXPosDp + ", " + imgYPosDp + ", " + imgWidthDp + ", " + imgHeightDp);
			} else {
				SpmLogger.LOGString_Error(_TAG, "getLayoutParams: m_CCDrawCommand is null!!");
			}
			
			return imageLayoutParams;
		}
		
		/*
		 * Adds the row to the parent at the given z-order and sets its bitmap
		 */
		void showImageView(ImageView aIv, Bitmap aBm, RelativeLayout.LayoutParams aLayoutParams, int aZorder) {
			if((aIv != null) && (aBm != null) && (aLayoutParams != null)) {

				// Clears any animation left on a recycled view so it does not replay when the view
				// is attached.
				aIv.setAnimation(null);
				if(aZorder > 0) {
					((ViewGroup)_parentView).addView(aIv, aZorder, aLayoutParams);
				} else {
					((ViewGroup)_parentView).addView(aIv, aLayoutParams);
				}

				aIv.setImageBitmap(aBm); 
				// FIT_XY stretches the bitmap to the scaled layout size, which need not match the
				// bitmap's own pixel size.
				aIv.setScaleType(ImageView.ScaleType.FIT_XY);

			} else {
				SpmLogger.LOGString_Error(_TAG, "displayImageView: ImageView or Bitmap or Layout is null!!");
			}

		}

		
		/*
		 * Moves the row to its new position, animated when an animation time is given;
		 * otherwise stops any running animation
		 */
		
		void moveImageView(ImageView aIv) {

			if(aIv != null) {
				if(m_CCDrawCommand.getAnimationTime() > 0) {

					// A move position of -1 on either axis skips the whole move, so the layout is
					// not updated either.
					if ((m_CCDrawCommand.getMoveImageXPosition() != -1) && (m_CCDrawCommand.getMoveImageYPosition() != -1)) 
					{
						//Translate the View by the animation time
						float delX = m_CCDrawCommand.getImageXPosition() - m_CCDrawCommand.getMoveImageXPosition();
						float delY = m_CCDrawCommand.getImageYPosition() - m_CCDrawCommand.getMoveImageYPosition();

						SpmLogger.LOGString(_TAG, "move from Y " + m_CCDrawCommand.getMoveImageYPosition() + "to Y` = " + m_CCDrawCommand.getImageYPosition() +" resource id = " + m_CCDrawCommand.getResourceId());
						RelativeLayout.LayoutParams rlayoutParams = (RelativeLayout.LayoutParams)aIv.getLayoutParams();

						int imgXPosDp = (int) ((m_CCDrawCommand.getImageXPosition() + _xPos) * _scaleWidth);
						int imgYPosDp = (int) ((m_CCDrawCommand.getImageYPosition() + _yPos) * _scaleHeight);

						// The view's layout jumps straight to the target; the animation below only
						// draws it sliding there from the source.
						rlayoutParams.setMargins(imgXPosDp, imgYPosDp, 0, 0 );

						aIv.setLayoutParams(rlayoutParams);
						
						// Truncated to whole pixels and then held as float for TranslateAnimation.
						delX = (int)(_scaleWidth * delX);
						delY = (int)(_scaleHeight * delY);

						// The animation starts at minus the delta and ends at 0. For a source Y of
						// 100, a target Y of 80 and a scale of 2, delY is -20, scaled to -40, so
						// the view starts 40 pixels below its new spot (the old one) and rises.
						TranslateAnimation anim=new TranslateAnimation(-delX, 0, -delY, 0);
						anim.setDuration(m_CCDrawCommand.getAnimationTime());
						
						anim.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {

							}
							@Override
							public void onAnimationRepeat(Animation animation) {

							}
							@Override
							public void onAnimationEnd(Animation animation) {

								SpmLogger.LOGString(_TAG, "onAnimationEnd  resID = " + m_CCDrawCommand.getResourceId() );

							}
						});

						aIv.startAnimation(anim);
					}
				} else {
					
					// With no animation time, any running animation is cancelled and removed, so
					// the view snaps to its current layout position; the layout params are left
					// unchanged here.
					Animation anim= aIv.getAnimation();
					
					boolean animDone = true;
					if(anim != null) {
						animDone = anim.hasEnded();
					}
					SpmLogger.LOGString(_TAG, "AnimDone ImageView resourceId = " + m_CCDrawCommand.getResourceId() + " animationCompleted = " + animDone);

					if(anim != null) {
						anim.cancel();
						anim.reset();
					}
					
					
					aIv.setAnimation(null);
				}

			} else {
				SpmLogger.LOGString_Error(_TAG, "displayImageView: ImageView is null!!");
			}

		}
		
	}
	
	/*
	 * SpmCCRow Class
	 */
	class SpmCCRow {
		
		/**
		 * Pairs a draw event with the ImageView that shows it.
		 */
		SpmCCDrawEvent _ccDrawEvent	 		= null;
		ImageView _ccImageView    			= null;


	}

}
