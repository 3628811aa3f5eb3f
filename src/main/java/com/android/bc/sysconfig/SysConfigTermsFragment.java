/*
 * Shows a terms page in a WebView under a navigation bar whose left button goes back.
 * findContainerChildViews binds the views, configures the WebView and installs a client whose
 * callbacks report progress through the inherited setLoadMode, while callGetDataOnEnterPage starts
 * loading ProductRelatedInfo.TERMS_URL. Those callbacks share the mIsLoadedComplete flag, so an
 * error that arrives after the page has finished does not replace the loaded state with a failure.
 * setListener and callGetDataOnEnterPage use views that are set only in findContainerChildViews,
 * so that method has to run first.
 */
package com.android.bc.sysconfig;

import android.graphics.Bitmap;
import android.util.Log;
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

public class SysConfigTermsFragment extends BCLoadingFragment {
    private static String TAG = "SysConfigTermsFragment";

    private WebView mWebView = null;

    private TextView mTitle;

    private RelativeLayout mNavigationLayout;

    private Button mLeftButton;

    private Button mRightButton;

    /**
     * Set true by onPageFinished and reset on each call to findContainerChildViews.
     * onReceivedError reads it to decide whether an error still counts as a failed load.
     */
    private boolean mIsLoadedComplete;

    @Override
    protected void setListener() {
        super.setListener();
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected int getContainerLayoutRes() {
        return R.layout.sysconfig_terms_fragment;
    }

    @Override
    protected void findContainerChildViews(View view) {
        // Reset here so a recreated view starts in the not-yet-loaded state.
        mIsLoadedComplete = false;

        mWebView = (WebView) view.findViewById(R.id.terms_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);

        mNavigationLayout = (RelativeLayout) view.findViewById(R.id.sysconfig_terms_navigationbar);

        mLeftButton = mNavigationLayout.findViewById(R.id.base_left_button);
        mTitle = mNavigationLayout.findViewById(R.id.base_navigationbar_title);
        mRightButton = mNavigationLayout.findViewById(R.id.base_right_button);

        mLeftButton.setBackgroundResource(R.drawable.navigationbar_back_button_selector);
        mTitle.setText(R.string.help_config_page_terms_item_label);
        mRightButton.setVisibility(View.INVISIBLE);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // A wide viewport together with overview mode lays the page out at its own viewport width
        // and then zooms out to fit the screen width.
        webSettings.setUseWideViewPort(true);
        // zoom the screen to suit for the screen
        webSettings.setLoadWithOverviewMode(true);
        // Built-in controls give pinch zoom only together with setSupportZoom(true) on the next
        // line.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);

        // load modes: 0 loading, 1 loaded, -1 failed
        mWebView.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                setLoadMode(0);
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mIsLoadedComplete = true;
                setLoadMode(1);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                Log.d(TAG, "(onLoadResource) --- ");
                // Reports the loaded state as soon as any resource loads, before onPageFinished
                // fires for the page.
                setLoadMode(1);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Once the page has finished, later errors, such as a failing sub-resource, leave
                // the loaded state as it is.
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
    protected void callGetDataOnEnterPage() {
        mWebView.loadUrl(ProductRelatedInfo.TERMS_URL);
    }

    @Override
    protected void refreshDataAndItems() {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public boolean onBackPressed() {
        // Always returns true, so the back event counts as handled once backToLastFragment has
        // been called.
        super.onBackPressed();
        backToLastFragment();
        return true;
    }

}
