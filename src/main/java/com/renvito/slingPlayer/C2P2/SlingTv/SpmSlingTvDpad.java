/*
 * Builds the d-pad page of the remote. It inflates a layout found by name, binds five buttons (up,
 * left, ok, right, down) to virtual remote key types through their tags, and forwards short and
 * long presses to the session wrapper given through setSpmSlingRemoteHandler. newInstance creates
 * and inflates in one step. Until a wrapper is set, or after cleanUp, presses are ignored. The
 * page methods return the inflated view, the d-pad icon and an empty title.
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

public final class SpmSlingTvDpad implements SpmSlingTvPageFragment, View.OnClickListener, View.OnLongClickListener {

    private Context _context;
    private View _view;
    /**
     * Package-private and null until setSpmSlingRemoteHandler runs; both press handlers check it
     * before sending.
     */
    SpmC2P2SessionWrapper _spmC2P2SessionWrapper = null;

    /**
     * Calls onCreateView at once, so getView is non-null on the returned page; the bare
     * constructor would leave _view null.
     */
    public static SpmSlingTvDpad newInstance(Context aAppContext, LayoutInflater inflater)
    {
        SpmSlingTvDpad fragment = new SpmSlingTvDpad();
        fragment.onCreateView(aAppContext, inflater);
        return fragment;
    }

    public View onCreateView(Context aAppContext, LayoutInflater inflater) {
        _context = aAppContext;
        // The layout and every button id are looked up by string name through SpmAppUtils, while
        // the icon uses a compiled R constant.
        int parentLayoutId = SpmAppUtils.getFileResourceID(_context, "layout", "spm_sling_tv_remote_dpad", false);
        // A null root means the view is returned unattached, so whoever uses getView must add it
        // to a container.
        View view = inflater.inflate(parentLayoutId, null);
        
        /*up*/
        int viewId = SpmAppUtils.getFileResourceID(_context, "id", "sling_remote_up", false);
        Button buttonView = (Button) view.findViewById(viewId);
        // The tag carries the key to send, here Up; each button below follows the same three steps
        // with its own key.
        buttonView.setTag(SpmC2P2Constants.EC2P2VirtualRemoteKeyType.EC2P2_VirtualRemoteKeyUp);
        buttonView.setOnClickListener(this);
        buttonView.setOnLongClickListener(this);
        
        /*left*/
        viewId = SpmAppUtils.getFileResourceID(_context, "id", "sling_remote_left", false);
        buttonView = (Button) view.findViewById(viewId);
        buttonView.setTag(SpmC2P2Constants.EC2P2VirtualRemoteKeyType.EC2P2_VirtualRemoteKeyLeft);
        buttonView.setOnClickListener(this);
        buttonView.setOnLongClickListener(this);
        
        /*ok*/
        viewId = SpmAppUtils.getFileResourceID(_context, "id", "sling_remote_ok", false);
        buttonView = (Button) view.findViewById(viewId);
        buttonView.setTag(SpmC2P2Constants.EC2P2VirtualRemoteKeyType.EC2P2_VirtualRemoteKeyOk);
        buttonView.setOnClickListener(this);
        buttonView.setOnLongClickListener(this);
        
        /*right*/
        viewId = SpmAppUtils.getFileResourceID(_context, "id", "sling_remote_right", false);
        buttonView = (Button) view.findViewById(viewId);
        buttonView.setTag(SpmC2P2Constants.EC2P2VirtualRemoteKeyType.EC2P2_VirtualRemoteKeyRight);
        buttonView.setOnClickListener(this);
        buttonView.setOnLongClickListener(this);
        
        /*down*/
        viewId = SpmAppUtils.getFileResourceID(_context, "id", "sling_remote_down", false);
        buttonView = (Button) view.findViewById(viewId);
        buttonView.setTag(SpmC2P2Constants.EC2P2VirtualRemoteKeyType.EC2P2_VirtualRemoteKeyDown);
        buttonView.setOnClickListener(this);
        buttonView.setOnLongClickListener(this);
        
        // The view is stored only after all five buttons are bound.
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
        return R.drawable.r_icn_dpad;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public void onClick(View v) {
        // With no wrapper, the click is dropped without a toast.
        if (_spmC2P2SessionWrapper != null)
        {
            SpmLogger.showToastMessage(_context, v.getTag().toString(), Toast.LENGTH_SHORT);
            // The tag set in onCreateView is cast back to the key type, and false marks a short
            // press.
            _spmC2P2SessionWrapper.sendVirtualRemoteCommand((SpmC2P2Constants.EC2P2VirtualRemoteKeyType)v.getTag(), false);
        }
        
    }

    @Override
    public boolean onLongClick(View v)
    {
        if (_spmC2P2SessionWrapper != null)
        {
            SpmLogger.showToastMessage(_context, "Long: " + v.getTag().toString(), Toast.LENGTH_SHORT);
            // The same key is sent with true to mark a long press.
            _spmC2P2SessionWrapper.sendVirtualRemoteCommand((SpmC2P2Constants.EC2P2VirtualRemoteKeyType)v.getTag(), true);
        }
        // Always true, so the long press is consumed and no click follows it, whether or not a
        // wrapper is set.
        return true;
    }

    @Override
    public void setSpmSlingRemoteHandler(SpmC2P2SessionWrapper aSpmC2P2SessionWrapper) {
        _spmC2P2SessionWrapper = aSpmC2P2SessionWrapper;
    }

}
