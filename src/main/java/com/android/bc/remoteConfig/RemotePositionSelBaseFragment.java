/*
 * Base fragment for selecting a remote-config position. It inflates a layout containing a
 * RemotePositionSelPage. Once the activity is created, it finds that page, hides its navigation
 * bar's right button and asks the page's delegate to load data. The constructor stores clone() of
 * the global edit channel, while getEditChannel and getEditDevice read the global manager on every
 * call.
 */
package com.android.bc.remoteConfig;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.bc.R;
import com.android.bc.component.BCFragment;
import com.android.bc.devicemanager.Channel;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalAppManager;

import java.util.ArrayList;

public class RemotePositionSelBaseFragment extends BCFragment {

    private static final String TAG = "RemotePositionSelBaseFragment";

    public static final String KEY_POSITION_MODE = "KEY_POSITION_MODE";

    protected RemotePositionSelPage mPage;

    protected String mBackFragmentTag;

    protected Channel mSelChannel;

    protected int mSelIndex;
    protected int mPositionMode;

    protected ArrayList<String> mStringList;

    public RemotePositionSelBaseFragment() {
        Channel editChannel = GlobalAppManager.getInstance().getEditChannel();
        // A null edit channel leaves mSelChannel null, so subclasses must check it before use.
        this.mSelChannel = editChannel == null ? null : (Channel) editChannel.clone();
        mStringList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = null;

        ret = inflater.inflate(R.layout.remote_config_position_sel_fragment,
                                    container, false);

        return ret;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run first because it assigns mPage, which the null check below reads.
        this.initViews();
        if (null == mPage || null == mPage.getDelegate()) {
            // Without a page or delegate, no data is loaded and only an error is logged.
            Log.e(TAG, "(onActivityCreated) ---  null == mPage || null == mPage.getDelegate()");
        } else {
            mPage.getDelegate().iniData();
        }
    }

    public void initViews() {
        this.mPage = (RemotePositionSelPage) this.getView()
                .findViewById(R.id.remote_config_position_sel_page);


        mPage.getNavigationBar().getRightButton().setVisibility(View.GONE);
    }

    public void backToFormalFragment(Boolean isPop) {
        // isPop is ignored, so every call returns to the previous fragment.
        this.backToLastFragment();
    }

    public Channel getEditChannel() {
        return GlobalAppManager.getInstance().getEditChannel();
    }

    public Device getEditDevice() {
        return GlobalAppManager.getInstance().getEditDevice();
    }
}
