/*
 * Troubleshooting page that lists three tips. Each tip is a LeftSpotLayout given a string
 * resource, text size 16, a white text color and a spot background drawable. Back pops one
 * fragment, and the reconfigure button pops three in a row.
 */
package com.android.bc.deviceconfig.BatteryDeviceWifiSetup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.bc.R;
import com.android.bc.component.BCFragment;
import com.android.bc.component.BCNavigationBar;
import com.android.bc.component.LeftSpotLayout;

public class WifiTestHelpFragment extends BCFragment {

    private static final String TAG = "WifiTestHelpFragment";
    /**
     * Protected, unlike the other view fields.
     */
    protected BCNavigationBar mNavigationBar;

    private Button mLeftButton;
    private Button mReConfigButton;

    private LeftSpotLayout mStepTwo;
    private LeftSpotLayout mStepThree;
    private LeftSpotLayout mStepFour;


    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wifi_test_help_layout, container, false);
    }

    @Override
    public void onCreate(Bundle mBundle){
        super.onCreate(mBundle);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews();
        setListener();

    }

    private void findViews(){

        mNavigationBar=(BCNavigationBar) getView().findViewById(R.id.help_navigation);
        mNavigationBar.getRightButton().setVisibility(View.GONE);
        mNavigationBar.setTitle(R.string.smart_config_wifi_test_help_page_titile);
        mLeftButton=mNavigationBar.getLeftButton();
        mReConfigButton=(Button)getView().findViewById(R.id.reconfigure_wifi_setting_button);
        // Each of the three tips is set up the same way, so a new tip needs the same four calls to
        // match.
        mStepTwo=(LeftSpotLayout) getView().findViewById(R.id.wifi_test_help_step_two);
        mStepTwo.setTextContent(R.string.smart_config_wifi_test_help_page_password_error_tip);
        mStepTwo.setTextSize(16);
        mStepTwo.getLeftSpot().setBackgroundResource(R.drawable.whith_circle);
        mStepTwo.getText().setTextColor(getResources().getColor(R.color.white));

        mStepThree=(LeftSpotLayout) getView().findViewById(R.id.wifi_test_help_step_three);
        mStepThree.setTextContent(R.string.smart_config_wifi_test_help_page_too_far_tip);
        mStepThree.setTextSize(16);
        mStepThree.getLeftSpot().setBackgroundResource(R.drawable.whith_circle);
        mStepThree.getText().setTextColor(getResources().getColor(R.color.white));


        mStepFour=(LeftSpotLayout) getView().findViewById(R.id.wifi_test_help_step_four);
        mStepFour.setTextContent(R.string.smart_config_wifi_test_help_page_not_support_5g_tip);
        mStepFour.setTextSize(16);
        mStepFour.getLeftSpot().setBackgroundResource(R.drawable.whith_circle);
        mStepFour.getText().setTextColor(getResources().getColor(R.color.white));


    }

    @Override
    public boolean onBackPressed(){

        // Pops one fragment, back to the page that opened this help.
        backToLastFragment();

        return super.onBackPressed();
    }



    private void setListener(){
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mReConfigButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard, then pops three fragments, one per backToLastFragment call.
                hideSoftInput();
                backToLastFragment();
                backToLastFragment();
                backToLastFragment();
            }
        });
    }

    /**
     * Returns TAG, the same string used as this class's logging tag.
     */
    public static String getClassName(){
        return TAG;
    }


}
