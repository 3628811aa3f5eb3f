/*
 * Shows the reset step of the battery-device Wi-Fi setup flow: an image that depends on the
 * device, an underlined help link, and a two-part tip whose second part is coloured.
 * onActivityCreated looks up the views from the layout inflated in onCreateView and then attaches
 * the click handlers. The edit device held by GlobalAppManager decides which image is shown. The
 * next button opens WifiSettingsFragment and the help link opens ResetHelpFragment. Both the
 * navigation bar's back button and the system back key return to the previous fragment.
 */
package com.android.bc.deviceconfig.BatteryDeviceWifiSetup;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.bc.R;
import com.android.bc.component.AutoFitImageView;
import com.android.bc.component.BCFragment;
import com.android.bc.component.BCNavigationBar;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.global.GlobalApplication;
import com.android.bc.info.ProductRelatedInfo;
import com.android.bc.util.Utility;

public class ResetDeviceFragment extends BCFragment
{
    private static final String TAG = "ResetDeviceFragment";

    private Button mResetNextButton;
    private Button mSkipButton;
    private Button mBackButton;
    private BCNavigationBar mNavigationBar;

    private TextView mResetTipText;
    private AutoFitImageView mResetHintAnimation;
    private TextView mResetGoHelpButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.reset_device_layout, container, false);
    }

    @Override
    public void onCreate(Bundle mBundle) {
        super.onCreate(mBundle);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: setListener uses mBackButton, mResetNextButton and mResetGoHelpButton,
        // which stay null until findViews assigns them.
        findViews();
        setListener();
    }

    private void findViews() {
        //------------- Animation button ------------------------------
        mResetHintAnimation = (AutoFitImageView)getView().findViewById(R.id.reset_hint_animation);
        mResetGoHelpButton = (TextView)getView().findViewById(R.id.reset_cannnot_hear_audio_hint);
        // setFlags replaces the paint's whole flag set with just the underline flag, which is why
        // anti-aliasing has to be switched back on in the next line.
        mResetGoHelpButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);   //下划线
        mResetGoHelpButton.getPaint().setAntiAlias(true);
        Device currentDevice = GlobalAppManager.getInstance().getEditDevice();
        // Only a non-null edit device whose UID type is exactly "CARD" gets the card image; a null
        // device or any other type falls back to the keen image. Comparing from the literal side
        // also avoids a null pointer if getUidType() returns null.
        if(currentDevice != null && "CARD".equals(currentDevice.getUidType())){
            mResetHintAnimation.setImageResourceAutoFit(R.drawable.card_battery_device_open_image);
        }else{
            mResetHintAnimation.setImageResourceAutoFit(R.drawable.keen_battery_device_open_image);
        }

        // --------------Reset tip text-------------
        mResetTipText = (TextView)getView().findViewById(R.id.reset_tip);
        String clientNameOfResetTip;
        // The chosen name is substituted into the reset tip by String.format below. When it is
        // shown it carries a trailing space, so it stays apart from any text after the
        // placeholder; when it is hidden, the empty string leaves no gap.
        if(!ProductRelatedInfo.IS_SHOW_APP_NAME_IN_RESET_DEVICE_TIP)
        {
            clientNameOfResetTip = "";
        }
        else
        {
            clientNameOfResetTip = Utility.getResString(R.string.app_name) + " ";
        }

        String resetTip = String.format(Utility.getResString(R.string.smart_config_reset_page_reset_tip), clientNameOfResetTip);
        String tipString = Utility.getResString(R.string.smart_config_wifi_page_do_hear_tip) + "\n" + resetTip;
        // The highlight starts right after the first tip, so it covers the newline and the whole
        // reset tip. For example, a 10-character first tip and a 20-character reset tip give a
        // 31-character string, coloured from 10 to 31.
        int indexOfStartHighLight = Utility.getResString(R.string.smart_config_wifi_page_do_hear_tip).length();
        int indexOfEndHighLight = tipString.length();
        SpannableStringBuilder style = new SpannableStringBuilder(tipString);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text that is later inserted at either edge of the range
        // from taking on the colour.
        style.setSpan(new ForegroundColorSpan(GlobalApplication.getInstance().getApplicationContext().getResources().getColor(R.color.wifi_setting_highlight_text)),indexOfStartHighLight,indexOfEndHighLight, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mResetTipText.setText(style);

        // -------------Title-------------------
        mNavigationBar = (BCNavigationBar)getView().findViewById(R.id.reset_device_navigation_bar);
        // Only the left button of the navigation bar is used; it becomes the back button wired in
        // setListener.
        mNavigationBar.getRightButton().setVisibility(View.GONE);
        mNavigationBar.getTitleTextView().setText(R.string.smart_config_reset_page_title);
        mBackButton = mNavigationBar.getLeftButton();

        //--------------Reset Button--------------------
        mResetNextButton = (Button)getView().findViewById(R.id.reset_next_button);

    }

    @Override
    public boolean onBackPressed()
    {
        // Hides the keyboard before leaving, navigates back, and then returns whatever the base
        // class's onBackPressed returns.
        hideSoftInput();
        backToLastFragment();
        return super.onBackPressed();
    }

    private void setListener() {
        mBackButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Routes through onBackPressed so that the on-screen back button behaves the same
                // as the system back key, including hiding the keyboard.
                onBackPressed();
            }
        });

        mResetNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new WifiSettingsFragment is created on each tap and pushed as the next step.
                WifiSettingsFragment smartConfigFragment = new WifiSettingsFragment();
                goToSubFragment(smartConfigFragment);
            }
        });
        mResetGoHelpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard first, then pushes a fresh ResetHelpFragment.
                hideSoftInput();
                ResetHelpFragment resetHelpFragment = new ResetHelpFragment();
                goToSubFragment(resetHelpFragment);
            }
        });
    }
}
