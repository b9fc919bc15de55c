/*
 * Builds a tabbed gallery screen whose tabs each host a child fragment configured only through a
 * Bundle of arguments. onCreateView inflates the layout, sets up a FragmentTabHost on the child
 * fragment manager, and adds five tabs (All, Favorites, Sports, Movies, Shows). The URL for each
 * tab comes from SpmGalleryConstants using the shared SpmSacWrapper instance. Each tab's indicator
 * is a plain TextView built by getIndicatorView. Tab switches are reported to the analytics
 * logger, and onDestroy removes whatever child fragments the tab host left in the child manager.
 */
package com.renvito.slingPlayer.Fragments;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.renvito.slingPlayer.Fragments.gallery.SpmFavoritesFragment;
import com.renvito.slingPlayer.Fragments.gallery.SpmGalleryPagerFragment;
import com.renvito.slingPlayer.Fragments.gallery.SpmSportsFragment;
import com.renvito.slingPlayer.Gallery.SpmGalleryConstants;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;
import com.renvito.slingPlayer.slingPlayerCore2.R;

import java.util.List;

public class SpmGalleryFragment extends SpmBaseFragment implements TabHost.OnTabChangeListener
{
    
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        
        Context context = inflater.getContext();
        
        View view = inflater.inflate( R.layout.gallery_fragment_layout, container, false );
        
        // The listener is attached and setup() is called before any addTab, because
        // FragmentTabHost needs its context, child fragment manager and content container before
        // it can create tab fragments.
        FragmentTabHost mTabHost = (FragmentTabHost) view.findViewById( android.R.id.tabhost );
        mTabHost.setOnTabChangedListener( this );
        // Using the child fragment manager nests the tab fragments inside this fragment, which is
        // why removeFragments later walks getChildFragmentManager().
        mTabHost.setup( context, getChildFragmentManager(), android.R.id.tabcontent );
        
        SpmSacWrapper sacWrapperInstance = SpmSacWrapper.getSpmSacWrapperInstance();
        Bundle allProgramsFragArgs = new Bundle();
        // The pager fragment reads "URL" and "NODE" from its arguments, so All and Shows can share
        // one fragment class and differ only in these values.
        allProgramsFragArgs.putString( "URL", SpmGalleryConstants.getAllUrl( sacWrapperInstance ) );
        allProgramsFragArgs.putString( "NODE", "showcase" );
        
        String galleryAllTitle = getString( R.string.gallery_all_text );
        // The first tab gets zero left padding and every later tab gets gallery_tab_padding, so
        // the row of labels starts flush with the edge.
        mTabHost.addTab(
                        mTabHost.newTabSpec( "All" ).setIndicator( getIndicatorView( inflater,
                                galleryAllTitle, 0 ) ), SpmGalleryPagerFragment.class, allProgramsFragArgs);
        
        Bundle favoriteProgramsFragArgs = new Bundle();
        // Favorites receives only a URL and no NODE, unlike the pager-based tabs.
        favoriteProgramsFragArgs.putString( "URL", SpmGalleryConstants.getEgiSolrLiveUrl( sacWrapperInstance ) );
        
        Resources resources = getResources();
        int paddingLeft = resources.getDimensionPixelSize( R.dimen.gallery_tab_padding );
        String galleryFavoriteTitle = getString( R.string.gallery_favorites_text );
        mTabHost.addTab(
                        mTabHost.newTabSpec( "Favorites" ).setIndicator( getIndicatorView( inflater,
                                galleryFavoriteTitle, paddingLeft ) ), SpmFavoritesFragment.class, favoriteProgramsFragArgs);
        
        Bundle sportsFragArgs = new Bundle();
        sportsFragArgs.putString( "URL", SpmGalleryConstants.getSportsUrl( sacWrapperInstance ) );
        // The argument is in whole seconds: for example, 1,700,000,000,123 ms divided by 1000
        // gives 1,700,000,000, which fits in an int.
        sportsFragArgs.putInt( "CURRENT_TIME", (int) ( System.currentTimeMillis() / 1000 ) );
        
        String gallerySportsTitle = getString( R.string.gallery_sports_text );
        mTabHost.addTab(
                        mTabHost.newTabSpec( "Sports" ).setIndicator( getIndicatorView( inflater,
                                gallerySportsTitle, paddingLeft ) ), SpmSportsFragment.class, sportsFragArgs);
        
        Bundle moviesFragArgs = new Bundle();
        moviesFragArgs.putString( "URL", SpmGalleryConstants.getMoviesUrl( sacWrapperInstance ) );
        moviesFragArgs.putString( "NODE", "movies" );
        
        String galleryMoviesTitle = getString( R.string.gallery_movies_text );
        mTabHost.addTab(
                        mTabHost.newTabSpec( "Movies" ).setIndicator( getIndicatorView( inflater,
                                galleryMoviesTitle, paddingLeft ) ), SpmGalleryPagerFragment.class, moviesFragArgs);
        
        Bundle showsFragArgs = new Bundle();
        // Shows reuses the All URL and "showcase" node and narrows the results with a
        // comma-separated FILTER of two type names.
        showsFragArgs.putString( "URL", SpmGalleryConstants.getAllUrl( sacWrapperInstance ) );
        showsFragArgs.putString( "NODE", "showcase" );
        showsFragArgs.putString( "FILTER", "Series,TV_SHOW" );
        
        String galleryShowsTitle = getString( R.string.gallery_shows_text );
        mTabHost.addTab(
                        mTabHost.newTabSpec( "Shows" ).setIndicator( getIndicatorView( inflater,
                                galleryShowsTitle, paddingLeft ) ), SpmGalleryPagerFragment.class, showsFragArgs);
        
        // A value of 0 is LinearLayout.SHOW_DIVIDER_NONE, so no dividers are drawn between tab
        // indicators.
        mTabHost.getTabWidget().setShowDividers( 0 );
        
        return view;
        
    }
    
    /**
     * Creates a single-line, vertically centred TextView for use as a tab indicator. Only the left
     * edge gets padding; the other three sides stay at zero.
     */
    private View getIndicatorView( LayoutInflater inflater, String text, int paddingLeft ) {
        
        TextView textView = new TextView( inflater.getContext() );
        textView.setGravity( Gravity.CENTER_VERTICAL );
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT );
        textView.setLayoutParams( params );
        textView.setSingleLine();
        
        textView.setPadding( paddingLeft, 0, 0, 0 );
        
        // The colour state list lets the label colour follow the tab's selected state without any
        // code in onTabChanged.
        textView.setTextColor( getResources().getColorStateList( R.color.tab_text_selector ) );
        textView.setText( text );
        
        return textView;
        
    }
    
    @Override
    public void onDestroy() {
        
        super.onDestroy();
        removeFragments();
        
    }
    
    private void removeFragments() {
        
        // getFragments() can return null or contain null slots, so both cases are skipped.
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        if ( fragmentList != null ) {
            for ( Fragment fragment : fragmentList ) {
                if ( fragment != null ) {
                    // commitAllowingStateLoss is used because this runs in onDestroy, after state
                    // may already be saved; there a plain commit() would throw
                    // IllegalStateException.
                    getChildFragmentManager().beginTransaction().remove( fragment ).commitAllowingStateLoss();
                }
            }
        }
        
    }
    
    @Override
    public void onTabChanged( String tabId ) {
        // tabId is the tag given to newTabSpec, so the logged filter value is one of "All",
        // "Favorites", "Sports", "Movies" or "Shows".
        SpmFlurryLogger.logEvent("Gallery: Filtered", "Filter" ,tabId);
        
    }
}
