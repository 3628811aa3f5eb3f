/*
 * A full-screen, non-cancelable dialog that shows a title, optional top and bottom messages, an
 * optional progress bar with a percentage value, and either one button or a left/right pair.
 * Callers fill the nested Builder, and show() or getDialog() copies its values into the dialog
 * through setValues. When the window is first created, onCreate reads those fields through
 * initData to choose which views are visible and what they say. The public setters keep working
 * afterwards: they update the field and also the view once it exists. Button clicks are forwarded
 * to the stored DialogInterface listeners with which-codes 0 (right), 1 (left) and 2 (single).
 */
package com.android.bc.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.bc.R;

public class DownloadDialog extends Dialog {

    private static final String BUTTON_SINGLE = "Done";
    private static final String BUTTON_RIGHT = "Retry";
    /**
     * The Cancel and Retry labels are the fallbacks initData uses when the left or right text is
     * null.
     */
    private static final String BUTTON_LEFT = "Cancel";
    /**
     * The title shown when no title was supplied.
     */
    private static final String TITLE = "DownLoad";
    private DialogInterface.OnClickListener mSingleListener;
    private DialogInterface.OnClickListener mRightListener;
    private DialogInterface.OnClickListener mLeftListener;
    private String confirmStr;
    private String rightStr;
    private String leftStr;
    private String titleStr;
    private String buttomMsgStr;
    private String topMsgStr;
    private Button mSingleButton;
    private Button mRightButton;
    private Button mLeftButton;
    private TextView mTitleTv;
    private TextView mButtomMsgTv;
    private TextView mTopMsgTv;
    private TextView mPercentageSymbolMsgTv;
    private TextView mPersentageValueMsgTv;
    private ProgressBar mProgressbar;
    /**
     * The bar's max is set to 100, so this is a percentage that is also shown as plain text, e.g.
     * 45 fills 45% of the bar and displays "45".
     */
    private int progress = 0;
    /**
     * When false, initData hides the bar and both percentage text views. It defaults to false, so
     * a Builder that never calls setIsShowProgress gets no bar.
     */
    private boolean showProgress;
    
    /**
     * The constructor is private, so instances come only from Builder, which creates one per
     * builder.
     */
    private DownloadDialog(Context context) {
        super(context, R.style.DIALOG_DOWNLOAD);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView; Android throws if a window feature is
        // requested after content is set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.download_dialog, null);
        setContentView(view);
        // A transparent window background plus MATCH_PARENT size lets the inflated layout draw its
        // own panel over the whole screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(false);
        // initView must come first, because initData and initEvent dereference the view fields it
        // assigns.
        initView();
        initData();
        initEvent();
    }

