package com.renvito.slingPlayer.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.renvito.slingPlayer.slingPlayerCore2.R;

import java.util.ArrayList;
import java.util.List;

/** Test host of the guide: the main screen's layout, and a record of what the guide asks for. */
public class GuideHostActivity extends FragmentActivity implements FragmentInteractionListener {

    public final List<Bundle> requests = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The main screen's layout supplies the containers the guide is placed in.
        setContentView(R.layout.main_fragment_layout);
    }

    @Override
    public void onFragmentInteraction(Fragment aSrc, Bundle aDataBundle) {
        // Bundles are kept as passed, without copying.
        requests.add(aDataBundle);
    }
}
