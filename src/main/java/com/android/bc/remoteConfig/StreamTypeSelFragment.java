/*
 * Offers a choice of stream type for the edit channel: clear, fluent and, when the channel
 * supports an extended stream configuration, balanced. iniData builds the list and marks the row
 * matching the channel's current stream value; a click writes the mapped value back to the edit
 * channel's encoding settings and returns to the previous page.
 */
package com.android.bc.remoteConfig;

import android.util.Log;
import android.view.View;

import com.android.bc.R;
import com.android.bc.sdkdata.remoteConfig.encode.EncodeCurrentSel;

public class StreamTypeSelFragment extends RemotePositionSelBaseFragment
{
    private static final String TAG = "StreamTypeSelFragment";

    /**
     * Stream value read from the edit channel; a value outside 0 to 2 leaves mSelIndex as it was.
     */
    private int mStreamSel;

    @Override
    public void initViews()
    {
        super.initViews();
        // The page calls back into this delegate for its data and clicks.
        mPage.setDelegate(new PositionPageImplement());
    }

    private class PositionPageImplement implements RemotePositionSelPage.IPositionPageDelegate
    {

        @Override
        public void iniData() 
        {
            mSelChannel = getEditChannel();
            if(null == mSelChannel)
            {
                Log.e(TAG,"(StreamTypeSelFragment) --- is null");
                return;
            }
            
            if(null == mStringList)
            {
                Log.e(TAG,"(iniData) --- is null");
                return;
            }
            mPage.getNavigationBar().setTitle(R.string.encode_stream_page_titile);

            // Rebuilt on every call so the optional third row follows the channel's support.
            mStringList.clear();
            mStringList.add(getResources().getString(R.string.quality_page_clear_section_title));
            mStringList.add(getActivity().getResources().getString(R.string.quality_page_fluent_section_title));

            if(mSelChannel.getDevice()!=null)
            {
                boolean channelSupportExtenCfg = mSelChannel.getDBChannelInfo().getIsSupportExtenStreamCfg();
                if(channelSupportExtenCfg)
                {
                    mStringList.add(getResources().getString(R.string.quality_page_balanced_section_title));
                }
            }

            // Without encoding settings the method returns before the rebuilt list is handed to
            // the page.
            if(null == mSelChannel.getChannelRemoteManager() ||
                    null == mSelChannel.getChannelRemoteManager().getEncodeCurrentSel())
            {
                Log.e(TAG,"(iniData) --- null == mSelChannel.getChannelRemoteManager() or null == mSelChannel.getChannelRemoteManager().getEncodeCurrentSel()");
                return;
            }
            mStreamSel = mSelChannel.getChannelRemoteManager().getEncodeCurrentSel().getStreamSel();

            // stream 2 is clear, 0 is fluent, 1 is balanced
            if(2 == mStreamSel)
            {
                // Row index follows list order; e.g. stream 1 selects index 2, the balanced row,
                // which is present only with extended support.
                mSelIndex = 0;
            }
            else if(mStreamSel == 0)
            {
                mSelIndex = 1;
            }
            else if(1 == mStreamSel)
            {
                mSelIndex = 2;
            }


            mPage.refreshListData(mStringList,mSelIndex);
        }

        @Override
        public void leftClick() 
        {
            backToFormalFragment(false);
        }

        @Override
        public void listItemClick(View view, int index)
        {
            // Marks the row before any check, so the choice shows even if the write below is
            // skipped.
            mPage.refreshSel(index);

            mSelChannel = getEditChannel();
            if(null == mSelChannel || null == mSelChannel.getChannelRemoteManager())
            {
                Log.e(TAG,"(listItemClick) --- null == mSelChannel || null == mSelChannel.getChannelRemoteManager()");
                return;
            }

            // Inverse of the mapping in iniData: index 0 writes 2, 1 writes 0, 2 writes 1.
            if(index == 0)
            {
                EncodeCurrentSel encodeSel = mSelChannel.getChannelRemoteManager().getEncodeCurrentSel();
                encodeSel.setStreamSel(2);
            }
            else if(1 == index)
            {
                EncodeCurrentSel encodeSel = mSelChannel.getChannelRemoteManager().getEncodeCurrentSel();
                encodeSel.setStreamSel(0);
            }
            else if(2 == index)
            {
                EncodeCurrentSel encodeSel = mSelChannel.getChannelRemoteManager().getEncodeCurrentSel();
                encodeSel.setStreamSel(1);
            }

            // Selecting closes the page at once through the same path as the left button.
            leftClick();
        }
    }
}
