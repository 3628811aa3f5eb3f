/*
 * A settings row showing an icon, a title, an optional description and a SingleSelectView of
 * choices. setData fills them all in one call, and item clicks are forwarded to the
 * SingleSelectView's listener.
 */
package com.android.bc.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bc.R;

import java.util.List;

public class SingleSelectLayout extends RelativeLayout {

    private View mSelectLayout;

    private ImageView mIcon;

    private TextView mTitle;
    private TextView mDescription;

    private SingleSelectView mSingleSelectView;

    public SingleSelectLayout(Context context) {
        super(context);
        init();
    }

    public SingleSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SingleSelectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated without attaching, so the row takes full width and content height from lp.
        mSelectLayout = LayoutInflater.from(getContext()).inflate(R.layout.single_select_view_layout, null, false);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mSelectLayout, lp);

        mIcon = mSelectLayout.findViewById(R.id.item_icon);
        mTitle = mSelectLayout.findViewById(R.id.item_title);
        mDescription = mSelectLayout.findViewById(R.id.item_description);
        mSingleSelectView = mSelectLayout.findViewById(R.id.item_select_view);
    }

    public void setData(int icon, String title, String description, List<String> dataList, int currentSelectIndex) {
        mIcon.setImageResource(icon);

        mTitle.setText(title);

        // A null or empty description hides the view. The else branch only sets text and does not
        // change visibility, so a view hidden by an earlier call stays hidden.
        if(description == null || TextUtils.isEmpty(description))
        {
            mDescription.setVisibility(GONE);
        }
        else
        {
            mDescription.setText(description);
        }

        mSingleSelectView.setItemNameList(dataList);
        mSingleSelectView.setSelectItem(currentSelectIndex);
    }

    public void setOnItemClickListener(SingleSelectView.OnItemClickListener onItemClickListener) {
        mSingleSelectView.setOnItemClickListener(onItemClickListener);
    }
}
