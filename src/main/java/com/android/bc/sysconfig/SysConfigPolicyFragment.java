/*
 * Shows the privacy policy page in a WebView inside the BCLoadingFragment frame; AppInfoFragment
 * opens it as a sub-fragment. Like the help page, its overrides give the base class the layout,
 * bind the bar and WebView and start loading in callGetDataOnEnterPage. The WebViewClient maps
 * page start, finish, resource loads and errors onto setLoadMode. The mIsLoadedComplete flag stops
 * errors from switching the indicator to -1 once a page has finished loading.
 */
package com.android.bc.sysconfig;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bc.R;
import com.android.bc.component.BCLoadingFragment;
import com.android.bc.component.LoadDataView;
import com.android.bc.info.ProductRelatedInfo;

public class SysConfigPolicyFragment extends BCLoadingFragment {
    private static String TAG = "SysConfigPolicyFragment";

    private Button mLeftButton;

    private RelativeLayout mNavigationLayout;
    private TextView mTitle;
    private Button mRightButton;
    private WebView mWebView = null;

    /**
     * Becomes true at the first onPageFinished and is reset to false only when views are bound
     * again.
     */
    private boolean mIsLoadedComplete;

    @Override
    protected void setListener() {
        super.setListener();
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
    }

    @Override
    protected int getContainerLayoutRes() {
        return R.layout.sysconfig_policy_fragment;
    }

    @Override
    protected void findContainerChildViews(View view) {
        // Cleared at each binding, so a newly built page starts by showing load errors.
        mIsLoadedComplete = false;
        mWebView = (WebView) view.findViewById(R.id.policy_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);

        mNavigationLayout = (RelativeLayout) view.findViewById(R.id.sysconfig_policy_navigationbar);
        mLeftButton = (Button) mNavigationLayout.findViewById(R.id.base_left_button);
        mTitle = (TextView) mNavigationLayout.findViewById(R.id.base_navigationbar_title);
        mRightButton = (Button) mNavigationLayout.findViewById(R.id.base_right_button);

        mLeftButton.setBackgroundResource(R.drawable.navigationbar_back_button_selector);
        mTitle.setText(R.string.help_config_page_privacy_policy_item_label);
        mRightButton.setVisibility(View.INVISIBLE);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true); // 根据内容的大小调整
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Uses the two-argument form with 10, unlike the single-argument call in the other
                // callbacks.
                setLoadMode(0, 10);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The flag is set before the mode changes, so any error reported from now on is
                // ignored.
                mIsLoadedComplete = true;
                setLoadMode(1);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);

                // Runs for each subresource, so mode 1 can come before the page has finished.
                setLoadMode(1);
            }

            //Errors are only shown while the page has not finished loading.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Page starts do not clear the flag, so after the first finish, errors from later
                // navigations in this view are also ignored.
                if (!mIsLoadedComplete) {
                    setLoadMode(-1);
                }
            }
        });
    }

    @Override
    protected void findLoadingButtonAndTextView(View view) {
        mLoadStateButton = (LoadDataView) view.findViewById(R.id.load_state_button);
    }

    @Override
    protected void refreshDataAndItems() {

    }

    @Override
    protected void callGetDataOnEnterPage() {
        // The load starts here, and the client callbacks report its progress.
        mWebView.loadUrl(ProductRelatedInfo.POLICY_URL);
    }

    @Override
    public void onStart() {
        super.onStart();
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
