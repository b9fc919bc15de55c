/*
 * Builds a list screen of boxes and reports the user's choice through IBoxDiscoveryInterface.
 * setBoxSelectListener must be called before either loadDirectoryScreen overload, because both
 * read the stored activity at once. One overload fills the shared _dirBoxes list from the LAN
 * discovery singleton, keeping only boxes whose product id is SE_SBIL_PRODUCT_ID_INTREPID; the
 * other copies a caller-supplied list. IconicAdapter and its ViewHolder read _dirBoxes and
 * _dirRowLayoutId from the outer instance, so each row and click maps back to the same list.
 * Cancel and back buttons report null to the listener, and a row tap reports the box at that row.
 */
package com.renvito.slingPlayer.C2P2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvito.slingPlayer.Utilities.SpmAppUtils;
import com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface;
import com.renvito.slingPlayer.controlWrapper.SpmSacLanBoxDiscovery;
import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmSac.SpmSlingBox;

import java.util.ArrayList;

public class SpmC2P2BoxListView implements ISBGenericDialogInterface {
	/*
	 * Box Select Dialog
	 */
	public static final int REQ_CODE_BOXSELECT = 257;
	/**
	 * Log tag constant; nothing else in this class reads it.
	 */
	private static final String TAG = "SpmC2P2BoxLanDiscovery";
	private Activity _parentActivity = null;
	/**
	 * Shared by both loaders, the adapter's getView and the row click handlers; each load replaces
	 * its contents.
	 */
	ArrayList<SpmSlingBox> _dirBoxes = new ArrayList<SpmSlingBox>();
	private IBoxDiscoveryInterface _listener = null;
	/**
	 * -1 marks that no caption was passed to the constructor, so the loaders fall back to the
	 * default directory label.
	 */
	private int _listCaptionStringID = -1;
	/**
	 * Set by each loader before the adapter is built, since the adapter's super constructor and
	 * getView both inflate this layout.
	 */
	private int _dirRowLayoutId = -1;

	/*
	 * Constructor
	 */
	public SpmC2P2BoxListView() {

	}

	/**
	 * Constructor for directory activity
	 **/
	public SpmC2P2BoxListView(int a_ListCaptionStringID) {
		_listCaptionStringID = a_ListCaptionStringID;
	}

	/**
	 *	Set the Box select listener
	 *
	 * @param a_Activity
	 * @param a_Listener
     */
	public void setBoxSelectListener(Activity a_Activity,
			IBoxDiscoveryInterface a_Listener) {
		_parentActivity = a_Activity;
		_listener = a_Listener;
	}

	/**
	 * Get Intrepid Boxes from list of boxes available
	 *
	 * @param a_SlingBoxes
     */
	private void getIntrepidBoxes(ArrayList<SpmSlingBox> a_SlingBoxes) {
		// A null list adds nothing, leaving _dirBoxes as the caller left it (empty after the clear
		// in loadDirectoryScreen).
		if(a_SlingBoxes != null) {
			for (int i = 0; i < a_SlingBoxes.size(); i++) {
				final SpmSlingBox spmBox = a_SlingBoxes.get(i);
				if (null == spmBox)
					continue;
				// Only boxes with this one product id are kept; null entries and other products
				// are skipped, so the list can be shorter than the discovered set.
				if (SpmSlingBox.eSpmSBProductID.SE_SBIL_PRODUCT_ID_INTREPID == spmBox.getProductId()) {
					_dirBoxes.add(spmBox);
				}
			}
		}
	}

