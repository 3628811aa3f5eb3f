/*
 * Shows, read-only, the two folders the app stores files in: the capture/record folder and the
 * download folder. Both paths are read from GlobalApplication once, when views are bound, and each
 * is shown in a RemoteItemLayout row with the same storage icon. The rows' click listeners are
 * cleared, so the only working control is the navigation bar's back button, which returns to the
 * previous fragment.
 */
package com.android.bc.sysconfig;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.bc.R;
import com.android.bc.component.BCFragment;
import com.android.bc.component.BCNavigationBar;
import com.android.bc.global.GlobalApplication;
import com.android.bc.remoteConfig.RemoteItemLayout;

public class StorageFragment extends BCFragment {
    private final static String TAG = "StorageFragment";

    private BCNavigationBar mBCNavigationBar;
    //Capture record path.
    private RemoteItemLayout mCaptureRecordPathItem;
    //Download path.
    private RemoteItemLayout mDownloadPathItem;
    protected Button mLeftButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.storage_path_page_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding waits until here because findViews uses getView(), which exists only after
        // onCreateView.
        findViews();
    }

    public void findViews() {
        mBCNavigationBar = (BCNavigationBar) getView().findViewById(R.id.navigation_bar);
        mLeftButton = mBCNavigationBar.getLeftButton();
        mBCNavigationBar.getRightButton().setVisibility(View.GONE);
        mBCNavigationBar.setTitle(R.string.help_config_storage_page_title);

        mCaptureRecordPathItem = (RemoteItemLayout) getView().findViewById(R.id.capture_record_path_item);
        // The path text is fixed at bind time, so a folder change made while this page is open is
        // not shown until the views are rebuilt.
        mCaptureRecordPathItem.setSysInfoModeWithParams(R.drawable.storage_path_icon,
                GlobalApplication.getInstance().getAppUserCaptureFolder(), null);
        // Removes any click listener on the row, so tapping a path starts no action.
        mCaptureRecordPathItem.setOnClickListener(null);

        mDownloadPathItem = (RemoteItemLayout) getView().findViewById(R.id.download_path_item);
        mDownloadPathItem.setSysInfoModeWithParams(R.drawable.storage_path_icon,
                GlobalApplication.getInstance().getDownloadFolder(), null);
        // The download row gets the same treatment as the capture row: same icon, path text and no
        // click action.
        mDownloadPathItem.setOnClickListener(null);

        setListener();
    }

    private void setListener() {
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Calls the base handler, pops to the previous fragment and always reports the press as
        // handled.
        super.onBackPressed();
        backToLastFragment();
        return true;
    }
}
