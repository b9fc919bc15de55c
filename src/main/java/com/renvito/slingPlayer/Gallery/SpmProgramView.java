package com.renvito.slingPlayer.Gallery;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.renvito.slingPlayer.slingPlayerCore2.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * View Holder class to display the grid item contents movies, EGI bookmark.
 * 
 * 
 */
public class SpmProgramView extends RelativeLayout
{
    /** Channel logo assets folder name  */
    private static final String ASSETS_CHANNEL_DIRECTORY = "epg_data/";

    /** Channel logo image file extension */
    private static final String IMAGE_LOGO_EXTENSION = ".png";

    /**
     * Shared by every instance and decoded only once, by the first constructor that finds them
     * null.
     */
    private static Bitmap freshIcon;
    private static Bitmap rottenIcon;

    /**
     * Public constructor used by the inflater to identify the layout file.
     * @param a_Context application context
     * @param a_Attrs image attributes to extract from the XML definition.
     */
    public SpmProgramView(Context a_Context, AttributeSet a_Attrs)
    {
        super(a_Context, a_Attrs);
        if(null == freshIcon) {
            freshIcon = BitmapFactory.decodeResource(getResources(), R.drawable.fresh);
        }

        if(null == rottenIcon) {
            rottenIcon = BitmapFactory.decodeResource(getResources(), R.drawable.splat);
        }
    }

    /**
     * Set the program data model object to this view. Data will be read and displayed on the screen
     * appropriately.
     *
     * @param a_ProgramInst program data model object.
     */
    public void setProgram(SpmProgram a_ProgramInst) {

       if(null != a_ProgramInst) {

           TextView labeldir = (TextView) findViewById(R.id.labeldir);
           labeldir.setText(a_ProgramInst.getProgramName());

           ImageView channelLogoView = (ImageView) findViewById(R.id.channel_logo);
           String chLogoUrl = a_ProgramInst.getChannelLogo();

           // startsWith("http") covers both http and https. Any other value is treated as a path
           // inside assets.
           if(!TextUtils.isEmpty(chLogoUrl) && chLogoUrl.startsWith("http")) {
              Glide.with(getContext()).load(new GlideUrl(chLogoUrl)).dontAnimate().into(channelLogoView);
           }
           else {
               // decodeAsset returns null when the asset cannot be opened, which leaves the logo
               // view empty. A web logo still loading into this recycled cell is cancelled first.
               Glide.clear(channelLogoView);
               Bitmap bitmap = (null == chLogoUrl) ? null : decodeAsset(chLogoUrl);
               channelLogoView.setImageBitmap(bitmap);
           }

           TextView channelCallSignView = (TextView) findViewById(R.id.program_callsign);
           channelCallSignView.setText(a_ProgramInst.getCallSign());

           final TextView programRating = (TextView) findViewById(R.id.program_rating);

           int criticScore = a_ProgramInst.getCriticScore();

           // A score of 0 or -1 (absent) clears the rating view. The rotten icon is used
           // below 50; for example, 85 shows the fresh icon and "  85%".
           if(criticScore>0) {
               final Drawable imageDrawable = new BitmapDrawable(getResources(),getImage(criticScore));
               programRating.setCompoundDrawablesWithIntrinsicBounds(imageDrawable, null, null, null);
               // Adding the rating in textview
               programRating.setText("  "+criticScore+"%");
           }
           else {
               programRating.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
               programRating.setText("");
           }
           final ProgressBar programProgress = (ProgressBar) findViewById(R.id.program_progress);

           //Set progress
           int divisor = a_ProgramInst.getProgramEndTime() - a_ProgramInst.getProgramStartTime();
           // The maximum is the duration in seconds. With start 1000 and end 4600, max is 3600.
           // Unset times give max 0.
           programProgress.setMax(divisor);
           // Get the current date
           long currentEpoch = System.currentTimeMillis() / 1000;

           // Calculate the progress
           int dividend = (int) currentEpoch - a_ProgramInst.getProgramStartTime();
           // At now = 2800 in that example, progress is 1800 (halfway). ProgressBar clamps values
           // outside 0..max, so before the start it shows empty and after the end it shows full.
           programProgress.setProgress(dividend);
       }
    }
    
	/**
     * Utility method to decode the image from assets folder.
     * @param a_AssetFolderPath Asset folder path.
     * @return decoded bitmap
     */
    private Bitmap decodeAsset(String a_AssetFolderPath) {
        // Returns null on IOException, so callers get an empty image rather than an exception.
        Bitmap bitmap = null;
        try {
            AssetManager am = getContext().getAssets();
            InputStream is = am.open(a_AssetFolderPath);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Utility method to pick the rating icon for a critic score.
     * @param a_CriticScore critic score.
     * @return bitmap
     */
    private Bitmap getImage(final int a_CriticScore) {
        Bitmap icon = freshIcon;

        // The threshold is inclusive for fresh: 49 gets the rotten icon, 50 gets the fresh one.
        if(50 > a_CriticScore) {
            icon = rottenIcon;
        }
        return icon;
    }
}
