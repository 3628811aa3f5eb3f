/*
 * Builds a plain-text diagnostics report for the P2P connection layer and shows it in a single
 * TextView. onActivityCreated sets up navigation once, while onResume rebuilds the report on every
 * visit through refreshItems. That method fills one P2PDebugInfo through three native calls (debug
 * info, logs, detail). Each call's part of the report is used only when it returns 0 and is
 * otherwise left empty, so a failing query blanks just its own part. Network state, local IP,
 * seconds since app start and the background count are then added to the report.
 */
package com.android.bc.sysconfig;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.bc.R;
import com.android.bc.api.JniAPI;
import com.android.bc.component.BCFragment;
import com.android.bc.component.BCNavigationBar;
import com.android.bc.deviceconfig.P2PDebugInfo;
import com.android.bc.global.GlobalApplication;
import com.android.bc.util.Utility;
import com.android.bc.util.smartConfig.NetworkUtil;

import java.util.Calendar;

public class DiagnoseFragment extends BCFragment {
    private final static String TAG = "DiagnoseFragment";

    private BCNavigationBar mBCNavigationBar;
    protected Button mLeftButton;

    private TextView mDiagnoseInfoText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sys_diagnose_fragment_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews();
    }

    public void findViews() {
        mBCNavigationBar = (BCNavigationBar) getView().findViewById(R.id.remote_diagnose_navigation_bar);
        mDiagnoseInfoText = (TextView) getView().findViewById(R.id.diagnose_info);

        mLeftButton = mBCNavigationBar.getLeftButton();
        mBCNavigationBar.getRightButton().setVisibility(View.GONE);
        // The title depends on whether the global app name equals one fixed value; every other
        // name gets the default diagnose title.
        if ("AlwaysSafe".equals(GlobalApplication.getInstance().getAppName())) {
            mBCNavigationBar.setTitle(R.string.settings_help_system_status_item_label);
        } else {
            mBCNavigationBar.setTitle(R.string.help_diagonose_page_titile);
        }
        setListener();
    }

    @Override
    public void onResume() {
        // Rebuilding on each resume means returning to this page shows current values, not those
        // from the first visit.
        refreshItems();
        super.onResume();
    }

    private void setListener() {
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void refreshItems() {
        Log.d(TAG, "(refreshItems) --- ");
        // The report uses getContext() and the bound TextView, so nothing is done while the
        // fragment is not attached.
        if (this.isAdded()) {
            // One object is shared by all three native queries, and each query fills its own
            // fields of it.
            P2PDebugInfo p2PDebugInfo = new P2PDebugInfo();
            int getP2PDebugRet = JniAPI.nativeGetP2PDebug(p2PDebugInfo);
            String v6Check = "";
            String version = "";
            if (getP2PDebugRet == 0) {
                // Appending to "" turns whatever getV6Check returns into text.
                v6Check += p2PDebugInfo.getV6Check();
                version = p2PDebugInfo.getVersion();
            }

            int getP2PLogsRet = JniAPI.nativeGetP2PLogs(p2PDebugInfo);
            String logs = "";
            if (getP2PLogsRet == 0) {
                // Each log entry is followed by a newline, so entries "a" and "b" give "a\nb\n";
                // an empty list leaves logs empty.
                for (int i = 0; i < p2PDebugInfo.getLogs().size(); i++) {
                    logs += p2PDebugInfo.getLogs().get(i) + "\n";
                }
            }

            int detailRet = JniAPI.nativeGetSongP2PGetDetail(p2PDebugInfo);
            String songP2pDetail = "";
            if (detailRet == 0) {
                songP2pDetail = p2PDebugInfo.getSongP2pDetail();
            }


            // Milliseconds since application start divided by 1000 and truncated, e.g. 125 400 ms
            // gives 125 seconds.
            int run_time = (int) ((Calendar.getInstance().getTimeInMillis() - GlobalApplication.getInstance().getApplicationStartTime().getTimeInMillis()) / 1000);
            // The header reads "[network, ip, version, C<v6Check>, L<seconds>,
            // B<backgroundTimes>]", e.g. "L125" for 125 s running, followed by a blank line,
            // "Connection Details:", the log lines and the detail text.
            String diagnoseInfo = "[" + Utility.getNetworkState(getContext()) + ", " + NetworkUtil.getLocalIpAddress()
                    + ", " + version + ", C" + v6Check + ", L" + run_time + ", B" + GlobalApplication.getInstance().getGoToBackgroundTimes() + "]\n\nConnection Details:\n" + logs + "\n" + songP2pDetail;
            mDiagnoseInfoText.setText(diagnoseInfo);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Always reports the back press as handled after popping to the previous fragment.
        super.onBackPressed();
        backToLastFragment();
        return true;
    }
}
