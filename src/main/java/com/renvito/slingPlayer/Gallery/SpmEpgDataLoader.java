package com.renvito.slingPlayer.Gallery;

import android.text.TextUtils;

import com.android.volley.RequestQueue;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to load EGI(EPG) data in background thread.
 */

public class SpmEpgDataLoader extends SpmDataLoader {

    /**
     * Parameterized constructor.
     *
     * @param a_RequestQueue request created using subclass.
     * @param a_RequestUrl URL used for this request.
     * @param callback call back for returning the data.
     */
    public SpmEpgDataLoader(RequestQueue a_RequestQueue, String a_RequestUrl, LoadingFinishedCallback callback) {
        super(a_RequestQueue, a_RequestUrl, callback);
    }


    @Override
    protected ArrayList<SpmProgram> parseData(JSONObject a_ResponseData) {

        // Returns null for null input, a missing "response"/"docs" path or an empty array.
        // Otherwise the list may still be empty if every entry fails.
        ArrayList<SpmProgram> programList = null;

        if (null != a_ResponseData) {

            try {
                // Expects the Solr JSON shape {"response":{"docs":[...]}} returned by wt=json
                // queries.
                JSONArray jsonArray = a_ResponseData.getJSONObject("response").getJSONArray(
                        "docs");

                int count = jsonArray.length();
                if (count <= 0) {
                    return null;
                }
                programList = new ArrayList<SpmProgram>();

                for (int index = 0; index < count; index++) {
                    // A per-entry try means one malformed document is skipped instead of
                    // discarding the whole list.
                    try {
                        JSONObject jsonObject = jsonArray.getJSONObject(index);

                        // SpmProgram is abstract, hence the anonymous subclass. Only the image URL
                        // and TMS id are filled; all other fields keep their defaults (null, 0,
                        // false).
                        final SpmProgram program = new SpmProgram() {};
                        String imageUrl =  SpmProgram.getStringValue(jsonObject, "program_logo_dish_url");

                        // Cropping needs both dimensions above zero, and they default to 0. For
                        // example, ".../dish/a.jpg" at 300x200 becomes
                        // ".../dish/dyn/cr/300/200/a.jpg". replace() rewrites every "dish/" in the
                        // URL.
                        if(!TextUtils.isEmpty(imageUrl) && _imageWidth > 0 && _imageHeight>0){
                            String oldParam = "dish/";
                            String imgCropParam = "dish/dyn/cr/" + _imageWidth + "/" + _imageHeight + "/";
                            imageUrl = imageUrl.replace(oldParam,imgCropParam);
                        }

                        program._imageUrl = imageUrl;
                        program._tmsId = SpmProgram.getStringValue(jsonObject, "tmsid");
                        programList.add(program);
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
        // The values are read when the response is parsed, so set them before start().
        _imageWidth = a_Width;
        _imageHeight = a_Height;
    }
    private int _imageWidth;

    private int _imageHeight;
}
