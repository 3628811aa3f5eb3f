/*
 * Shows a full-screen, untitled tip dialog with a demo image and a line of text for one of two tip
 * types, PTZ or clip, fixed when the dialog is built. onCreate inflates the layout. initView then
 * binds the views, fills them through setTipType and wires the button. The button dismisses the
 * dialog and stores a shared-file flag recording that the tip for the current type was shown.
 */
package com.android.bc.component;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bc.R;
import com.android.bc.util.Utility;

public class DemonstrateDialog extends Dialog
{
    private Button mBtn;
    private TextView mTv;
    private ImageView mImg;
    /**
     * Set once in the constructor; initView reads it to fill the views, and the button reads it to
     * choose which flag to store.
     */
    private int mType;
    public final static int TYPE_PTZ = 0;
    public final static int TYPE_CLIP = 1;

    public DemonstrateDialog(@NonNull Context context, int type)
    {
        super(context);
        mType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ptz_clip_tip, null);
        this.setContentView(view);
        // ColorDrawable(0) is fully transparent, so only the inflated layout is drawn.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // MATCH_PARENT in both directions makes the window fill the screen.
        this.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        // Must follow setContentView, because findViewById only finds views in the content already
        // set.
        initView();
    }

    private void initView()
    {
        mTv = (TextView) findViewById(R.id.ptz_tip_text);
        mBtn = (Button) findViewById(R.id.ptz_tip_btn);
        mImg = (ImageView) findViewById(R.id.img_tip);

        setTipType(mType);

        mBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A type other than TYPE_PTZ or TYPE_CLIP still dismisses the dialog but stores no
                // flag.
                dismiss();
                if (mType == TYPE_PTZ)
                {
                    Utility.setShareFileData(getContext(), "SHARE_FILE_KEY_IS_PTZ_TIP_SHOWN", true);
                }
                else if (DemonstrateDialog.TYPE_CLIP == mType)
                {
                    Utility.setShareFileData(getContext(), "SHARE_FILE_KEY_IS_CLIP_TIP_SHOWN", true);
                }
            }
        });
    }

    /**
     * Needs the views bound by initView. A value matching neither constant leaves the image and
     * text as the layout defines them.
     */
    public void setTipType(int type)
    {
        if (type == TYPE_PTZ)
        {
            mImg.setImageResource(R.drawable.ptz_demo);
            mTv.setText(R.string.live_page_toolbar_ptz_drag_tip);
        }

        if (type == TYPE_CLIP)
        {
            mImg.setImageResource(R.drawable.clip_demo);
            mTv.setText(R.string.live_page_toolbar_clip_demon_description);
        }
    }
}
