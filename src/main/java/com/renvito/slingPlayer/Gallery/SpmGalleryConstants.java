package com.renvito.slingPlayer.Gallery;

import android.text.TextUtils;

import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;

/**
 * This class stores all the constants used across classes in Gallery feature
 * 
 * 
 */
public class SpmGalleryConstants
{
	public static final String NODE_SHOWCASE = "showcase";

	public static final String NODE_MOVIES = "movies";

	public static final String ARGS_KEY_PROG_FILTER = "FILTER";
    
    public static final String ARGS_KEY_JSON_NODE_NAME = "NODE";
    
    public static final String ARGS_KEY_URL = "URL";
    
    public static final String ARGS_KEY_CURRENT_TIME = "CURRENT_TIME";

    public static final String TAB_GALLERY = "GALLERY";

    public static final String TAB_GUIDE = "GUIDE";

    public static final String TAB_EMPTY = "EMPTY";

    public static final String ARGS_KEY_PAGE_INDEX = "INDEX";

    // Gallery config feature name
    private static final String CONFIG_NODE_NAME_GALLERY = "Gallery";

    // Gallery SAC Config node names of URLs
    private static final String CONFIG_GALLERY_ALL_URL = "All";

    private static final String CONFIG_GALLERY_MOVIES_URL = "Movies";
    
    private static final String CONFIG_GALLERY_SPORTS_URL = "Sports";

    private static final String CONFIG_GALLERY_EGI_URL = "Favorites";

    private static final String CONFIG_GALLERY_EPG_SEARCH_URL = "EpgSearch";

    /**
     * Four %s placeholders in order: lineupId, startTime, endTime, correlationId. A configured
     * replacement must keep the same count and order for String.format to fill it correctly. The
     * limit of 40 is fixed here.
     */
    private static final String URL_ALL = "http://lineup-service.example/rubens-online/rest/v4/lineup/retail/" +
                "showcase?lineupId=%s&contentType=linear&startTime=%s&endTime=%s&limit=40&dataSource=digitalsmiths&correlationId=%s";

    /**
     * Three %s placeholders in order: lineupId, startTime, endTime. Results are sorted by
     * critic_score.
     */
    private static final String URL_MOVIES = "http://lineup-service.example/rubens-online/rest/v4/lineup/" +
            "retail/top/40/movies?lineupId=%s&startTime=%s&endTime=%s&primarySortField=critic_score&secondarySortField=critic_score";
    // Default sports URL, used when the SAC config has none.
    private static final String URL_SPORTS = "http://game-service.example/Gamefinder/api/game/search?gameStatus=IN_PROGRESS";

    // Default EGI Solr server URL, used when the SAC config has none.
    private static final String URL_EGI_SOLR_LIVE = "http://egi-search.example/solr/media_live/select/?q=(tmsid:(%s))&wt=json";

    // Default EPG (Solr live) search URL, which the sports page completes with its query.
    private static final String URL_EPG_SEARCH = "http://epg-search.example/solr/live/select?";

	/**
	 * This method returns the URL to fetch all channels data from rubens server
	 * 
	 * @param a_SpmSacWrapper SAC instance to read URL from SAC config file.
	 * @return the URL to fetch all channels data
	 */
    public static String getAllUrl(SpmSacWrapper a_SpmSacWrapper) {
        // The config entry ("support", "Gallery", "All") overrides the default when it is
        // non-empty.
        return getConfigValue(a_SpmSacWrapper,CONFIG_GALLERY_ALL_URL, URL_ALL);
    }

	/**
	 * This method returns the URL to fetch movies data from rubens server
	 * 
	 * @param a_SpmSacWrapper SAC instance to read URL from SAC config file.
	 * @return the URL to fetch movies data
	 */
    public static String getMoviesUrl(SpmSacWrapper a_SpmSacWrapper) {
        // The config entry ("support", "Gallery", "Movies") overrides the default.
        return getConfigValue(a_SpmSacWrapper,CONFIG_GALLERY_MOVIES_URL, URL_MOVIES);
    }

    /**
     * This method returns the URL to fetch in-progress sports games
     *
     * @param a_SpmSacWrapper SAC instance to read URL from SAC config file.
     * @return the URL to fetch sports data
     */
    public static String getSportsUrl(SpmSacWrapper a_SpmSacWrapper) {
        // The sports default has no placeholders, so it can be used without formatting.
        return getConfigValue(a_SpmSacWrapper, CONFIG_GALLERY_SPORTS_URL, URL_SPORTS);
    }

    /**
     * This method returns the URL to fetch favorite channels data from EGI server
     *
     * @param a_SpmSacWrapper SAC instance to read URL from SAC config file.
     * @return the URL to fetch favorite channels data
     */
    public static String getEgiSolrLiveUrl(SpmSacWrapper a_SpmSacWrapper) {
        // Read from the config node "Favorites". The default takes one %s, which is inserted as
        // the tmsid query term.
        return getConfigValue(a_SpmSacWrapper,CONFIG_GALLERY_EGI_URL, URL_EGI_SOLR_LIVE);
    }

    /**
     * This method returns the EPG search URL, to be completed with the query parameters
     *
     * @param a_SpmSacWrapper SAC instance to read URL from SAC config file.
     * @return the EPG search URL
     */
    public static String getEpgSearchUrl(SpmSacWrapper a_SpmSacWrapper) {
        return getConfigValue(a_SpmSacWrapper, CONFIG_GALLERY_EPG_SEARCH_URL, URL_EPG_SEARCH);
    }

    /**
     * This method reads a Gallery URL from the SAC config, falling back to the given default
     *
     * @param a_SpmSacWrapper SAC instance to read URL from SAC config file.
     * @param a_ConfigNode config node name of the URL
     * @param a_Default URL used when the config has no value
     * @return the configured URL or the default
     */
    private static String getConfigValue(SpmSacWrapper a_SpmSacWrapper, String a_ConfigNode
            ,String a_Default) {
        // The default is used when the wrapper is null or the config value is null or empty.
        // Otherwise the configured value is returned as is, without checking its placeholders.
        String url =  a_Default;
        if (null != a_SpmSacWrapper) {
            String value =  a_SpmSacWrapper.getConfigParam("support",
                    CONFIG_NODE_NAME_GALLERY, a_ConfigNode);
            if(!TextUtils.isEmpty(value))
            {
                url = value;
            }
        }
        return url;
    }
}
