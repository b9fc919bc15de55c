/*
 * Builds the playback page of the remote. It inflates a layout found by name and binds six buttons
 * (play, stop, forward, backward, previous, next) to virtual remote key types stored in their
 * tags. Short and long presses go to the session wrapper given through setSpmSlingRemoteHandler.
 * newInstance creates and inflates together. Presses are ignored until a wrapper is set and again
 * after cleanUp. The page reports the play icon and an empty title.
 */
package com.renvito.slingPlayer.C2P2.SlingTv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.renvito.slingPlayer.C2P2.Session.SpmC2P2SessionWrapper;
import com.renvito.slingPlayer.Utilities.SpmAppUtils;
import com.renvito.slingPlayer.slingPlayerCore2.R;
import com.renvito.slingPlayer.spmC2P2.SpmC2P2Constants;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

public final class SpmSlingTvDvr implements SpmSlingTvPageFragment, View.OnClickListener, View.OnLongClickListener {

    private Context _context;
    private View _view;
    /**
     * Package-private; null until setSpmSlingRemoteHandler, and checked by both press handlers
     * before any command is sent.
     */
    SpmC2P2SessionWrapper _spmC2P2SessionWrapper = null;

    /**
     * Inflating here means getView already returns the bound view when the page is handed out.
     */
    public static SpmSlingTvDvr newInstance(Context aAppContext, LayoutInflater inflater)
    {
        SpmSlingTvDvr fragment = new SpmSlingTvDvr();
        fragment.onCreateView(aAppContext, inflater);
        return fragment;
    }

    public View onCreateView(Context aAppContext, LayoutInflater inflater) {
        _context = aAppContext;
        int parentLayoutId = SpmAppUtils.getFileResourceID(_context, "layout", "spm_sling_tv_remote_dvr", false);
        // Inflated with a null root, so the view is not attached to any parent yet.
        View view = inflater.inflate(parentLayoutId, null);
        
        int viewId;
        Button buttonView;
        
        /*play*/
        viewId = SpmAppUtils.getFileResourceID(_context, "id", "sling_remote_play", false);
        buttonView = (Button) view.findViewById(viewId);
        // The play button sends the combined PlayPause key, so one button both starts and pauses.
        buttonView.setTag(SpmC2P2Constants.EC2P2VirtualRemoteKeyType.EC2P2_VirtualRemoteKeyPlayPause);
        buttonView.setOnClickListener(this);
        buttonView.setOnLongClickListener(this);
        
        /*stop*/
        viewId = SpmAppUtils.getFileResourceID(_context, "id", "sling_remote_stop", false);
        buttonView = (Button) view.findViewById(viewId);
        buttonView.setTag(SpmC2P2Constants.EC2P2VirtualRemoteKeyType.EC2P2_VirtualRemoteKeyStop);
        buttonView.setOnClickListener(this);
        buttonView.setOnLongClickListener(this);
        
        /*forward*/
        viewId = SpmAppUtils.getFileResourceID(_context, "id", "sling_remote_forward", false);
        buttonView = (Button) view.findViewById(viewId);
        buttonView.setTag(SpmC2P2Constants.EC2P2VirtualRemoteKeyType.EC2P2_VirtualRemoteKeyForward);
        buttonView.setOnClickListener(this);
        buttonView.setOnLongClickListener(this);
        
        /*backward*/
        viewId = SpmAppUtils.getFileResourceID(_context, "id", "sling_remote_backward", false);
        buttonView = (Button) view.findViewById(viewId);
        // The button named backward sends the Rewind key.
        buttonView.setTag(SpmC2P2Constants.EC2P2VirtualRemoteKeyType.EC2P2_VirtualRemoteKeyRewind);
        buttonView.setOnClickListener(this);
        buttonView.setOnLongClickListener(this);
        
        /*previous*/
        viewId = SpmAppUtils.getFileResourceID(_context, "id", "sling_remote_previous", false);
        buttonView = (Button) view.findViewById(viewId);
        buttonView.setTag(SpmC2P2Constants.EC2P2VirtualRemoteKeyType.EC2P2_VirtualRemoteKeyPrevious);
        buttonView.setOnClickListener(this);
        buttonView.setOnLongClickListener(this);
        
        /*next*/
        viewId = SpmAppUtils.getFileResourceID(_context, "id", "sling_remote_next", false);
        buttonView = (Button) view.findViewById(viewId);
        buttonView.setTag(SpmC2P2Constants.EC2P2VirtualRemoteKeyType.EC2P2_VirtualRemoteKeyNext);
        buttonView.setOnClickListener(this);
        buttonView.setOnLongClickListener(this);
        
        // The view is kept only after all six buttons carry their tag and listeners.
        _view = view;
        return view;
    }
    
    @Override
    public View getView()
    {
        return _view;
    }

    @Override
    public void cleanUp() {
        _context = null;
        _view = null;
        _spmC2P2SessionWrapper = null;
    }

    @Override
    public int getIconResId() {
        // The icon comes from the compiled R constant, unlike the layout and ids, which are looked
        // up by name.
        return R.drawable.r_icn_play;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public void onClick(View v) {
        // Without a wrapper, the click does nothing and shows no toast.
        if (_spmC2P2SessionWrapper != null)
        {
            SpmLogger.showToastMessage(_context, v.getTag().toString(), Toast.LENGTH_SHORT);
            // The tag is cast back to EC2P2VirtualRemoteKeyType, and false marks a short press.
            _spmC2P2SessionWrapper.sendVirtualRemoteCommand((SpmC2P2Constants.EC2P2VirtualRemoteKeyType)v.getTag(), false);
        }
        
    }

    @Override
    public boolean onLongClick(View v)
    {
        if (_spmC2P2SessionWrapper != null)
        {
            SpmLogger.showToastMessage(_context, "Long: " + v.getTag().toString(), Toast.LENGTH_SHORT);
            // A long press sends the same key with true.
            _spmC2P2SessionWrapper.sendVirtualRemoteCommand((SpmC2P2Constants.EC2P2VirtualRemoteKeyType)v.getTag(), true);
        }
        // Returns true in every case, so the long press is consumed and no click is fired after
        // it.
        return true;
    }

    @Override
    public void setSpmSlingRemoteHandler(SpmC2P2SessionWrapper aSpmC2P2SessionWrapper) {
        _spmC2P2SessionWrapper = aSpmC2P2SessionWrapper;
    }

}
