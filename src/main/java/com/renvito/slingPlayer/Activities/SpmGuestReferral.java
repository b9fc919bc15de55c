package com.renvito.slingPlayer.Activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.renvito.slingPlayer.Utilities.SpmAppPreferenceStore;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

/**
 * Activity to get MailID from user and send promo code/link to them
 *
 */

public class SpmGuestReferral extends SpmBaseActivity implements
	android.view.View.OnClickListener,
	DialogInterface.OnClickListener{

	/** String to use as TAG for logging */
	private static final String TAG = "SpmGuestReferral";
	
	/**
	 * Stored as 1 when the terms are accepted and 0 otherwise.
	 */
	private static final String PREF_REFERRAL_TERMS_ACCEPTED = "referral-terms-accepted";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guest_referral_prompt);
		
		EditText editText = (EditText)findViewById(R.id.referral_mail_body);
		editText.setText(getReferralMailBodyFromConfig());
		//Button clicks
		View sendInvite = findViewById(R.id.referral_send_invite);
		sendInvite.setOnClickListener(this);
	}

	private void sendMail(Intent emailIntent)
	{
		// Initiate the email, if there is application
		// available in the device to send mail.
		try
		{
			String referalText = "Send Referral Email...";

			Intent chooserIntent = Intent.createChooser(emailIntent, referalText);
			startActivity(chooserIntent);

			// Closes this screen only after the chooser has started. If no mail app is found, the
			// exception skips this and the screen stays open.
			finish();
		}
		catch (ActivityNotFoundException e)
		{
			SpmLogger.LOGString_Message(TAG, "No Application Found to send Mail");
		}
	}

	private Spanned getReferralMailBodyFromConfig()
	{
		// Backslashes are stripped from the config text before it is used as a format string.
		String bodyString = SpmSacWrapper.getSpmSacWrapperInstance().getConfigParam(
				"support",
				"guest-referral-email-body",
				"default").replace("\\", "");
		
		String refId = getPromoCode();
		boolean refIdIsNull = TextUtils.isEmpty(refId);
		/*
		referralString accepts promoCode as string and converts it to uppercase
		check if promocode is present, if yes do the following
		*/
		if(false == refIdIsNull)
		{
			refId = refId.toUpperCase();
		}
		else
		{
			// Empty string, so the format inserts nothing rather than "null".
			refId = "";
		}
		// The config body is used as the format string. For example, "Use code %s" with promo
		// "abc12" gives "Use code ABC12". A literal % in the config must be written as %%.
		String referralString = String.format(bodyString,refId); 
		// Converts the HTML from config into styled text for the editable body.
		Spanned text = Html.fromHtml(referralString);
		return text;
	}
	
	private String getReferralMailSubjectFromConfig()
	{
		/**
		 * Fetches mail subject from sac config
		 */
		String subject = SpmSacWrapper.getSpmSacWrapperInstance().getConfigParam(
				"support",
				"guest-referral-email-subject",
				"default");
		return subject;
	}
	
	private String getPromoCode()
	{

		SpmSacWrapper sacWrapperInstance =SpmSacWrapper.getSpmSacWrapperInstance();
		String promoCode = sacWrapperInstance.getPromoCode();
		return promoCode;
	}
	
	@Override
	public void onClick(View view)
	{
		int id = view.getId();
		if(id == R.id.referral_send_invite)
		{
			boolean termsAccepted = getUserAcceptedReferralTerms();
			if(termsAccepted)
			{
				sendInvite(); // terms already accepted before
			}
			else	// first time user will be prompted with dialog to accept referral terms
			{
				showTermsDialog();
			}
		}
	}
	
	private void showTermsDialog()
	{
		WebView webview = new WebView(this);
		webview.loadUrl("file:///android_asset/slingbox_referral_terms.html");
		
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setPositiveButton(R.string.Eula_Accept, this)
					.setNegativeButton(R.string.Eula_Decline, this)
					.setView(webview)
					.create().show();
	}
	
	private boolean getUserAcceptedReferralTerms()
	{
		boolean termsAccepted = false;
		SpmAppPreferenceStore pref =
			  SpmAppPreferenceStore.getSBPreferenceStore();
		if(pref != null)
		{
			// A missing key defaults to 0. Any value above 0 counts as accepted, and a null store
			// counts as not accepted.
			int value = pref.getIntegerValue(PREF_REFERRAL_TERMS_ACCEPTED, 0);
			if(value > 0)
			{
				termsAccepted = true;
			}
		}
		return termsAccepted;
	}
	
	private void setUserAcceptedReferralTerms(boolean termsAccepted)
	{
		SpmAppPreferenceStore pref = SpmAppPreferenceStore.getSBPreferenceStore();
		if(pref != null)
		{
			int value = 0;
			if(termsAccepted == true)
			{
				value = 1;
			}
			pref.setIntegerValue(PREF_REFERRAL_TERMS_ACCEPTED, value);
		}
	}
	
	private void sendInvite()
	{
		EditText editTextEmailId = (EditText)findViewById(R.id.referral_email_id);
		if(editTextEmailId == null)
			return;

		String emailid = editTextEmailId.getText().toString();
		if (isValidEmail(emailid))
		{
			// open mail chooser only for valid email
			EditText referralEmailBody = (EditText)findViewById(R.id.referral_mail_body);
			if(referralEmailBody == null)
				return;
			Intent emailintent = null;
			// SENDTO with a mailto URI limits the chooser to mail apps, and the address is carried
			// in the URI.
			emailintent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.fromParts(
					"mailto", emailid, null));
			
			/* Fill it with mail content */
			emailintent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					getReferralMailSubjectFromConfig());
			
			Editable htmlBody = referralEmailBody.getText();
			// The body is passed as a CharSequence, so the HTML styling can reach the mail app.
			emailintent.putExtra(android.content.Intent.EXTRA_TEXT, htmlBody);
			sendMail(emailintent);
		}
		else
		{ /* not a valid email-id */			
			editTextEmailId.setError(getString(R.string.invalid_email));
		}
	}
	
	private boolean isValidEmail(CharSequence target)
	{
	  boolean isValidEmail = false;
	  boolean isEmpty = TextUtils.isEmpty(target);
	  if (false == isEmpty)
	  {
		Pattern emailaddresss = Patterns.EMAIL_ADDRESS;
		Matcher matcher = emailaddresss.matcher(target);
		// matches() requires the whole input to be an address, so surrounding spaces make it
		// invalid.
		isValidEmail = matcher.matches();
	  }
	  return isValidEmail;
	}

	//
	// OnClickListener members
	//
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Accepting only stores the choice, and the user taps send again to mail the invite.
		// Declining stores nothing, so the dialog appears on the next send.
		if(which == DialogInterface.BUTTON_POSITIVE)
		{
			setUserAcceptedReferralTerms(true);
		}
	}
}
