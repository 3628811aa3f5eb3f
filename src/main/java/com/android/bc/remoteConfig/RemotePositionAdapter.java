/*
 * Backs a single-choice list of strings. Each row is a RemoteItemLayout put into selection mode
 * with its text and a flag that is true only for the row at mSelIndex. The list and the selected
 * index can be replaced separately or together, and each change calls notifyDataSetChanged so the
 * visible rows redraw.
 */
package com.android.bc.remoteConfig;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class RemotePositionAdapter extends BaseAdapter {
    private static final String TAG = "RemotePositionAdapter";

    private Context mContext;
    private ArrayList<String> mStringList;

    /**
     * Index of the highlighted row; a value outside the list, such as -1, highlights none.
     */
    private int mSelIndex;

    public void setStringList(ArrayList<String> stringList) {

        // A null list is logged and ignored. The previous list is kept, and since it starts empty,
        // getCount never sees null.
        if (null == stringList) {
            Log.e(TAG, "(setStringList) --- list is null");
        } else {
            this.mStringList = stringList;
            this.notifyDataSetChanged();
        }
    }

    public void updateSel(int sel){
        this.mSelIndex = sel;
        this.notifyDataSetChanged();
    }

    /**
     * Sets the list and the selection together, so only one refresh happens.
     */
    public void initData(ArrayList<String> actionList, int selIndex) {
        if (null == actionList) {
            Log.e(TAG, "(setStringList) --- list is null");
        } else {
            this.mStringList = actionList;
            this.mSelIndex = selIndex;
            this.notifyDataSetChanged();
        }
    }

    public RemotePositionAdapter(Context context) {
        mContext = context;
        mStringList = new ArrayList<>();

        mSelIndex = 0;
    }

    @Override
    public int getCount() {
        return mStringList.size();
    }

    @Override
    public Object getItem(int position) {
        return mStringList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        // Recycled views are reused as they are; setSelModeWithParams below rewrites both the text
        // and the selection on each bind.
        if (null == convertView) {
            RemoteItemLayout remoteItemLayout = new RemoteItemLayout(mContext);
            v = remoteItemLayout;
        } else {
            v = convertView;
        }

        RemoteItemLayout layout = (RemoteItemLayout) v;

        boolean isSel = false;
        if(position == mSelIndex){
            isSel = true;
        }
        layout.setSelModeWithParams(mStringList.get(position), isSel);

        return v;
    }

    private class ItemHolder {
        RemoteItemLayout remoteItemLayout;
    }
}
