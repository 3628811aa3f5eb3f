/*
 * Extends an edit text with a clear icon at its right edge that shows only while the field has
 * focus and holds at least one character; a tap on that icon empties the text. Every constructor
 * calls initViews, which installs the icon, stores it and hides it, then attaches a focus listener
 * and a text watcher. Both listeners call setClearDrawableVisible to show or remove the icon.
 * mIsShowClearDrawable is a master switch checked there, so while it is false the icon stays
 * hidden whatever the focus or text state.
 */
package com.android.bc.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.android.bc.R;

/**
 * 带有清除图标的文本输入框
 * <li>在输入框中包含清除图标，在输入框获取焦点、非空状态下显示
 * <li>点击清除图标清空文本数据
 */
public class BCClearEditView extends EditTextInListView
{
    private static final String TAG = "BCClearEditView";

    /* 文本字体大小 */
    public static final int TEXT_SIZE = 15;

    /**
     * The right compound drawable captured in initViews, kept so it can be put back after
     * setClearDrawableVisible has removed it.
     */
    private Drawable mClearDrawable;

    private Boolean mIsShowClearDrawable;

    private Boolean mIsHasFocus;

    public BCClearEditView(Context context)
    {
        super(context);
        initViews();
    }

    public BCClearEditView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public BCClearEditView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initViews();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_UP:
                // The hit band runs from where the right padding area begins, which includes the
                // drawable, to where the plain padding begins; for example, with width 300, total
                // right padding 60 and plain right padding 10, an x between 240 and 290 clears the
                // text.
                boolean isInnerQueryButton = (getWidth() - getTotalPaddingRight()) < event.getX()
                        && event.getX() < (getWidth() - getPaddingRight());
                if (isInnerQueryButton)
                {
                    this.setText("");
                }
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * 初始化基本视图所需的数据
     */
    public void initViews()
    {
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        // set clear button
        Drawable drawable = getResources().getDrawable(R.drawable.btn_close_selector);
        // 调用setCompoundDrawables为EditText绘制上去
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        setCompoundDrawables(null, null, drawable, null);
        setTextSize(TEXT_SIZE);

        //设置清除图标 默认不显示
        mClearDrawable = getCompoundDrawables()[2];
        // The switch starts enabled so focus and text events can show the icon; the next call
        // hides it until such an event arrives.
        mIsShowClearDrawable = true;
        setClearDrawableVisible(false);

        setListener();
    }

    /**
     * 对可能引发图标状态变化的事件 设置监听器
     */
    public void setListener()
    {
        this.setOnFocusChangeListener(new FocusChangeListener());

        this.addTextChangedListener(new TextChangeListener());
    }

    /**
     * 设置清除图标的显示与隐藏
     * @param isVisible
     */
    protected void setClearDrawableVisible(boolean isVisible)
    {
        Drawable rightDrawable = null;
        if (mIsShowClearDrawable && isVisible)
        {
            rightDrawable = mClearDrawable;
        }
        // 顺序为左上右下
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], rightDrawable,
                getCompoundDrawables()[3]);
    }

    public Boolean getIsShowClearDrawable()
    {
        return mIsShowClearDrawable;
    }

    public void setIsShowClearDrawable(Boolean isShowClearDrawable)
    {
        this.mIsShowClearDrawable = isShowClearDrawable;
    }

    private class FocusChangeListener implements OnFocusChangeListener
    {
        public void onFocusChange(View v, boolean hasFocus)
        {
            mIsHasFocus = hasFocus();

            if (mIsHasFocus)
            {
                // At least one character is needed, so an empty field never shows the icon even
                // when it has focus.
                boolean isshow = 1 <= getText().toString().length();

                setClearDrawableVisible(isshow);
            }
            else
            {
                setClearDrawableVisible(false);
            }

        }
    }

    private class TextChangeListener implements TextWatcher
    {
        public void afterTextChanged(Editable s)
        {
            // Runs after every edit, so emptying the field through the icon also hides the icon
            // again.
            Boolean isShow = 1 <= getText().toString().length();

            setClearDrawableVisible(isShow);
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }
    }

}
