package com.android.bc.deviceconfig.SwannWifiSetUpWizard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bc.R;
import com.android.bc.api.BC_CMD_E;
import com.android.bc.component.AutoFitImageView;
import com.android.bc.component.BCFragment;
import com.android.bc.component.SwannWifiSetUpWizardIndicator;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.sdkdata.device.BC_DEVICE_STATE_E;
import com.android.bc.sdkdata.remoteConfig.wifi.BCWifiInfo;
import com.android.bc.util.Utility;

/**
 * Shows the wizard's Wi-Fi connection test screen, which is step two, and lets the user report
 * whether the connection succeeded.
 */
public class StepTwoWifiConnectFragment extends BCFragment
{
    private static final String TAG = "StepTwoWifiConnectFragment";

    private SwannWifiSetUpWizardIndicator mSetUpWizardComponent;
    private Button mConnectSuccessButton;
    private Button mConnectFailButton;
    private ImageView mCenterImage;
    private TextView mConnectSuccessHint;
    private TextView mConnectFailHint;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Passes false so the layout is not attached to container here; the fragment machinery
        // adds the returned view itself.
        return inflater.inflate(R.layout.wizard_step_two_wifi_connect_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // findViews() must run first, because setListener() uses the button fields that
        // findViews() assigns; in the other order they would still be null.
        findViews();
        setListener();
    }

