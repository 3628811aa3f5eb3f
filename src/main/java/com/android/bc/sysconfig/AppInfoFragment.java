/*
 * Shows an about page with the app name, the installed version and a privacy-policy link. Once the
 * activity exists, findViews binds the navigation bar and text views and fills them in, then
 * setListener attaches click handlers, so that order must hold. Tapping the policy label pushes a
 * new SysConfigPolicyFragment as a sub-fragment. The bar's back button and the system back key
 * both go through onBackPressed, which returns to the previous fragment.
 */
package com.android.bc.sysconfig;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.bc.R;
import com.android.bc.component.BCFragment;
import com.android.bc.component.BCNavigationBar;

public class AppInfoFragment extends BCFragment {
    private final static String TAG = "AppInfoFragment";

    protected BCNavigationBar mNavigationBar;
    private Button mLeftButton;
    private TextView mAppNameText;
    private TextView mVersionText;
    private TextView mPrivatePolicyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.app_info_layout, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Lookups happen here rather than in onCreateView because findViews reads getView(), which
        // is set only after onCreateView has returned.
        findViews();
        setListener();
    }

    private void findViews() {
        mNavigationBar = (BCNavigationBar) getView().findViewById(R.id.app_info_navigator);
        // This page only needs back navigation, so the bar's right button is removed from the
        // layout.
        mNavigationBar.getRightButton().setVisibility(View.GONE);
        mNavigationBar.setTitle(R.string.settings_help_app_info_item_label);
        mLeftButton = mNavigationBar.getLeftButton();
        mAppNameText = (TextView) getView().findViewById(R.id.app_info_app_name);
        mVersionText = (TextView) getView().findViewById(R.id.app_version);
        mPrivatePolicyText = (TextView) getView().findViewById(R.id.private_policy_button);

        mAppNameText.setText(R.string.app_name);
        // Starts empty so that a failed package lookup shows "Version " with nothing after it
        // instead of throwing.
        String version = "";
        try {
            // Flags 0 request only basic package info; versionName is this app's own version as
            // installed.
            version = this.getActivity().getPackageManager().getPackageInfo(this.getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mVersionText.setText("Version " + version);
    }

    private void setListener() {
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mPrivatePolicyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new policy fragment, so the page is loaded fresh each time it
                // is opened.
                SysConfigPolicyFragment sysConfigPolicyFragment = new SysConfigPolicyFragment();
                goToSubFragment(sysConfigPolicyFragment);
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Pops back first and then returns whatever the base class reports, unlike the sibling
        // pages, which call super first and return true.
        backToLastFragment();
        return super.onBackPressed();
    }
}
