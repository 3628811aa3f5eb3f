/*
 * Hosts the online help page in a WebView inside the BCLoadingFragment frame. The overrides give
 * the base class its layout, bind the navigation bar, configure the WebView and load the help URL
 * in callGetDataOnEnterPage. A custom WebViewClient then drives the shared load indicator through
 * setLoadMode: 0 when a page starts, 1 when it finishes or any resource loads, and -1 on a load
 * error. Nothing is fetched besides the page itself, so refreshDataAndItems is empty. Back from
 * the bar button or the system key returns to the previous fragment.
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
import com.android.bc.global.GlobalApplication;
import com.android.bc.info.ProductRelatedInfo;
import com.android.bc.util.Utility;

public class SysConfigHelpFragment extends BCLoadingFragment {
    private static String TAG = "SysConfigHelpFragment";

    private Button mLeftButton;

    private WebView mWebView = null;

    private RelativeLayout mNavigationLayout;
    private TextView mTitle;
    private Button mRightButton;

    @Override
    protected void setListener() {
        // The base class's listeners are set up first; this override only adds the back handler on
        // the left bar button.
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
        return R.layout.sysconfig_help_fragment;
    }

    @Override
    protected void findContainerChildViews(View view) {
        // This lookup goes through the activity's view tree, while the bar's views below are found
        // under the view passed in.
        mWebView = (WebView) getActivity().findViewById(R.id.help_webview);

        mNavigationLayout = (RelativeLayout) view.findViewById(R.id.sysconfig_help_navigationbar);
        mLeftButton = (Button) mNavigationLayout.findViewById(R.id.base_left_button);
        mTitle = (TextView) mNavigationLayout.findViewById(R.id.base_navigationbar_title);
        mRightButton = (Button) mNavigationLayout.findViewById(R.id.base_right_button);

        mLeftButton.setBackgroundResource(R.drawable.navigationbar_back_button_selector);
        //设置标题名称
        if ("AlwaysSafe".equals(GlobalApplication.getInstance().getAppName())) {
            mTitle.setText(Utility.getResString(R.string.settings_help_support_centre_item_label));
        } else {
            mTitle.setText(Utility.getResString(R.string.help_page_title));
        }
        // INVISIBLE rather than GONE keeps the button's space in the bar layout.
        mRightButton.setVisibility(View.INVISIBLE);

        WebSettings webSettings = mWebView.getSettings();
        // JavaScript and DOM storage let the page's scripts run, wide viewport with overview mode
        // fits the page to the screen width, and zoom is allowed through built-in controls.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true); // 根据内容的大小调整
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true); // 打开本地缓存提供JS调用
        webSettings.setAllowFileAccess(true); // 设置可以访问文件
        webSettings.setPluginState(WebSettings.PluginState.ON);
        mWebView.requestFocus();

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Every navigation, including links followed inside the page, passes through here
                // and puts the indicator back to mode 0.
                setLoadMode(0);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                setLoadMode(1);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);

                Log.d(TAG, "(onLoadResource) --- ");

                // This runs for each subresource, so mode 1 can be set before onPageFinished, as
                // soon as the first resource loads.
                setLoadMode(1);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                // This callback runs for any failed request, so one failing resource sets -1 even
                // after the page has already finished.
                setLoadMode(-1);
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
        // The load starts here, and its progress is reported only through the client callbacks
        // above.
        mWebView.loadUrl(ProductRelatedInfo.HELP_URL);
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
