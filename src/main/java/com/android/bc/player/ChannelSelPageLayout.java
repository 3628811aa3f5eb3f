/*
 * A page view that lists each device and its channels in an expandable list and shows how many
 * channels are selected. The constructors inflate the content into the base layout's content area,
 * create the adapter, style the navigation bar and attach listeners. The list stays empty until
 * reloadDevices copies the device list from GlobalAppManager into the adapter. The selected-count
 * text is rebuilt on every reload and whenever the adapter reports a selection change. Clicks on
 * the left navigation button go to the IChannelSelDelegate set by the host.
 */
package com.android.bc.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bc.R;
import com.android.bc.component.BasePageLayout;
import com.android.bc.devicemanager.Channel;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class ChannelSelPageLayout extends BasePageLayout {

    private static final String TAG = "PreviewChSelPageLayout";

    // Data
    private ArrayList<Device> mControlDevices = new ArrayList<Device>();

    private TextView mChannelNumberText;
    private ChannelSelAdapter mAdapter;
    private ExpandableListView mChannelListViews;

    /**
     * Stays null until setDelegate is called. A click before then is only logged.
     */
    private IChannelSelDelegate mIPreviewChannelSelDelegate;

    public ChannelSelPageLayout(Context context) {
        super(context);
        findViews();
    }

    public ChannelSelPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        findViews();
    }

    public ChannelSelPageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        findViews();
    }

    private void findViews() {
        // Inflated without a parent, so explicit MATCH_PARENT params are passed to addView to fill
        // the content area.
        mInflateLayout = mLayoutInflater.inflate(R.layout.player_channel_selector_fragment_content, null, false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mContentLayout.addView(mInflateLayout, params);

        mChannelListViews = (ExpandableListView) mInflateLayout.findViewById(R.id.channel_selector_list_view);
        mChannelNumberText = (TextView) mInflateLayout.findViewById(R.id.channel_selected_number_text);

        mAdapter = new ChannelSelAdapter(getContext());
        mChannelListViews.setAdapter(mAdapter);
        // A null divider removes the separator lines between rows.
        mChannelListViews.setDivider(null);

        // Must come after the adapter is created, because setListener registers the selection
        // listener on mAdapter.
        initViews();
        setListener();
    }

    public void reloadDevices() {
        // Devices without ability data get all their channels deselected.
        List<Device> devices = GlobalAppManager.getInstance().getDeviceList();
        // Cleared first so that repeated reloads, one per fragment resume, do not add the same
        // devices again.
        mControlDevices.clear();
        for (Device device : devices) {
            if (!device.isHasAbilityData()) {
                for (Channel channel : device.getChannelList()) {
                    channel.setIsSelected(0);
                }
            }
            // Every device is added whether or not it has ability data. Only the selection of
            // devices without ability data is reset.
            mControlDevices.add(device);
        }

        // The adapter gets the same list instance that updateChannelNumberText counts from.
        mAdapter.setDevices(mControlDevices);

        updateChannelNumberText();
    }

    public void initViews() {
        mNavigationBar.setContentViewBackgroundResource(R.drawable.player_gradient_shape);

        // The right button is hidden, so the left button is the only navigation control.
        mNavigationBar.getRightButton().setVisibility(GONE);

        Button leftNavigationButton = mNavigationBar.getLeftButton();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)leftNavigationButton.getLayoutParams();
        // The left button is made 27dp square with a 12dp left margin, converted to pixels by
        // dip2px.
        layoutParams.width = (int) Utility.dip2px(27);
        layoutParams.height = (int) Utility.dip2px(27);
        layoutParams.setMargins((int)Utility.dip2px(12), 0, 0, 0);
        mNavigationBar.setLeftButtonBackground(R.drawable.player_ch_back_selector);
        mNavigationBar.setTitleColor(Color.WHITE);
        mNavigationBar.setTitle(R.string.player_views_channel_selection_page_titile);
    }

    public void setListener() {
        // The RightButtonClick listener is attached to the left navigation button.
        mNavigationBar.getLeftButton().setOnClickListener(new RightButtonClick());
        mAdapter.setSelectionListener(new ChannelSelAdapter.IChannelSelectionChangedListener() {
            @Override
            public void onChannelSelectionChanged() {
                updateChannelNumberText();
            }
        });
    }

    private void updateChannelNumberText() {
        // Count the selected channel number
        int selectedNumber = 0;
        for (Device device : mControlDevices) {
            List<Channel> channels = device.getChannelList();
            for (Channel channel : channels) {
                // Only the value 1 counts as selected. For example, two devices with four channels
                // each and three of them flagged 1 give a count of 3.
                if (1 == channel.getIsSelected()) {
                    selectedNumber++;
                }
            }
        }

        // Set Text and highlight
        String highlightString = String.format("%d", selectedNumber);
        // The count string is put into the resource text, and the same substring is then
        // highlighted in channel_list_selection_color.
        String channelNumberString = String.format(Utility.getResString(R.string.player_views_channel_selection_page_total_selection), highlightString);
        CharSequence channelNumberText = Utility.highlightPartOfTextView(channelNumberString, highlightString, R.color.channel_list_selection_color);

        mChannelNumberText.setText(channelNumberText);
    }

    public void setDelegate(IChannelSelDelegate previewChannelSelDelegate) {
        this.mIPreviewChannelSelDelegate = previewChannelSelDelegate;
    }

    private class RightButtonClick implements OnClickListener {

        /**
         * Called when a view has been clicked.
         *
         * @param view The view that was clicked.
         */
        @Override
        public void onClick(View view) {
            // Without a delegate the click has no effect beyond the error log.
            if (mIPreviewChannelSelDelegate == null) {
                Log.e(TAG, "(onClick) --- mIPreviewChannelSelDelegate is null");
            } else {
                mIPreviewChannelSelDelegate.rightButtonClick(view);
            }
        }
    }

    /**
     * Implemented by the host, which decides what the navigation button click does.
     */
    public interface IChannelSelDelegate {
        void rightButtonClick(View view);
    }
}
