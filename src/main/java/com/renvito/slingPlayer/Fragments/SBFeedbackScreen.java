/*
 * Fragment that collects user feedback: a subject chosen from a spinner plus free text, returned
 * to the hosting container through _activityCallback in the shared _fragmentData bundle.
 * getInstance attaches an arguments bundle with the layout, button, text and empty-message
 * resource ids and the starting subject index. onCreateView reads these, inflates the layout and
 * wires the send button, the spinner and an optional back button. Sending non-empty text reports
 * op-result RESULT_OK with the text, the subject label and its mapped category. Empty text opens a
 * dialog instead, and the back button reports RESULT_CANCELED.
 */
package com.renvito.slingPlayer.Fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.renvito.slingPlayer.Utilities.SpmAppUtils;
import com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface;
import com.renvito.slingPlayer.Widgets.Dialogs.SpmGenericDialogFragment;
import com.renvito.slingPlayer.Widgets.SpmGenericDialogsProvider;
import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

import java.util.Vector;

/**
 * The Feedback screen to display different Feedback categories to user
 *
 * 
 */
@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class SBFeedbackScreen extends SpmBaseFragment implements OnClickListener,ISBGenericDialogInterface{

	public static final String _TAG = "SBFeedbackScreen"; 
	private Button _sendButton = null;
	private EditText _feedbackTextView = null;
	private Spinner _spinner = null;
	private int _feedbackLayoutId  = 0;
	private int _feedbackOkId  = 0;
	private int _feedbackTextId =  0;
	private int _feedbackEmptyId  = 0;
	/**
	 * Spinner position of the chosen subject. initResoureIds replaces it with the arguments value
	 * and each selection replaces it again; it indexes the category list.
	 */
	private int _selectedSubjectPositionIndex =  -1 ;
	/**
	 * Label of the selected spinner row; stays null until the spinner reports a selection.
	 */
	private String _selectedSubjectText = null;
	

	/**
	 * Category for each spinner position, filled by initialiseMappedValues.
	 */
	private Vector<String>  _subjectFeedBackMappedValues = new Vector<String>(); 
	
	/**
	 * Bundle Id for Layout
	 */
	public static final String FEEDBACK_LAYOUT_ID = "Feedback_Layout_Id"; 
	
	/**
	 * Bundle Id for text for button
	 */
    public static final String FEEDBACK_OK_ID = "Feedback_String_OK_Id";
    
    /**
     * Bundle Id for Dialog text when it is empty 
     */
    public static final String FEEDBACK_EMPTY_ID = "Feedback_Empty_Id";

    /**
     * Bundle Id for the index of Subject spinner
     */
    public static final String FEEDBACK_SELECTED_SUBJECT_INDEX = "Feedback Subject selected";
    
    
    /**
     * Bundle Id for text for cancel button
     */
    public static final String FEEDBACK_CANCEL_ID = "Feedback_String_Cancel_Id";
	
	/**
	 * Bundle Id for EditText view 
	 */
	public static final String FEEDBACK_TEXT_ID = "Feedback_Text_Id";
	
	/**
	 * Bundle Id for String that tells that Feedback provided
	 */
	public static final String FEEDBACK_PROVIDE_ID = "Feedback_Provide_Id";
	
	 public static final String FEEDBACK_SUBJECT_CATEGORY_CONNECTING = "Connecting to your Slingbox";
	 
	 public static final String FEEDBACK_SUBJECT_CATEGORY_SAC = "Sling Accounts";
	 
	 public static final String FEEDBACK_SUBJECT_CATEGORY_REMOTE  = "On-screen remote control";
	 
	 public static final String FEEDBACK_SUBJECT_CATEGORY_INSTALLATION = "SlingPlayer Mobile Installation";
	 
	 public static final String FEEDBACK_SUBJECT_CATEGORY_GENERAL = "General Questions";

    /**
     * Bundle Id for Feedback Text
     */
    public static final String FEEDBACK_TEXT = "Feedback Text";

    /**
     * Bundle Id for Feedback Subject
     */
    public static final String FEEDBACK_SUBJECT_TEXT = "Feedback Subject Text";
    
    /**
     * Bundle and Intent key for the category mapped from the subject position.
     */
    public static final String FEEDBACK_SUBJECT_TEXT_MAP = "Feedback Subject Text Map";

	/**
	 * Returns Instance of {@link SBFeedbackScreen} with{@link Bundle} that can be used to initialize 
	 * the fragment's varies <br> IDs like Layout ID
	 * @return {@link SBFeedbackScreen}
	 * 
	 */
	public static SBFeedbackScreen getInstance(final Bundle aBundle)
	{
		// The bundle is stored as the fragment arguments so initResoureIds can read it when the
		// view is created.
		SBFeedbackScreen  feedbackScreen = new SBFeedbackScreen();
		feedbackScreen.setArguments(aBundle); 
		return feedbackScreen;
	}
	

	/**
	 * @{inheritDoc}
	 */
	@Override
	public View  onCreateView(LayoutInflater inflater, ViewGroup container , Bundle savedInstanceState)
	{
		View mainView = null;
		
		// Without an arguments bundle nothing is inflated and null is returned as the view.
		if(true == initResoureIds())
		{
			mainView = inflater.inflate(_feedbackLayoutId,null);
			
			try
			{
					 
				_sendButton= (Button) mainView.findViewById(_feedbackOkId);
				if(_sendButton == null)
				{
					// A missing send button jumps to the catch below, so the rest of the wiring is
					// skipped; the inflated view is still returned.
					throw new NoSuchFieldException();
				}
				
				_sendButton.setOnClickListener(this);
				
				_feedbackTextView = (EditText)mainView.findViewById(_feedbackTextId);
				
    			// The spinner id is resolved by resource name at run time.
    			final int feedbackSpinnerId = SpmAppUtils.getFileResourceID(this.getActivity(),
                        "id",
                        "feedback_spinner",
                        false);
    			
    			_spinner = (Spinner) mainView.findViewById(feedbackSpinnerId);
    			
    			// The category list must be filled before any send, because onClick indexes it by
    			// spinner position.
    			initialiseMappedValues();
    			
    			setSpinnerAdapter();
    			
                final int backId = SpmAppUtils.getFileResourceID(this.getActivity(),
                        "id",
                        "btn_back_button",
                        false);

                // Only a non-negative id is looked up, and the button is wired only if the layout
                // contains it.
                if (-1 < backId) {
                    View backView = mainView.findViewById(backId);
                    if (backView != null) {
                        backView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(_activityCallback != null && _fragmentData != null)
                                {
                                	// Back reports cancellation in the shared bundle; nothing
                                	// happens when no callback or bundle is set.
                                	_fragmentData.putInt("op-result", Activity.RESULT_CANCELED);
                                	_activityCallback.onFragmentInteraction(SBFeedbackScreen.this, _fragmentData);
                                }
                            }
                        });
                    }
                }

			}
			catch(NoSuchFieldException e)
			{
				SpmLogger.LOGString_Error(_TAG, "onCreate - NoSuchFieldException");
				e.printStackTrace();
			}
		}
		else
		{
			SpmLogger.LOGString_Error(_TAG, "Failed to get the resource Ids");
		}
		
		// Null when the arguments were missing.
		return mainView;
	}
	
	// Category for each subject spinner position
	private void initialiseMappedValues() {
        // Ten entries, one per spinner position: 0-2 connecting, 3 accounts, 4 remote, 5
        // installation, 6-9 general. A second onCreateView appends another ten, but positions 0-9
        // keep the same values.
        if (_subjectFeedBackMappedValues != null) {
             _subjectFeedBackMappedValues.add(FEEDBACK_SUBJECT_CATEGORY_CONNECTING);
             _subjectFeedBackMappedValues.add(FEEDBACK_SUBJECT_CATEGORY_CONNECTING);
             _subjectFeedBackMappedValues.add(FEEDBACK_SUBJECT_CATEGORY_CONNECTING);
             _subjectFeedBackMappedValues.add(FEEDBACK_SUBJECT_CATEGORY_SAC);
             _subjectFeedBackMappedValues.add(FEEDBACK_SUBJECT_CATEGORY_REMOTE);
            _subjectFeedBackMappedValues.add(FEEDBACK_SUBJECT_CATEGORY_INSTALLATION);
            _subjectFeedBackMappedValues.add(FEEDBACK_SUBJECT_CATEGORY_GENERAL);
            _subjectFeedBackMappedValues.add(FEEDBACK_SUBJECT_CATEGORY_GENERAL);
            _subjectFeedBackMappedValues.add(FEEDBACK_SUBJECT_CATEGORY_GENERAL);
            _subjectFeedBackMappedValues.add(FEEDBACK_SUBJECT_CATEGORY_GENERAL);
        } else {
            SpmLogger.LOGString_Error(_TAG, "Feedback subject vector is null!!");
        }
    }
	
	private void setSpinnerAdapter() {
		
		// Position i of feedback_subject_array pairs with entry i of the category list, so the two
		// must stay in the same order.
		final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				  this.getActivity(), R.array.feedback_subject_array, android.R.layout.simple_spinner_item);
		
        adapter.setDropDownViewResource(R.layout.feedback_spinner_item);
        
        if(_spinner != null)
        {
        	_spinner.setAdapter(adapter);
        	// Starts on the index from the arguments, or 0 when that key was absent.
        	_spinner.setSelection(_selectedSubjectPositionIndex);
        	_spinner.setOnItemSelectedListener(new SubjectSpinnerClickListener());
        }
                
	
    }
	
	private class SubjectSpinnerClickListener implements OnItemSelectedListener{
		/**
		 * @{inheritDoc}
		 */
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) 
			{
				_selectedSubjectPositionIndex = pos;
				// The row view is cast to TextView, which holds for the simple_spinner_item layout
				// used by the adapter.
				_selectedSubjectText = ((TextView)view).getText().toString();
				SpmLogger.LOGString(_TAG,"Item " + _selectedSubjectText);
			}
		/**
		 * @{inheritDoc}
		 * This api need to be overridden while implementing {@link OnItemSelectedListener}
		 * @param parent
		 * 
		 */
		@Override
	    public void onNothingSelected(AdapterView<?> parent) 
        {
		    // When nothing is selected, the container receives RESULT_OK with the bundle as it
		    // stands.
		    if(_activityCallback != null && _fragmentData != null)
		    {
		    	_fragmentData.putInt("op-result", Activity.RESULT_OK);
		    	_activityCallback.onFragmentInteraction(SBFeedbackScreen.this, _fragmentData);
		    }
	    }
	}

	private boolean initResoureIds()
	{
		boolean ret = false;
		
		Bundle bdl = getArguments();
		
		if(bdl != null)
		{
			// getInt returns 0 for an absent key, so any missing id becomes 0.
			_feedbackLayoutId = bdl.getInt(FEEDBACK_LAYOUT_ID);
			_feedbackOkId = bdl.getInt(FEEDBACK_OK_ID);
			_feedbackTextId = bdl.getInt(FEEDBACK_TEXT_ID);
			_feedbackEmptyId = bdl.getInt(FEEDBACK_EMPTY_ID);
			_selectedSubjectPositionIndex = bdl.getInt(FEEDBACK_SELECTED_SUBJECT_INDEX);
			ret = true;
		}
		
		return ret;
	}
	
	/**
	 * @{inheritDoc}
	 */
	@Override
	public void onClick(final View v)
	{
		String feedBackText = null;
		if(_sendButton  == v)
		{
			// Surrounding spaces are trimmed, so text made only of spaces counts as empty and
			// shows the dialog.
			feedBackText = _feedbackTextView.getText().toString().trim();
			
			if(feedBackText.length() > 0)
			{
				SpmLogger.LOGString(_TAG, "Feedback Text = " + feedBackText);
				
				final Intent result = new Intent();
				result.putExtra(FEEDBACK_TEXT, feedBackText);
				result.putExtra(FEEDBACK_SUBJECT_TEXT, _selectedSubjectText);
				// The category is looked up by spinner position, e.g. position 3 gives "Sling
				// Accounts"; the position has to lie in 0-9.
				result.putExtra(FEEDBACK_SUBJECT_TEXT_MAP, _subjectFeedBackMappedValues.get(_selectedSubjectPositionIndex));
				
				// The keyboard is hidden only when the activity's requested orientation value
				// equals ORIENTATION_PORTRAIT.
				final int iCurrentOrientation = this.getActivity().getRequestedOrientation();
				if(Configuration.ORIENTATION_PORTRAIT == iCurrentOrientation)
				{
					
					InputMethodManager
					imm =  (InputMethodManager)this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
					
					if(imm != null)
						imm.hideSoftInputFromWindow(_feedbackTextView.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				}
				// The result reaches the container through _fragmentData, which gets the same
				// three values under the same keys as the Intent.
				if(_activityCallback != null && _fragmentData != null)
                {
					_fragmentData.putInt("op-result", Activity.RESULT_OK);
					_fragmentData.putString(FEEDBACK_TEXT, feedBackText);
					_fragmentData.putString(FEEDBACK_SUBJECT_TEXT, _selectedSubjectText);
					_fragmentData.putString(FEEDBACK_SUBJECT_TEXT_MAP, _subjectFeedBackMappedValues.get(_selectedSubjectPositionIndex));
                	_activityCallback.onFragmentInteraction(SBFeedbackScreen.this, _fragmentData);
                }

				
			}
			else {
				// 10100 is the one id ShowCustomDialog acts on, the empty-feedback message.
				ShowCustomDialog(10100);
			}
		}
	
	}
	
	/**
	 * @{inheritDoc}
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		switch (keyCode)
		{
		    // Consume the search key
			case KeyEvent.KEYCODE_SEARCH:
			{
				// Returning true consumes the search key so the base handler never sees it.
				return true;
			}
				
			default:
				return super.onKeyDown(keyCode,event);
		}

	}
	
	/**
	 * Shows the dialog for the given id; only the empty feedback dialog
	 * (10100) is handled.
	 * 
	 * @param id
	 *            Dialog id
	 */
	public void ShowCustomDialog(final int id) {
		Dialog dlg = null;

		if (10100 == id) {
			final SpmGenericDialogsProvider dialogProvider = new SpmGenericDialogsProvider();
			if (null != dialogProvider) {
				// The dialog text comes from _feedbackEmptyId, and this fragment receives the
				// dialog's button callbacks.
				dlg = dialogProvider.getDialog(getActivity(), id,
						this,_feedbackEmptyId);
			}
			final SpmGenericDialogFragment frag = new SpmGenericDialogFragment();
			frag.setArguments(dlg);

			final FragmentTransaction ft = getActivity()
					.getSupportFragmentManager().beginTransaction();

			// The dialog is shown through a new transaction on the activity's support fragment
			// manager.
			frag.show(ft, "NonStreamingDialog");
		}
	}
	
	
	/**
	 * @{inheritDoc}
	 */
	@Override
	public boolean onButtonClick(final int _dialogId,
			final ISBGenericDialogInterface.ButtonType aButtonType) {
		// Returns true for every dialog and button without doing anything else.
		return true;
	}
}
