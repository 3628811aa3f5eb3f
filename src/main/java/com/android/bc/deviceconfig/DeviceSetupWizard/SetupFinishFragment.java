/*
 * Shows the last setup page: a tip whose text names the remote configuration page in bold, a
 * banner image, and a finish button whose tap is passed to an optional OnFinishPageListener. Views
 * are looked up and filled in onActivityCreated, after the layout from onCreateView exists.
 */
package com.android.bc.deviceconfig.DeviceSetupWizard;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.bc.R;
import com.android.bc.component.AutoFitImageView;
import com.android.bc.component.BCFragment;
import com.android.bc.util.Utility;

public class SetupFinishFragment extends BCFragment
{
    private static final String TAG = "SetupFinishFragment";

    private Button mFinishButton;
    private TextView mFinishTip;

    private OnFinishPageListener mOnFinishPageListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.setup_finish_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        findViews();
        setListener();
    }

    private void setListener()
    {
        mFinishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // With no listener set the tap has no effect.
                if(mOnFinishPageListener != null)
                {
                    mOnFinishPageListener.onFinishClick();
                }
            }
        });
    }

    private void findViews()
    {
        mFinishButton = (Button) getView().findViewById(R.id.device_setup_finish_button);
        mFinishTip = (TextView) getView().findViewById(R.id.device_setup_finish_tip);

        // The tip resource is a format string whose placeholder takes the title of the remote
        // configuration page.
        String tmp = String.format(Utility.getResString(R.string.device_init_setup_wizard_finish_page_tip),
                Utility.getResString(R.string.remote_config_page_title));

        SpannableStringBuilder spantmp = new SpannableStringBuilder(tmp);
        // The same title string is passed again so that its occurrence inside the formatted text
        // can be set in bold.
        Utility.boldPartOfTextView(spantmp, tmp, Utility.getResString(R.string.remote_config_page_title));
        mFinishTip.setText(spantmp);

        ((AutoFitImageView) getView().findViewById(R.id.device_setup_finish_center_image)).
                setImageResourceAutoFit(R.drawable.banner);
    }

    /**
     * Single callback through which the host learns that the user tapped finish.
     */
    interface OnFinishPageListener
    {
        void onFinishClick();
    }

    /**
     * Holds one listener; a later call replaces the earlier one.
     */
    public void setOnFinishPageListener(OnFinishPageListener mOnFinishPageListener)
    {
        this.mOnFinishPageListener = mOnFinishPageListener;
    }
}