    /**
     * Each button click is wrapped into the matching DialogInterface listener. A null listener
     * makes the click do nothing, and no click dismisses the dialog here; the listener must call
     * dismiss on the DialogInterface it receives.
     */
    private void initEvent() {
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRightListener != null) {
                    mRightListener.onClick(DownloadDialog.this, 0);
                }
            }
        });
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLeftListener != null) {
                    mLeftListener.onClick(DownloadDialog.this, 1);
                }
            }
        });
        mSingleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSingleListener != null) {
                    mSingleListener.onClick(DownloadDialog.this, 2);
                }
            }
        });
        // Together with setCanceledOnTouchOutside(false), this makes the back key also unable to
        // close the dialog, so only code can dismiss it.
        setCancelable(false);
    }

    private void initData() {
        String title = titleStr == null ? TITLE : titleStr;
        mTitleTv.setText(title);
        // Single-button mode is chosen if either the listener or the text is non-null. The label
        // is confirmStr exactly as given, with no fallback, so setSingleButton(null, listener)
        // shows a single unlabeled button.
        if (mSingleListener != null || confirmStr != null) {
            mSingleButton.setVisibility(View.VISIBLE);
            mLeftButton.setVisibility(View.GONE);
            mRightButton.setVisibility(View.GONE);
            mSingleButton.setText(confirmStr);
        } else {
            String left = leftStr == null ? BUTTON_LEFT : leftStr;
            String right = rightStr == null ? BUTTON_RIGHT : rightStr;
            mLeftButton.setText(left);
            mRightButton.setText(right);
            mSingleButton.setVisibility(View.GONE);
            mLeftButton.setVisibility(View.VISIBLE);
            mRightButton.setVisibility(View.VISIBLE);
        }
        // A null message hides its view; an empty string still shows it.
        if (topMsgStr == null) {
            mTopMsgTv.setVisibility(View.GONE);
        } else {
            mTopMsgTv.setVisibility(View.VISIBLE);
            mTopMsgTv.setText(topMsgStr);
        }
        if (buttomMsgStr == null) {
            mButtomMsgTv.setVisibility(View.GONE);
        } else {
            mButtomMsgTv.setVisibility(View.VISIBLE);
            mButtomMsgTv.setText(buttomMsgStr);
        }

        // The percentage text is set even in no-progress mode, so it holds the current value if it
        // becomes visible.
        mPersentageValueMsgTv.setText(progress+"");
        if (showProgress) {
            mProgressbar.setMax(100);
            mProgressbar.setProgress(progress);
        }else {
            mProgressbar.setVisibility(View.GONE);
            mPersentageValueMsgTv.setVisibility(View.GONE);
            mPercentageSymbolMsgTv.setVisibility(View.GONE);
        }
    }

    /**
     * Before onCreate only the fields are stored and initData applies them later. After creation
     * only the label changes, because the switch between single and pair layouts happens only in
     * initData.
     */
    public void setSingleButton(String text, DialogInterface.OnClickListener onClickListener) {
        confirmStr = text;
        mSingleListener = onClickListener;
        if (mSingleButton != null) {
            mSingleButton.setText(text);
        }
    }

    public void setLeftButton(String text, DialogInterface.OnClickListener onClickListener) {
        leftStr = text;
        mLeftListener = onClickListener;
        if (mLeftButton != null) {
            mLeftButton.setText(text);
        }
    }

    public void setRightButton(String text, DialogInterface.OnClickListener onClickListener) {
        rightStr = text;
        mRightListener = onClickListener;
        if (mRightButton != null) {
            mRightButton.setText(text);
        }
    }

    /**
     * The left button binds the view with id yes and the right button the view with id no.
     */
    private void initView() {
        mLeftButton = (Button)findViewById(R.id.yes);
        mRightButton = (Button)findViewById(R.id.no);
        mSingleButton = (Button)findViewById(R.id.confirm);
        mTitleTv = (TextView)findViewById(R.id.tv_title);
        mButtomMsgTv = (TextView)findViewById(R.id.tv_message_bottom);
        mTopMsgTv = (TextView)findViewById(R.id.tv_message_top);
        mPersentageValueMsgTv = (TextView)findViewById(R.id.tv_percentage_value);
        mPercentageSymbolMsgTv = (TextView)findViewById(R.id.tv_percentage_symbol);
        mProgressbar = (ProgressBar)findViewById(R.id.dialog_download_progress);
    }


    /**
     * Unlike initData, this makes the view visible even when str is null, leaving it shown with
     * empty text.
     */
    public void setTopPanelText(String str) {
        topMsgStr = str;
        if (mTopMsgTv != null) {
            mTopMsgTv.setVisibility(View.VISIBLE);
            mTopMsgTv.setText(str);
        }
    }
    
    public void setBottomPanelText(String str) {
        buttomMsgStr = str;
        if (mButtomMsgTv != null) {
            mButtomMsgTv.setVisibility(View.VISIBLE);
            mButtomMsgTv.setText(str);
        }
    }

    public void setTitle(String title) {
        titleStr = title;
        if (mTitleTv != null) {
            mTitleTv.setText(title);
        }
    }
    
    /**
     * The bar itself clamps to 0..100, but the text shows the raw value, so 150 fills the bar
     * while reading "150". Because it touches views, call it on the UI thread.
     */
    public void setProgress(int p){
        progress = p;
        if (mProgressbar != null) {
            mProgressbar.setProgress(p);
        }

        if(mPersentageValueMsgTv != null) {
            mPersentageValueMsgTv.setText(progress+"");
        }
    }

    /**
     * Every field is overwritten, including with nulls, so a Builder value left unset clears any
     * earlier setter call. The views are not refreshed here; the values show only when onCreate
     * runs initData.
     */
    private void setValues(String title, String topMsg, String buttomMsg, String left, String right,
            String single, DialogInterface.OnClickListener ll, DialogInterface.OnClickListener rl,
            DialogInterface.OnClickListener sl, boolean show) {
        this.topMsgStr = topMsg;
        this.rightStr = right;
        this.leftStr = left;
        this.confirmStr = single;
        this.titleStr = title;
        this.buttomMsgStr = buttomMsg;
        this.mLeftListener = ll;
        this.mRightListener = rl;
        this.mSingleListener = sl;
        showProgress = show;
    }
    
    /**
     * Collects settings separately from the dialog and pushes them all at once, so the Builder
     * setters have no effect until show() or getDialog().
     */
    public static class Builder {
        private DownloadDialog downloadDialog;
        private String confirmStr;
        private String rightStr;
        private String leftStr;
        private String titleStr;
        private String buttomMsgStr;
        private String topMsgStr;
        private OnClickListener mSingleListener;
        private OnClickListener mRightListener;
        private OnClickListener mLeftListener;
        private boolean showProgress;
        
        /**
         * The dialog is created immediately, so one Builder always yields the same instance,
         * however many times show or getDialog is called.
         */
        public Builder(Context context) {
            downloadDialog = new DownloadDialog(context);
        }

        public Builder setTitle(String title) {
            titleStr = title;
            return this;
        }

        public Builder setTopPanelText(String topMsg) {
            topMsgStr = topMsg;
            return this;
        }

        public Builder setButtomPanelText(String buttomMsg) {
            buttomMsgStr = buttomMsg;
            return this;
        }

        public Builder setSingleButton(String text, DialogInterface.OnClickListener onClickListener) {
            mSingleListener = onClickListener;
            confirmStr = text;
            return this;
        }

        public Builder setLeftButton(String text, DialogInterface.OnClickListener onClickListener) {
            mLeftListener = onClickListener;
            leftStr = text;
            return this;
        }

        public Builder setRightButton(String text, DialogInterface.OnClickListener onClickListener) {
            mRightListener = onClickListener;
            rightStr = text;
            return this;
        }
        
        public Builder setIsShowProgress(boolean isHaveProgress){
            showProgress=isHaveProgress;
            return this;
        }

        /**
         * Values are applied before show(), because the first show triggers onCreate, which reads
         * them.
         */
        public void show() {
            applySettings(downloadDialog);
            downloadDialog.show();
        }
        /**
         * Returns the configured dialog without showing it, e.g. so the caller can keep a
         * reference for later setProgress calls.
         */
        public DownloadDialog getDialog(){
            applySettings(downloadDialog);
            return downloadDialog;
        }

        private void applySettings(DownloadDialog dialog) {
            dialog.setValues(titleStr, topMsgStr, buttomMsgStr, leftStr, rightStr, confirmStr,
                    mLeftListener, mRightListener, mSingleListener, showProgress);
        }

    }

}
