/*
 * Banner view that inflates its layout into itself and shows one line of text chosen from a result
 * bundle: the brand when present, otherwise the title with a fixed leading prefix removed.
 * Construct it, then call setResultData whenever the text should change.
 */
package tv.pellalin.service.client.sling;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.pellalin.service.sling.R;

public class PellalinAdBanner extends RelativeLayout {

	private static final String TAG = PellalinAdBanner.class.getName();
	private View mInflatedView = null;
	private Bundle mResultData = null;
	
	public PellalinAdBanner(Context context) {
		super(context);
		Log.d(TAG, "Instantiating PellalinAdBanner.");
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot set to true, inflate returns this banner itself, so later lookups
		// search its inflated children.
		mInflatedView = inflater.inflate(R.layout.pellalin_ad_banner, this, true);		
	}

	public void setResultData(Bundle resultData) {
		Log.d(TAG, "PellalinAdBanner: setting title.");
		mResultData = resultData;
		
		TextView tv = (TextView) mInflatedView.findViewById(R.id.pellalin_ad_banner_text);
		
		// check if brand string exists
		if(mResultData.getString("brand") != null)
		{
			tv.setText(mResultData.getString("brand"));
		}
		else if(mResultData.getString("title") != null)
		{
			// For example, the title Default content entry for Evening News shows Evening News. A
			// title equal to the bare prefix fails the length test and is shown whole. With
			// neither brand nor title, the text keeps its earlier value.
			if((mResultData.getString("title").startsWith("Default content entry for "))
					&& (mResultData.getString("title").length() > "Default content entry for ".length()))
			{
				int index = "Default content entry for ".length();
				tv.setText(mResultData.getString("title").substring(index));
			}
			else
			{
				tv.setText(mResultData.getString("title"));
			}
		}
	}
}