	/**
	 * Reads boxes from the discovery singleton rather than taking a list; the returned view is not
	 * attached to any parent.
	 */
	public View loadDirectoryScreen() {

		_dirRowLayoutId = SpmAppUtils.getFileResourceID(_parentActivity,
				"layout", "dirrow", false);

		LayoutInflater inflater = _parentActivity.getLayoutInflater();
		int spmStandardListLayoutId = SpmAppUtils.getFileResourceID(
				_parentActivity, "layout",
				"directory_view", false);
		View listView = inflater.inflate(spmStandardListLayoutId, null);
		int spmStandardListCaptionId = SpmAppUtils.getFileResourceID(
				_parentActivity, "id",
				"spm_standard_list_caption", false);
		TextView lTextView = (TextView) listView
				.findViewById(spmStandardListCaptionId);
		int canceldirectoryId = SpmAppUtils.getFileResourceID(_parentActivity,
				"id", "cancel_directory", false);

		// Cancel wiring is skipped when the id lookup yields no positive id, so layouts without
		// this button still load.
		if (canceldirectoryId > 0) {
			Button cancelButton = (Button) listView
					.findViewById(canceldirectoryId);
			// Notify the listener with no box when the user cancels
			if (cancelButton != null) {
				cancelButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (_listener != null)
							_listener.onBoxSelected(null);
					}
				});

			}
		}

		// Reuses the variable to look up the back button; both buttons report null, the same as a
		// cancel.
		canceldirectoryId = SpmAppUtils.getFileResourceID(_parentActivity,
				"id", "btn_back_button", false);

		if (canceldirectoryId > 0) {
			ImageButton cancelButton = (ImageButton) listView
					.findViewById(canceldirectoryId);
			// Notify the listener with no box when the user goes back
			if (cancelButton != null) {
				cancelButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (_listener != null) {
							_listener.onBoxSelected(null);

						}
					}
				});

			}
		}

		if (-1 != _listCaptionStringID) {
			lTextView.setText(_listCaptionStringID);
		} else {
			lTextView.setText(R.string.streaming_bar_directory_label);
		}

		final SpmSacLanBoxDiscovery spmSacLanBoxDiscovery = SpmSacLanBoxDiscovery
				.getBoxLanDiscoveryInstance();

		ArrayList<SpmSlingBox> dirInfo = spmSacLanBoxDiscovery
				.getDiscoveredBoxes();
		// Clearing first keeps boxes from an earlier load out of the new list, since
		// getIntrepidBoxes only appends.
		_dirBoxes.clear();
		getIntrepidBoxes(dirInfo);
		IconicAdapter lAdapter = new IconicAdapter(_parentActivity,
				this._dirBoxes);
		int actualListId = SpmAppUtils.getFileResourceID(_parentActivity,
				"id", "actual_list", false);
		ListView lBoxList = (ListView) listView.findViewById(actualListId);
		lBoxList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The index comes from the holder set in getView, which stores the row position,
				// so it indexes _dirBoxes directly.
				IconicAdapter.ViewHolder lvHolder = (IconicAdapter.ViewHolder) view.getTag();
				int lIndex = lvHolder.getIndex();
				final SpmSlingBox boxInfo = _dirBoxes.get(lIndex);
				if (_listener != null)
					_listener.onBoxSelected(boxInfo);
			}
		});

		lBoxList.setAdapter(lAdapter);

		return listView;
	}

	/**
	 * Load directory screen
	 *
	 * @param a_DirInfo
	 * @return
	 */
	public View loadDirectoryScreen(ArrayList<SpmSlingBox> a_DirInfo) {
		_dirRowLayoutId = SpmAppUtils.getFileResourceID(_parentActivity,
				"layout", "dirrow", false);
		LayoutInflater inflater = _parentActivity.getLayoutInflater();

		int spmStandardListLayoutID = SpmAppUtils.getFileResourceID(
				_parentActivity, "layout",
				"directory_view", false);
		View listView = inflater.inflate(spmStandardListLayoutID, null);

		int spmStandardListCaptionID = SpmAppUtils.getFileResourceID(
				_parentActivity, "id",
				"spm_standard_list_caption", false);
		TextView lTextView = (TextView) listView
				.findViewById(spmStandardListCaptionID);
		if (-1 != _listCaptionStringID) {
			lTextView.setText(_listCaptionStringID);
		} else {
			lTextView.setText(R.string.streaming_bar_directory_label);
		}

		int canceldirectoryId = SpmAppUtils.getFileResourceID(_parentActivity,
				"id", "cancel_directory", false);

		if (canceldirectoryId > 0) {
			Button cancelButton = (Button) listView
					.findViewById(canceldirectoryId);
			// Notify the listener with no box when the user cancels
			if (cancelButton != null) {
				cancelButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (_listener != null)
							_listener.onBoxSelected(null);
					}
				});
			}
		}

		canceldirectoryId = SpmAppUtils.getFileResourceID(_parentActivity,
				"id", "btn_back_button", false);

		if (canceldirectoryId > 0) {
			ImageButton cancelButton = (ImageButton) listView
					.findViewById(canceldirectoryId);
			// Notify the listener with no box when the user goes back
			if (cancelButton != null) {
				cancelButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (_listener != null)
							_listener.onBoxSelected(null);
					}
				});
			}
		}

		// The clear empties the old list object before _dirBoxes is pointed at a fresh copy, so
		// later changes to a_DirInfo do not reach the screen.
		_dirBoxes.clear();
		this._dirBoxes = new ArrayList<SpmSlingBox>(a_DirInfo);

		IconicAdapter lAdapter = new IconicAdapter(_parentActivity,
				this._dirBoxes);
		int actualListID = SpmAppUtils.getFileResourceID(_parentActivity,
				"id", "actual_list", false);
		ListView lBoxList = (ListView) listView.findViewById(actualListID);
		lBoxList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				IconicAdapter.ViewHolder lvHolder = (IconicAdapter.ViewHolder) view.getTag();
				int lIndex = lvHolder.getIndex();
				final SpmSlingBox boxInfo = _dirBoxes.get(lIndex);
				if (_listener != null)
					_listener.onBoxSelected(boxInfo);
			}
		});
		lBoxList.setAdapter(lAdapter);

		return listView;
	}

	/**
	 * Accepts every button press for any dialog id and button type by returning true.
	 */
	@Override
	public boolean onButtonClick(int _dialogId, ISBGenericDialogInterface.ButtonType aButtonType) {
		return true;
	}

	class IconicAdapter extends ArrayAdapter<Object> {
		private Activity _context;

		IconicAdapter(Activity context, ArrayList<SpmSlingBox> Objects) {
			// The adapter's item array is a snapshot of the list, while getView reads _dirBoxes by
			// position, so both must hold the same boxes in the same order.
			super(context, _dirRowLayoutId, Objects.toArray());
			_context = context;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			ViewHolder wrapper = null;

			// A new row gets a holder stored as its tag; a recycled row reuses the holder it
			// already carries.
			if (row == null) {
				LayoutInflater inflater = _context.getLayoutInflater();
				row = inflater.inflate(_dirRowLayoutId, null);
				wrapper = new ViewHolder(row);
				row.setTag(wrapper);
			} else {
				wrapper = (ViewHolder) row.getTag();
			}

			{
				SpmSlingBox lInfo = _dirBoxes.get(position);
				String name = lInfo.getBoxName();
				// A null box name leaves the label unchanged, so a recycled row can still show the
				// name from its earlier use.
				if (null != name)
					wrapper.getLabel().setText(name);
			}
			// Stored for the click handler, which reads it back to pick the box; for example,
			// tapping the third row yields index 2.
			wrapper.setIndex(position);

			// Every row shows the same drawable, looked up by name on each getView call.
			int slingboxIntrepidDrawableId = SpmAppUtils.getFileResourceID(
					_parentActivity, "drawable",
					"slingbox_intrepid", false);
			wrapper.getImage().setImageDrawable(
					_parentActivity.getResources().getDrawable(
							slingboxIntrepidDrawableId));
			return (row);
		}

		class ViewHolder {
			int _index = 0;
			private View _baseView = null;
			private TextView _textView = null;
			private ImageView _imageView = null;

			private void setIndex(int a_Index) {
				_index = a_Index;
			}

			private int getIndex() {
				return _index;
			}

			ViewHolder(View a_Base) {
				_baseView = a_Base;
			}

			private TextView getLabel() {
				// The label view is found once per holder and then cached, so recycled rows skip
				// the lookup.
				if (_textView == null) {
					int labelDirID = SpmAppUtils.getFileResourceID(
							_parentActivity, "id",
							"labeldir", false);
					_textView = (TextView) _baseView.findViewById(labelDirID);
				}
				return (_textView);
			}

			ImageView getImage() {
				if (_imageView == null) {
					int labelIconID = SpmAppUtils.getFileResourceID(
							_parentActivity, "id",
							"labelicon", false);
					_imageView = (ImageView) _baseView
							.findViewById(labelIconID);
				}
				return (_imageView);
			}
		}
	}

	/*
	 * Interface for box discovery
	 */
	public interface IBoxDiscoveryInterface {
		/**
		 * Receives the chosen box, or null when the user cancels or goes back.
		 */
		public void onBoxSelected(SpmSlingBox a_SelectedBox);
	}
}
