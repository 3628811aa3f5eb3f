/*
 * Image view that shows a three-state checkbox: all, some or none selected. setCheckBoxType stores
 * the state and shows the matching drawable.
 */
package com.android.bc.component;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.android.bc.R;

public class CheckBoxImageView extends AppCompatImageView {

    /**
     * Starts as NO, but no image is set until setCheckBoxType is first called.
     */
    private int mStatus = 2;

    public CheckBoxImageView(Context context) {
        this(context, null);
    }

    public CheckBoxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckBoxImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
    }

    public final static int ALL = 0;
    public final static int SOME = 1;
    public final static int NO = 2;

    private void setBackGroundType(int status) {
        switch (status) {
            case ALL:
                setImageResource(R.drawable.list_box_full);
                break;
            case SOME:
                setImageResource(R.drawable.list_box_half);
                break;
            case NO:
                setImageResource(R.drawable.list_box_empty);
                break;
            // Any value outside the three constants shows the empty box, the same as NO.
            default:
                setImageResource(R.drawable.list_box_empty);
                break;
        }
    }

    public void setCheckBoxType(int status) {
        mStatus = status;
        setBackGroundType(mStatus);
    }

}