    private void setListener()
    {
        // Asks for confirmation before going back. Yes pops back to the previous fragment, while
        // No has a null listener and only dismisses the dialog.
        mConnectFailButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.setup_wizard_wifi_settings_page_dialog_titile)
                        .setMessage(R.string.setup_wizard_wifi_settings_page_failed_dialog_message)
                        .setPositiveButton(R.string.common_dialog_yes_button, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                backToLastFragment();
                            }
                        }).setNegativeButton(R.string.common_dialog_no_button, null).create().show();
            }
        });

        // Asks for confirmation before moving on. Yes pushes a new StepTwoSwitchWifiFragment as a
        // sub-fragment, while No only dismisses the dialog.
        mConnectSuccessButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.setup_wizard_wifi_settings_page_dialog_titile)
                        .setMessage(R.string.setup_wizard_wifi_settings_page_succeed_dialog_message)
                        .setPositiveButton(R.string.common_dialog_yes_button, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                StepTwoSwitchWifiFragment stepTwoSwitchWifiFragment = new StepTwoSwitchWifiFragment();
                                goToSubFragment(stepTwoSwitchWifiFragment);
                            }
                        }).setNegativeButton(R.string.common_dialog_no_button, null).create().show();
            }
        });
    }

    /**
     * Binds the views and builds both hint texts. Each hint is a formatted sentence in which the
     * action word is bold and the voice prompt is coloured blue. It reads getView(), so it needs
     * the view from onCreateView to exist.
     */
    private void findViews()
    {
        mSetUpWizardComponent = getView().findViewById(R.id.step_two_connect_indicator);
        // The step indicator marks step two. Step three is hidden only when a current device
        // exists and its username and password are not the defaults. With no current device, step
        // three stays visible.
        mSetUpWizardComponent.showStep(2);

        Device selDevice = GlobalAppManager.getInstance().getCurrentGlDevice();
        if (selDevice != null)
        {
            if (!selDevice.isDeviceUsernamePasswordDefault())
            {
                mSetUpWizardComponent.hideStepThree();
            }
        }

        mConnectSuccessHint = getView().findViewById(R.id.connect_success_hint);
        mConnectFailHint = getView().findViewById(R.id.connect_fail_hint);
        mConnectFailButton = getView().findViewById(R.id.connect_fail_button);
        mConnectSuccessButton = getView().findViewById(R.id.connect_success_button);
        ((AutoFitImageView) getView().findViewById(R.id.wifi_connecting_center_image)).setImageResourceAutoFit(R.drawable.wifi_test_center_image);

        // ------------------------------succeed-----------------------------------
        String next = Utility.getResString(R.string.setup_wizard_complete_next);
        // The voice prompt and the next-step word are placed into the tip's format string, in that
        // order.
        String say = Utility.getResString(R.string.setup_wizard_wifi_settings_connect_succeed_voice_prompt);
        String connectingTip = String.format(
                Utility.getResString(R.string.setup_wizard_wifi_settings_connecting_tip),
                say,
                next);
        SpannableStringBuilder builderConnectSuccess = new SpannableStringBuilder(connectingTip);
        Utility.boldPartOfTextView(builderConnectSuccess, connectingTip, next);
        //将字符段 next 字体加粗

        int blueBegin = connectingTip.indexOf(say);
        // The prompt is located with indexOf, so the first occurrence is coloured. The format
        // string must really contain the prompt: if it does not, indexOf gives -1 and setSpan
        // rejects the negative start. For example, a prompt of length 12 found at index 7 colours
        // characters 7 to 19.
        ForegroundColorSpan foregroundColorSpan =
                new ForegroundColorSpan(this.getResources().getColor(R.color.remote_blue_text));
        builderConnectSuccess.setSpan(foregroundColorSpan,
                blueBegin,
                blueBegin + say.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        mConnectSuccessHint.setText(builderConnectSuccess);

        // ------------------------------fail-----------------------------------
        String retry = Utility.getResString(R.string.setup_wizard_retry);
        // Builds the failure hint the same way, from the failure voice prompt and the retry word.
        String retrySay = Utility.getResString(R.string.setup_wizard_wifi_settings_connect_failed_voice_prompt);
        String retryConnectingTip = String.format(
                Utility.getResString(R.string.setup_wizard_wifi_settings_connecting_retry_tip),
                retrySay,
                retry);
        SpannableStringBuilder builderConnectFail = new SpannableStringBuilder(retryConnectingTip);
        Utility.boldPartOfTextView(builderConnectFail, retryConnectingTip, retry);

        // The same rule holds here: the retry format string must contain retrySay, or the span
        // start is -1.
        int retryBlueBegin = retryConnectingTip.indexOf(retrySay);
        ForegroundColorSpan retryForegroundColorSpan =
                new ForegroundColorSpan(this.getResources().getColor(R.color.remote_blue_text));
        builderConnectFail.setSpan(retryForegroundColorSpan,
                retryBlueBegin,
                retryBlueBegin + retrySay.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        mConnectFailHint.setText(builderConnectFail);
    }

    /**
     * Sends the Wi-Fi SSID and password held by the edit device to the current device. The work
     * runs as a Runnable on the current device's handler, not on the caller's thread. The current
     * device is opened first, and the info is sent only when its state afterwards is
     * BC_DEVICE_STATE_OPEN_SUCCEED. If either device is null, nothing is posted and an error is
     * logged.
     */
    private void setWifiInfo()
    {
        final BC_CMD_E BC_CMD_SET_WIFI_INFO = BC_CMD_E.E_BC_CMD_SET_WIFI_INFO;
        final Device editDevice = GlobalAppManager.getInstance().getEditDevice();
        final Device selDevice = GlobalAppManager.getInstance().getCurrentGlDevice();

        if (null != editDevice && null != selDevice)
        {
            // Send the edited device's wifi info to the selected device.
            selDevice.getDeviceHandler().post(new Runnable()
            {
                public void run()
                {
                    selDevice.openDevice();
                    if (BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED == selDevice.getDeviceState())
                    {
                        BCWifiInfo bcWifiInfo = editDevice.getDeviceRemoteManager().getWifiInfo();
                        selDevice.remoteSetWifiInfoJni(bcWifiInfo.getSSid(), bcWifiInfo.getPassword());
                    }
                }
            });
        }
        else
        {
            Log.e(TAG, "(initChannelViews) --- null == editDevice || null == globalSelDevice");
        }
    }
}
