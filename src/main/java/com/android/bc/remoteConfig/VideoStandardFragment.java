/*
 * Lets the user choose NTSC or PAL as a device's video standard on a two-row page. On entry,
 * callGetDataOnEnterPage stores a clone of the selected global device's general settings on the
 * edit device. refreshDataAndItems then marks the row that matches the global device's current
 * standard. Tapping a row returns at once if the edit copy already holds that standard; otherwise
 * it asks for confirmation with a warning that differs for NVR devices. Only OK writes the chosen
 * standard to the edit copy before going back.
 */
package com.android.bc.remoteConfig;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import com.android.bc.R;
import com.android.bc.sdkdata.device.BC_DEVICE_TYPE_E;
import com.android.bc.sdkdata.remoteConfig.GeneralInfo.BCSYSGeneral;
import com.android.bc.util.Utility;

/**
 * Video standard fragment, NTSC and PAL is loaded here,
 */

public class VideoStandardFragment extends BaseRemoteLoadFragment {
    private final static String TAG = "VideoStandardFragment";

    private RemoteItemLayout mNTSCItem;
    private RemoteItemLayout mPalItem;

    @Override
    protected boolean onFragmentHiddenChanged(boolean hidden) {
        return false;
    }

    @Override
    protected void removeUIHandlerCallbackOnDestroy() {}

    @Override
    protected int getContainerLayoutRes() {
        return R.layout.video_standard_layout;
    }

    @Override
    protected void findContainerChildViews() {
        // find views
        mNTSCItem = (RemoteItemLayout) getView().findViewById(R.id.ntsc_item);
        mPalItem = (RemoteItemLayout) getView().findViewById(R.id.pal_item);

        // set DiverPosition
        mNTSCItem.setDiverMode(0);
        mPalItem.setDiverMode(2);
    }

    @Override
    protected void onTitleRightButtonClick() {

    }

    @Override
    protected int getTitleTextRes() {
        return R.string.video_standard_page_title;
    }

    @Override
    protected void callGetDataOnEnterPage() {
        // Load mode is set before the null checks, so it applies even when loading stops early.
        setLoadMode(1);
        if (null == mEditDevice || null == mSelGlobalDevice) {
            Log.e(TAG, "(refreshDataAndItems) --- null == mEditDevice || null == mSelGlobalDevice");
            return;
        }

        // The global device's settings are read, and a clone is stored on the edit device, so
        // choices made on this page are written to the edit device's object rather than the global
        // device's.
        BCSYSGeneral bcsysGeneral = mSelGlobalDevice.getDeviceRemoteManager().getSysGeneral();
        if (null == bcsysGeneral) {
            Log.e(TAG, "(iniData) --- bcsysGeneral is null");
            return;
        }
        mEditDevice.getDeviceRemoteManager().setSysGeneral((BCSYSGeneral)bcsysGeneral.clone());
        refreshDataAndItems();
    }

    @Override
    protected void refreshDataAndItems() {
        if (null == mEditDevice || null == mSelGlobalDevice) {
            Log.e(TAG, "(refreshDataAndItems) --- null == mEditDevice || null == mSelGlobalDevice");
            return;
        }

        // The checked row follows the global device's value, not the edit copy; the two getValue
        // comparisons check exactly one row for NTSC or PAL, and neither for any other value.
        BCSYSGeneral bcsysGeneral = mSelGlobalDevice.getDeviceRemoteManager().getSysGeneral();
        mNTSCItem.setSelModeWithParams(BCSYSGeneral.getVideoStandardString(BCSYSGeneral.BC_TVSYSTEM_E.E_BC_TS_NTSC.getValue()),
                bcsysGeneral.mVideStandard.getValue() == BCSYSGeneral.BC_TVSYSTEM_E.E_BC_TS_NTSC.getValue());
        mPalItem.setSelModeWithParams(BCSYSGeneral.getVideoStandardString(BCSYSGeneral.BC_TVSYSTEM_E.E_BC_TS_PAL.getValue()),
                bcsysGeneral.mVideStandard.getValue() == BCSYSGeneral.BC_TVSYSTEM_E.E_BC_TS_PAL.getValue());
    }

    @Override
    protected void setListener() {
        super.setListener();
        // With no edit device no click listeners are set, so neither row responds to taps.
        if (null == mEditDevice) {
            Log.e(TAG, "(refreshDataAndItems) --- null == mEditDevice ");
            return;
        }

        mNTSCItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String warnString;
                // Choosing the standard the edit copy already holds skips the warning and returns
                // straight away; the comparison is by enum identity.
                if (mEditDevice.getDeviceRemoteManager().getSysGeneral().mVideStandard == BCSYSGeneral.BC_TVSYSTEM_E.E_BC_TS_NTSC) {
                    backToLastFragment();
                    return;
                }

                // NVR devices get their own warning text, and every other device type shares the
                // general one.
                if (mSelGlobalDevice.getDeviceTypeFromSDK() == BC_DEVICE_TYPE_E.BC_DEVICE_TYPE_NVR.getValue()) {
                    warnString = Utility.getResString(R.string.video_standard_page_nvr_warning);
                } else {
                    warnString = Utility.getResString(R.string.video_standard_page_warning);
                }

                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext());
                alertBuilder.setTitle(R.string.config_views_no_available_devices_dialog_title);
                alertBuilder.setMessage(warnString);
                alertBuilder.setPositiveButton(R.string.common_dialog_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only confirming writes the new standard, and only to the edit copy;
                        // cancelling just closes the dialog and leaves the value unchanged on this
                        // page.
                        mEditDevice.getDeviceRemoteManager().getSysGeneral().mVideStandard = BCSYSGeneral.BC_TVSYSTEM_E.E_BC_TS_NTSC;
                        backToLastFragment();
                    }
                });
                alertBuilder.setNegativeButton(R.string.common_dialog_cancel_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                });

                AlertDialog alertDialog = alertBuilder.create();
                alertDialog.show();
            }
        });

        // Mirrors the NTSC handler with PAL as the target value; keep both handlers in step when
        // changing either one.
        mPalItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String warnString;
                if (mEditDevice.getDeviceRemoteManager().getSysGeneral().mVideStandard == BCSYSGeneral.BC_TVSYSTEM_E.E_BC_TS_PAL) {
                    backToLastFragment();
                    return;
                }

                if (mSelGlobalDevice.getDeviceTypeFromSDK() == BC_DEVICE_TYPE_E.BC_DEVICE_TYPE_NVR.getValue()) {
                    warnString = Utility.getResString(R.string.video_standard_page_nvr_warning);
                } else {
                    warnString = Utility.getResString(R.string.video_standard_page_warning);
                }

                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext());
                alertBuilder.setTitle(R.string.config_views_no_available_devices_dialog_title);
                alertBuilder.setMessage(warnString);
                alertBuilder.setPositiveButton(R.string.common_dialog_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mEditDevice.getDeviceRemoteManager().getSysGeneral().mVideStandard = BCSYSGeneral.BC_TVSYSTEM_E.E_BC_TS_PAL;
                        backToLastFragment();
                    }
                });
                alertBuilder.setNegativeButton(R.string.common_dialog_cancel_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                });

                AlertDialog alertDialog = alertBuilder.create();
                alertDialog.show();
            }
        });
    }
}
