/*
 * Hosts the channel selection page. The fragment layout is inflated, then, once the activity
 * exists, the ChannelSelPageLayout is found and given a delegate that routes its navigation button
 * to onBackPressed. Each resume reloads the devices into the page. Going back calls
 * updateDBAllChannels on the global manager before returning to the previous fragment.
 */
package com.android.bc.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.bc.R;
import com.android.bc.component.BCFragment;
import com.android.bc.global.GlobalAppManager;

/**
 * This fragment apply to choose macro devices and channels.
 */
public class ChannelSelFragment extends BCFragment {

    private static String TAG = "ChannelSelFragment";

    private ChannelSelPageLayout mPageLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.player_channel_selector_fragment, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        findViews();
    }

    @Override
    public void onResume() {
        super.onResume();

        mPageLayout.reloadDevices();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void findViews() {
        // This runs from onActivityCreated, which Android calls before onResume, so mPageLayout is
        // set before reloadDevices uses it.
        this.mPageLayout = (ChannelSelPageLayout)getView().findViewById(R.id.preview_channel_sel_page);
        this.mPageLayout.setDelegate(new ChannelSelPageLayout.IChannelSelDelegate() {
            @Override
            public void rightButtonClick(View rightButton) {
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        super.onBackPressed();

        // Called before backToLastFragment, so it runs while this page is still the current
        // fragment.
        GlobalAppManager.getInstance().updateDBAllChannels();

        backToLastFragment();
        // Returning true marks the back press as handled here.
        return true;
    }
}
