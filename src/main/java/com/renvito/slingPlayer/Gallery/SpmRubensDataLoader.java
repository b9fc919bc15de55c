package com.renvito.slingPlayer.Gallery;

import android.text.TextUtils;

import com.android.volley.RequestQueue;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to load Rubens guide data in background thread.
 */

public class SpmRubensDataLoader extends SpmDataLoader {

    /**
     * Parameterized constructor.
     *
     * @param a_RequestQueue request created using subclass.
     * @param a_RequestUrl URL used for this request.
     * @param callback call back for returning the data.
     */
    public SpmRubensDataLoader(RequestQueue a_RequestQueue, String a_RequestUrl, LoadingFinishedCallback callback) {
        super(a_RequestQueue, a_RequestUrl, callback);
    }

    /**
     * Method to set the root JSON node name from the JSON data returned from the server.
     * @param a_JsonRootNodeName json root node name.
     */
    public void setJsonRootNodeName(String a_JsonRootNodeName) {
        // Read only at parse time, so set it before the response arrives.
        _jsonRootNode = a_JsonRootNodeName;
    }

    /**
     * Method to set the filters passed as comma separated strings.
     * Currently it filters based on program type.
     * @param a_ProgramFilter program type string.
     */
    public void setProgramTypeFilter(String a_ProgramFilter) {
        _programFilter = a_ProgramFilter;
    }

    @Override
    protected ArrayList<SpmProgram> parseData(JSONObject a_ResponseData) {

        // Returns null for null input, a missing or non-array root node, or an empty array.
        // Otherwise the list may be empty once filtering and bad entries are removed.
        ArrayList<SpmProgram> programList = null;

        if (null != a_ResponseData) {

            try {
                JSONArray jsonArray = a_ResponseData.getJSONArray(_jsonRootNode);

                int count = jsonArray.length();
                if (count <= 0) {
                    return null;
                }
                programList = new ArrayList<SpmProgram>();

                for (int index = 0; index < count; index++) {
                    // A per-entry try means one malformed item is skipped without dropping the
                    // rest.
                    try {
                        JSONObject jsonObject = jsonArray.getJSONObject(index);

                        // Dimensions are captured per program while parsing, so setImageDimensions
                        // must be called before the response arrives.
                        final SpmProgram program = new SpmRubensProgram(jsonObject, _imageWidth, _imageHeight);
                        // An empty filter or a program with no type always passes. Matching is by
                        // substring: the filter "Movie,Sports" accepts "Movie" and also any type
                        // that is a substring of it, such as "Sport".
                        if(TextUtils.isEmpty(_programFilter) || TextUtils.isEmpty(
                                program._programType) || _programFilter.contains(program._programType)) {
                            programList.add(program);
                        }
                    } catch (JSONException excep) {
                        excep.printStackTrace();
                    }
                }
            } catch (JSONException excep) {
                excep.printStackTrace();
            }
        }
        return programList;
    }

    /**
     * Method to send image dimensions. This allows the Gallery server to pick the right image for
     * the cell size and send back that image. This will optimize application performance and
     * quality at the same time.
     *
     * @param a_Width width of the image cell.
     * @param a_Height Height of the image cell.
     */
    public void setImageDimensions(int a_Width, int a_Height) {
        _imageWidth = a_Width;
        _imageHeight = a_Height;
    }

    /**
     * root node in the JSON data that is passed from the server.
     */
    private String _jsonRootNode;
    /**
     * Both dimensions default to 0, which leaves image URLs uncropped.
     */
    private int _imageWidth;
    private int _imageHeight;
    private String _programFilter;
}
