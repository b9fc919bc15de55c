package com.renvito.slingPlayer.Gallery;

import com.android.volley.RequestQueue;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the games in progress from the game finder: {"games":[{"title", "tms_episode_id",
 * "program_logo_url"}, ...]}. Channel and times come later from the EPG search.
 */
public class SpmSportsDataLoader extends SpmDataLoader {

    public SpmSportsDataLoader(RequestQueue a_RequestQueue, String a_RequestUrl, LoadingFinishedCallback callback) {
        super(a_RequestQueue, a_RequestUrl, callback);
    }

    /**
     * Null for a null response, no "games" array or an empty one; a bad entry is skipped.
     */
    @Override
    protected ArrayList<SpmProgram> parseData(JSONObject a_ResponseData) {
        // Null unless the array holds at least one entry; if every entry is bad, the list comes
        // back empty.
        ArrayList<SpmProgram> programList = null;
        JSONArray games = SpmProgram.getJsonArray(a_ResponseData, "games");
        if (null != games && games.length() > 0) {
            programList = new ArrayList<SpmProgram>();
            for (int index = 0; index < games.length(); index++) {
                try {
                    JSONObject game = games.getJSONObject(index);
                    // Only title, episode id and logo are filled here; channel and times stay
                    // unset until the game is merged with its EPG airing.
                    SpmProgram program = new SpmProgram() {};
                    program._title = SpmProgram.getStringValue(game, "title");
                    program._tmsId = SpmProgram.getStringValue(game, "tms_episode_id");
                    program._imageUrl = SpmProgram.getStringValue(game, "program_logo_url");
                    programList.add(program);
                } catch (JSONException excep) {
                    excep.printStackTrace();
                }
            }
        }
        return programList;
    }
}
