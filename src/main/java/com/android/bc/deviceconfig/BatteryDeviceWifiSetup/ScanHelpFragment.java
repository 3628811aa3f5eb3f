/*
 * Shows the QR-scan help page: a fixed image, a two-part result text whose second part is
 * coloured, and a confirm button. onActivityCreated looks up the views and then attaches the
 * listeners. The navigation bar's left button and the confirm button both call backToLastFragment.
 * Unlike the reset pages, this page does not override onBackPressed.
 */
package com.android.bc.deviceconfig.BatteryDeviceWifiSetup;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bc.R;
import com.android.bc.component.BCFragment;
import com.android.bc.component.BCNavigationBar;

public class ScanHelpFragment extends BCFragment
{
    private static final String TAG = "ScanHelpFragment";

    protected BCNavigationBar mNavigationBar;
    protected ImageView mHelpImage;
    private Button mLeftButton;
    private Button mConfirmButton;
    private TextView mScanHelpResultText;

    /**
     * Returns TAG, which matches the simple class name, so callers can name this fragment without
     * having an instance.
     */
    public static String getClassName()
    {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.scan_qr_help_layout, container, false);
    }

    @Override
    public void onCreate(Bundle mBundle) {
        super.onCreate(mBundle);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews();
        setListener();
    }

    private void findViews() {
        mNavigationBar = (BCNavigationBar)getView().findViewById(R.id.scan_qr_help_navigation);
        mNavigationBar.getRightButton().setVisibility(View.GONE);
        mNavigationBar.setTitle(R.string.smart_config_scan_qr_code_help_page_titile);
        mLeftButton = mNavigationBar.getLeftButton();

        mHelpImage = (ImageView)getView().findViewById(R.id.scan_qr_help_animation);
        mConfirmButton = (Button)getView().findViewById(R.id.scan_qr_help_confirm_button);
        mScanHelpResultText = (TextView)getView().findViewById(R.id.scan_help_result_text);
        // Both strings come from getResources(), which needs the fragment to be attached to an
        // activity; that holds during onActivityCreated.
        String tipString = getResources().getString(R.string.smart_config_wifi_page_hear_tip) + "\n" + getResources().getString(R.string.smart_config_scan_qr_code_page_scan_voice_prompt);
        // The colour starts after the first tip and runs to the end, covering the newline and the
        // voice prompt. With a 12-character tip and a 30-character prompt, the span runs from 12
        // to 43.
        int indexOfStartHighLight = getResources().getString(R.string.smart_config_wifi_page_hear_tip).length();
        int indexOfEndHighLight = tipString.length();
        SpannableStringBuilder style = new SpannableStringBuilder(tipString);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wifi_setting_highlight_text)),indexOfStartHighLight,indexOfEndHighLight, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mScanHelpResultText.setText(style);
    }

    private void setListener() {
        mLeftButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Neither button here goes through onBackPressed; each returns straight to the
                // previous fragment.
                backToLastFragment();
            }

        });

        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToLastFragment();
            }
        });
    }

}
