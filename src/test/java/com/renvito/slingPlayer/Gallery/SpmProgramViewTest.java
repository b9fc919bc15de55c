package com.renvito.slingPlayer.Gallery;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.renvito.slingPlayer.slingPlayerCore2.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpmProgramViewTest {

    @Test
    public void aReusedCellShowsOnlyTheNewProgramsRating() throws Exception {
        SpmProgramView cell = (SpmProgramView) LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.gridcell, null);
        TextView rating = (TextView) cell.findViewById(R.id.program_rating);
        cell.setProgram(new SpmRubensProgram(new JSONObject(
                "{\"critic_score\":85,\"channels\":[{\"hdtv\":false,\"channel_logo\":\"http://logos/1234.png\"}]}"), 0, 0));
        assertEquals("  85%", rating.getText().toString());

        // A program without channel logo or score clears the rating.
        cell.setProgram(new SpmRubensProgram(null, 0, 0));
        assertEquals("", rating.getText().toString());
    }
}
