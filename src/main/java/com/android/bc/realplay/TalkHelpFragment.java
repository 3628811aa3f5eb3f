/*
 * Shows a help page for talk mode by inflating the talk_noisy_help layout and wiring up its
 * navigation bar and "got it" button once the activity exists. findViews must run before
 * setListener, because the listeners attach to the buttons it looks up. Both the back arrow and
 * the confirm button end by returning to the previous fragment through backToLastFragment.
 */
package com.android.bc.realplay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.bc.R;
import com.android.bc.component.BCFragment;
import com.android.bc.component.BCNavigationBar;

public class TalkHelpFragment extends BCFragment {
    private static final String TAG = "TalkHelpFragment";
    protected BCNavigationBar mNavigationBar;
    private Button mLeftButton;
    private Button mConfirmButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.talk_noisy_help, container, false);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are looked up here rather than in onCreateView, because getView() returns the
        // inflated layout only after onCreateView has returned.
        findViews();
        setListener();
    }

    private void findViews() {
        mNavigationBar = (BCNavigationBar) getView().findViewById(R.id.talk_help_navigation);
        // The right navigation button is hidden, so the page offers only the back arrow and the
        // confirm button.
        mNavigationBar.getRightButton().setVisibility(View.GONE);
        mNavigationBar.setTitle(R.string.help_page_title);

        mLeftButton = mNavigationBar.getLeftButton();
        mConfirmButton = (Button) getView().findViewById(R.id.talk_help_got_it);
    }

    private void setListener() {
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToLastFragment();
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Runs the base handling first and then leaves this page; returning true reports the back
        // press as handled.
        super.onBackPressed();
        backToLastFragment();

        return true;
    }
}
