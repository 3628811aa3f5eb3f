package com.android.bc.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.android.bc.R;

/**
 * The type Red dot image view.
 */
public class RedDotImageView extends ImageView {

    private static final String TAG = "RedDotImageView";
    private Paint mPaint;
    private boolean mIsHasRedDot = false;

    /**
     * Instantiates a new Red dot image view.
     *
     * @param context the context
     */
    public RedDotImageView(Context context) {
        super(context);
        init();
    }

    /**
     * Instantiates a new Red dot image view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public RedDotImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Instantiates a new Red dot image view.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    public RedDotImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        mPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.d(TAG, "(onDraw) --- ");
        super.onDraw(canvas);

        if (mIsHasRedDot) {
            int width = getWidth();
            int height = width * 2 / 7;//Red dot diameter is width of 2 / 7
            mPaint.setColor(getResources().getColor(R.color.red));
            canvas.drawCircle(width - height / 2, height / 2, height / 2, mPaint);
        }
    }

    public void setIsHasRedDot(boolean isHasRedDot) {
        mIsHasRedDot = isHasRedDot;
    }

    public boolean isHasRedDot() {
        return mIsHasRedDot;
    }
}
