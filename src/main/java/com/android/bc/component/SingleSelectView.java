/*
 * A row of up to four selectable dots, each with a text label, where tapping a dot or its label
 * reports that item's zero-based position to a listener and then marks that dot alone as selected.
 * init inflates the layout, collects the four dots in order into a list and wires the click
 * handlers. setItemNameList then fills the labels and fixes three- or four-item mode in
 * mStepCount, which the last label's handler reads. setSelectItem changes the marked dot from code
 * without calling the listener.
 */
package com.android.bc.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bc.R;

import java.util.ArrayList;
import java.util.List;

public class SingleSelectView extends RelativeLayout {
    private static final String TAG = "SingleSelectView";
    private LayoutInflater mLayoutInflater;
    private TextView mFirstText;
    private TextView mSecondText;
    private TextView mThirdText;
    private TextView mForthText;
    private ImageView mFirstImage;
    private ImageView mSecondImage;
    private ImageView mThirdImage;
    private ImageView mForthImage;
    /**
     * Dots in position order 0 to 3, so an index here matches the position passed to the listener.
     */
    private List<ImageView> mDotsViewList;
    private OnItemClickListener mOnItemClickListener;
    private RelativeLayout mForthPartLayout;
    public static final int THREE_ITEM_MODE = 0;
    public static final int FOUR_ITEM_MODE = 1;
    /**
     * Item count set by setItemNameList: 3 or 4, and 0 until a list of valid size has been given,
     * in which case tapping the last label reports position 3.
     */
    private int mStepCount;

    public SingleSelectView(Context context) {
        super(context);
        init();
    }

    public SingleSelectView(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }

    public SingleSelectView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        mLayoutInflater = LayoutInflater.from(getContext());
        // Inflated without a parent, so the layout params are supplied explicitly when it is added
        // below.
        LinearLayout convertView = (LinearLayout) mLayoutInflater.inflate(R.layout.single_select_layout, null, false);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(convertView, lp);

        mFirstText = (TextView) convertView.findViewById(R.id.first_part_text);
        mSecondText = (TextView) convertView.findViewById(R.id.second_part_text);
        mThirdText = (TextView) convertView.findViewById(R.id.third_part_text);
        mForthText = (TextView) convertView.findViewById(R.id.forth_part_text);

        mFirstImage = (ImageView) convertView.findViewById(R.id.first_button);
        mSecondImage = (ImageView) convertView.findViewById(R.id.second_button);
        mThirdImage = (ImageView) convertView.findViewById(R.id.third_button);
        mForthImage = (ImageView) convertView.findViewById(R.id.forth_button);

        mDotsViewList = new ArrayList<ImageView>();
        mDotsViewList.add(mFirstImage);
        mDotsViewList.add(mSecondImage);
        mDotsViewList.add(mThirdImage);
        mDotsViewList.add(mForthImage);

        mForthPartLayout = (RelativeLayout) convertView.findViewById(R.id.last_part_layout);
        setListener();
    }

    private void setListener(){
        mFirstImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onStepClick(0);
            }
        });

        mSecondImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onStepClick(1);
            }
        });

        mThirdImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onStepClick(2);
            }
        });

        mForthImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onStepClick(3);
            }
        });

        mFirstText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onStepClick(0);
            }
        });
        mSecondText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onStepClick(1);
            }
        });
        mThirdText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onStepClick(2);
            }
        });
        mForthText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In three-item mode the last label stands for the third item
                if (mStepCount == 3){
                    onStepClick(2);
                }else{
                    onStepClick(3);
                }
            }
        });
    }

    /**
     * The listener is called before the dots update; with no listener set, the tap is only logged
     * and the selected dot stays as it was.
     */
    private void onStepClick(int position){
        if (mOnItemClickListener == null){
            Log.e(TAG, "(onClick) --- mOnItemClickListener is null");
            return;
        }
        mOnItemClickListener.onItemClick(position);
        refreshSelectView(position);
    }

    private void refreshSelectView(int position){
        // Positions of 4 or more are ignored. Example: position 1 selects the second dot and
        // clears the other three.
        if (position < mDotsViewList.size()){
            for (int i = 0; i < mDotsViewList.size(); i++){
                if (i == position){
                    mDotsViewList.get(i).setSelected(true);
                }else{
                    mDotsViewList.get(i).setSelected(false);
                }
            }
        }
    }

    public void setItemNameList(List<String> list){
        if (list == null){
            Log.e(TAG, "(setItemNameList) --- itemNameList is null");
            return;
        }
        // A list of any other size, like a null list, is only logged and leaves the labels and
        // mode unchanged.
        if (list.size() == 3 || list.size() == 4){
            mFirstText.setText(list.get(0));
            mSecondText.setText(list.get(1));
            // In three-item mode the third name goes in the last label, so the last label on
            // screen shows the last item, and its click handler maps it back to position 2.
            if (list.size() == 3){
                mForthPartLayout.setVisibility(GONE);
                mThirdText.setVisibility(GONE);
                mForthText.setText(list.get(2));
                mStepCount = 3;
            }else{
                mThirdText.setText(list.get(2));
                mForthText.setText(list.get(3));
                mStepCount = 4;
            }
        }else{
            Log.e(TAG, "(setItemNameList) --- illegal itemNameList size");
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }

    public TextView getFirstText() {
        return mFirstText;
    }

    public TextView getSecondText() {
        return mSecondText;
    }

    public TextView getThirdText() {
        return mThirdText;
    }

    public TextView getForthText() {
        return mForthText;
    }
    /**
     * Moves the marked dot without notifying the listener, for example to show a choice made
     * elsewhere.
     */
    public void setSelectItem(int posadion){
        this.refreshSelectView(posadion);
    }
    /**
     * Receives the zero-based position of the tapped dot or label.
     */
    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
