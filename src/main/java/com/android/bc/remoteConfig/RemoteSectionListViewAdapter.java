/*
 * Feeds a sectioned settings list from a keyed, insertion-ordered map of item data objects. The
 * map is handed in through updateAdapterData, and getCount, getItem and getView read it by
 * position. Header entries become inflated header rows whose height depends on whether they carry
 * text. Every other recognised entry is drawn into a reused RemoteItemLayout, set up according to
 * the entry's concrete data class. getLayoutDividerMode looks at a row's neighbours to tell the
 * layout where the row sits in its section, and a separately set delegate switches the list's
 * descendant focus while a row's edit text is focused.
 */
package com.android.bc.remoteConfig;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.bc.R;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class RemoteSectionListViewAdapter extends BaseAdapter {

    private static final String TAG = "RemoteSectionListViewAdapter";

    /**
     * View type ids returned by getItemViewType; they must stay in the range 0 to ITEM_VIEW_TYPE -
     * 1, because getViewTypeCount reports ITEM_VIEW_TYPE as the number of types.
     */
    public static final int BLANK_ITEM_TYPE = 0;
    public static final int NORMAL_ITEM_TYPE = 1;
    public static final int ITEM_VIEW_TYPE = 2;

    private Context mContext;
    /**
     * Null until updateAdapterData is first called, so getCount and getItem throw if the list asks
     * for rows before that; the map's iteration order is the row order.
     */
    private Map<String, BaseAdapterItemData> mMapData;

    private RemoteBaseDelegate mRemoteBaseDelegate; // current used to edit item, swing focus

    public RemoteSectionListViewAdapter(Context context){
        super();
        mContext = context;
    }

    @Override
    public int getCount() {
        return mMapData.size();
    }

    /**
     * Returns 0 when the row directly follows a header but is not last in its section, 1 when it
     * has ordinary rows on both sides, 2 when it is last before a header or at the end of the
     * list, and 3 when it is both first and last. Example with rows [header, A, B, header, C]: A
     * gives 0, B gives 2 and C gives 3.
     */
    public int getLayoutDividerMode(int position) {
        // Position 0 and positions outside the list fall back to mode 3 without looking at
        // neighbours, which also keeps getItem(position - 1) from being asked for index -1.
        int resultMode = 3;
        if (position >= mMapData.size() || position <= 0 || position >= mMapData.size()) {
            return resultMode;
        }

        boolean isHasHeader = (getItem(position - 1)) instanceof RemoteHeaderItemData;
        boolean isHasTail;
        // The last row always counts as closing its section, so position + 1 is only looked up
        // when such a row exists.
        if (position == (mMapData.size() - 1)) {
            isHasTail = true;
        } else {
            Object object = getItem(position + 1);
            if (object instanceof RemoteHeaderItemData) {
                isHasTail = true;
            } else {
                isHasTail = false;
            }
        }

        if (isHasHeader && isHasTail) {
            resultMode = 3;
        } else if (isHasHeader && !isHasTail) {
            resultMode = 0;
        } else if (!isHasHeader && isHasTail) {
            resultMode = 2;
        } else if (!isHasHeader && !isHasTail) {
            resultMode = 1;
        }

        return resultMode;
    }

    @Override
    public Object getItem(int position) {
        // Maps have no index access, so the entry set is walked in iteration order until the
        // counter reaches position. Each lookup therefore costs time in proportion to position,
        // and a position at or past the end yields null.
        Iterator iterator = mMapData.entrySet().iterator();
        if (iterator == null) {
            Log.e(TAG, "(removeDelegateFromMap) ---iterator is null");
            return null;
        }

        int i = 0;
        while(iterator.hasNext()) {

            Map.Entry<String, BaseAdapterItemData> entry =
                    (Map.Entry<String, BaseAdapterItemData>)iterator.next();

            if ( i == position) {
                return entry.getValue();
            }
            i++;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever rows are inserted or removed before
        // them.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The type decides which holder class sits in the recycled view's tag. ListView only
        // passes back a convertView made for the same type, so the getTag casts below match.
        int viewType = getItemViewType(position);

        switch (viewType) {
            case BLANK_ITEM_TYPE:
                RemoteHeaderItemHolder mHeaderItemHolder;
                if (convertView == null) {
                    mHeaderItemHolder = new RemoteHeaderItemHolder();

                    // Inflated without a parent, so the layout's own root params are not applied;
                    // setRemoteLayoutHeight below supplies list layout params instead.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.remote_header_layout, null, false);

                    mHeaderItemHolder.headerText = (TextView)convertView.findViewById(R.id.header_text);
                    convertView.setTag(mHeaderItemHolder);
                } else {
                    mHeaderItemHolder = (RemoteHeaderItemHolder)convertView.getTag();
                }
                convertView.setClickable(false);
                convertView.setOnClickListener(null);


                RemoteHeaderItemData remoteHeaderItemData = (RemoteHeaderItemData)getItem(position);
                String headerString = remoteHeaderItemData.getHeaderString();
                // A header with text gets the big top-margin dimension as its whole row height; an
                // empty or null one gets the small-margin dimension instead and keeps whatever
                // text the holder already shows.
                if (headerString != null && !TextUtils.isEmpty(headerString)) {
                    mHeaderItemHolder.headerText.setText(headerString);
                    setRemoteLayoutHeight(convertView, mContext.getResources().
                            getDimension(R.dimen.remote_config_item_big_margin_top));
                } else {
                    setRemoteLayoutHeight(convertView, mContext.getResources().
                            getDimension(R.dimen.remote_config_item_small_margin_top));

                }

                break;
            case NORMAL_ITEM_TYPE:
                RemoteItemHolder mItemHolder;
                if (convertView == null) {
                    mItemHolder = new RemoteItemHolder();
                    convertView = new RemoteItemLayout(mContext);
                    mItemHolder.remoteItemLayout = (RemoteItemLayout)convertView;
                    convertView.setTag(mItemHolder);
                } else {
                    mItemHolder = (RemoteItemHolder)convertView.getTag();
                }

                Object remoteItemData = getItem(position);
                if (remoteItemData == null) {
                    Log.e(TAG, "(getView) ---remoteItemData is null");
                    break;
                }

                RemoteItemLayout currentRemoteItemLayout = mItemHolder.remoteItemLayout;

                // The concrete data class selects which mode the shared layout is put into and
                // which listener handles its clicks.
                if (remoteItemData instanceof RemoteHasSubItemData) {
                    RemoteHasSubItemData remoteHasSubItemData = (RemoteHasSubItemData) remoteItemData;
                    // When the icon is hidden, the left icon is set to GONE and the overload
                    // without an image resource is used.
                    if (remoteHasSubItemData.isLeftImageGone()) {
                        currentRemoteItemLayout.setLeftIconVisibility(View.GONE);
                        currentRemoteItemLayout.setHasSubModeWithParams(remoteHasSubItemData.getLeftTopString(),
                                remoteHasSubItemData.getLeftBottomString(), remoteHasSubItemData.getRightText());
                    } else {
                        currentRemoteItemLayout.setHasSubModeWithParams(remoteHasSubItemData.getLeftImageRes(),
                                remoteHasSubItemData.getLeftTopString(), remoteHasSubItemData.getLeftBottomString(),
                                remoteHasSubItemData.getRightText());
                    }

                    if (remoteHasSubItemData.getGoSubOnClickListener() == null) {
                        currentRemoteItemLayout.setClickable(false);
                    }
                    // The divider mode is recomputed on every bind because a recycled layout may
                    // last have shown a row at a different place in its section.
                    currentRemoteItemLayout.setDiverMode(getLayoutDividerMode(position));
                    currentRemoteItemLayout.setOnClickListener(remoteHasSubItemData.getGoSubOnClickListener());

                } else if (remoteItemData instanceof RemoteToggleItemData) {
                    RemoteToggleItemData remoteToggleItemData = (RemoteToggleItemData) remoteItemData;
                    // isLeftImageGone picks the check-mode overload without an image resource.
                    if (((RemoteToggleItemData) remoteItemData).isLeftImageGone()){
                        currentRemoteItemLayout.setCheckModeWithParams(remoteToggleItemData.getCenterTopString(), remoteToggleItemData.getCenterBottomString(), remoteToggleItemData.isSel());
                    } else {
                        currentRemoteItemLayout.setCheckModeWithParams(remoteToggleItemData.getLeftImageRes(), remoteToggleItemData.getCenterTopString(), remoteToggleItemData.getCenterBottomString(), remoteToggleItemData.isSel());
                    }
                    if (remoteToggleItemData.getToggleOnClickListener() == null) {
                        currentRemoteItemLayout.setClickable(false);
                    }

                    currentRemoteItemLayout.setDiverMode(getLayoutDividerMode(position));
                    currentRemoteItemLayout.setOnClickListener(remoteToggleItemData.getToggleOnClickListener());
                } else if (remoteItemData instanceof RemoteCustomRightItemData) {
                    RemoteCustomRightItemData remoteCustomRightItemData = (RemoteCustomRightItemData) remoteItemData;
                    // Unlike the toggle case, the image resource is still passed after the icon is
                    // hidden, because the custom modes take it in every case.
                    if (remoteCustomRightItemData.isLeftImageGone()) {
                        currentRemoteItemLayout.setLeftIconVisibility(View.GONE);
                    }
                    currentRemoteItemLayout.setCustomImageModeWithParams(remoteCustomRightItemData.getLeftImageRes(), remoteCustomRightItemData.getCenterTopString(), remoteCustomRightItemData.getCenterBottomString(), remoteCustomRightItemData.getRightImageRes());

                    if (remoteCustomRightItemData.getOnItemClickListener() == null) {
                        currentRemoteItemLayout.setClickable(false);
                    }

                    currentRemoteItemLayout.setDiverMode(getLayoutDividerMode(position));
                    currentRemoteItemLayout.setOnClickListener(remoteCustomRightItemData.getOnItemClickListener());
                }else if (remoteItemData instanceof RemoteCustomRightHasSubItemData) {
                    RemoteCustomRightHasSubItemData remoteCustomRightHasSubItemData = (RemoteCustomRightHasSubItemData) remoteItemData;

                    if (remoteCustomRightHasSubItemData.isLeftImageGone()) {
                        currentRemoteItemLayout.setLeftIconVisibility(View.GONE);
                    }

                    currentRemoteItemLayout.setCustomHasSubModeWithParams(remoteCustomRightHasSubItemData.getLeftImageRes(), remoteCustomRightHasSubItemData.getCenterTopString(), remoteCustomRightHasSubItemData.getCenterBottomString(), remoteCustomRightHasSubItemData.getRightImageRes());

                    if (remoteCustomRightHasSubItemData.getOnItemClickListener() == null) {
                        currentRemoteItemLayout.setClickable(false);
                    }
                    currentRemoteItemLayout.setDiverMode(getLayoutDividerMode(position));
                    currentRemoteItemLayout.setOnClickListener(remoteCustomRightHasSubItemData.getOnItemClickListener());
                }
                break;
            default:
                //invalid type
                break;
        }

        return convertView;
    }

    /**
     * Width -1 is MATCH_PARENT. The pixel dimension is truncated to an int height, and the new
     * params replace any earlier ones on the row.
     */
    private void setRemoteLayoutHeight(View remoteItemLayout, float bigMarginTopHeight) {
        AbsListView.LayoutParams layoutParams =
                new AbsListView.LayoutParams(-1, (int)bigMarginTopHeight);
        remoteItemLayout.setLayoutParams(layoutParams);
    }

    @Override
    public int getViewTypeCount(){
        // Must equal the number of distinct values getItemViewType can return, which here are the
        // two type constants.
        return ITEM_VIEW_TYPE;
    }
    /**
     * Header items use the blank type, all other items the normal type.
     */
    @Override
    public int getItemViewType(int position){
        Object object = getItem(position);
        if (object instanceof RemoteHeaderItemData) {
            return BLANK_ITEM_TYPE;
        } else {
            return NORMAL_ITEM_TYPE;
        }
    }


    /**
     * Called only from the focus listener installed by requestEditTextFocusInListView.
     */
    public interface RemoteBaseDelegate {
        void requestFocusBeforeDescendants();
        void requestFocusAfterDescendants();
    }


    /**
     * Tag objects stored on recycled views so that their child views are reached without another
     * lookup.
     */
    protected class RemoteHeaderItemHolder {
        public TextView headerText;
    }

    protected class RemoteItemHolder {
        public RemoteItemLayout remoteItemLayout;
    }

    /**
     * Rebuilds the backing map from the given one in its iteration order, keeping only the five
     * known item data classes and dropping any other value without notice. Entries are shared by
     * reference, so later edits to an item object show here. A null argument leaves the current
     * data in place. Nothing is notified, so the caller must call notifyDataSetChanged for the
     * list to redraw.
     */
    public void updateAdapterData(Map<String, BaseAdapterItemData> mapBaseItemData) {
        if (mapBaseItemData == null) {
            Log.e(TAG, "(updateAdapterData) --- is null");
            return;
        }
        // Filled as a new map and assigned to the field only at the end, so the old data stays in
        // use until the rebuild is complete.
        Map<String, BaseAdapterItemData> cloneAdapterData = Collections.synchronizedMap(new LinkedHashMap<String, BaseAdapterItemData>());
        Iterator iterator = mapBaseItemData.entrySet().iterator();
        if (iterator == null) {
            Log.e(TAG, "(postNotifyAdapterDataChange) ---iterator is null");
            return;
        }
        while(iterator.hasNext()) {

            Map.Entry<String, BaseAdapterItemData> entry =
                    (Map.Entry<String, BaseAdapterItemData>)iterator.next();
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof RemoteHeaderItemData ) {
                cloneAdapterData.put(key, (RemoteHeaderItemData)value);
            } else if (value instanceof RemoteHasSubItemData) {
                cloneAdapterData.put(key, (RemoteHasSubItemData)value);
            } else if (value instanceof RemoteToggleItemData) {
                cloneAdapterData.put(key, (RemoteToggleItemData)value);
            } else if (value instanceof RemoteCustomRightItemData) {
                cloneAdapterData.put(key, (RemoteCustomRightItemData)value);
            } else if (value instanceof RemoteCustomRightHasSubItemData) {
                cloneAdapterData.put(key, (RemoteCustomRightHasSubItemData)value);
            }
        }

        mMapData = cloneAdapterData;
    }

    /**
     * Returns the live backing map, not a copy, so changes made through it appear in the rows once
     * the list is refreshed, without another updateAdapterData call.
     */
    public Map<String, BaseAdapterItemData> getMapData() {
        return mMapData;
    }

    // switch list focus handling while the item's edit text has focus
    public Boolean requestEditTextFocusInListView(RemoteItemLayout remoteItemLayout) {
        boolean isSuc = false;

        // Returns true only when both the layout and a delegate are present; otherwise no listener
        // is installed. The listener replaces any focus listener already on the edit text and
        // reads the delegate field when focus changes, so it uses whatever delegate is set at that
        // moment.
        if (remoteItemLayout != null && mRemoteBaseDelegate != null) {
            remoteItemLayout.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        mRemoteBaseDelegate.requestFocusAfterDescendants();
                    } else {
                        mRemoteBaseDelegate.requestFocusBeforeDescendants();
                    }
                }
            });
            isSuc = true;
        }

        return isSuc;
    }

    public RemoteBaseDelegate getRemoteBaseDelegate() {
        return mRemoteBaseDelegate;
    }

    /**
     * Must be set before requestEditTextFocusInListView is called, which installs nothing while
     * this is null.
     */
    public void setRemoteBaseDelegate(RemoteBaseDelegate remoteBaseDelegate) {
        this.mRemoteBaseDelegate = remoteBaseDelegate;
    }
}
