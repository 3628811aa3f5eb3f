/*
 * A reusable settings row for the remote configuration screens. It inflates one row layout as its
 * only child and keeps references to that row's parts: an icon, title, hint text, value text, edit
 * box, arrow, check mark, toggle and custom image. Each set*ModeWithParams method first calls
 * setDefaultMode to clear texts, then setItemMode to pick which right-side widgets show. It then
 * fills in texts and images, resizes the row through setLayoutHeight and, in most overloads, sets
 * the icon and the hint line below the title. setDiverMode and setLeftIconVisibility separately
 * arrange the top and bottom divider lines.
 */
package com.android.bc.remoteConfig;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bc.R;
import com.android.bc.component.RedDotImageView;
import com.android.bc.util.Utility;

/**
 * 远程配置页面的通用条目布局，各个set*ModeWithParams方法会先重置条目再设置对应的模式
 */
public class RemoteItemLayout extends RelativeLayout {

    /**
     * Divider layouts taken by setDiverMode; a list of rows uses TOP for the first row, CENTER for
     * the middle ones and BOTTOM for the last, while SINGLE is the default set in findViews.
     */
    public static final int ITEM_DIVER_MODE_TOP = 0;
    public static final int ITEM_DIVER_MODE_CENTER = 1;
    public static final int ITEM_DIVER_MODE_BOTTOM = 2;
    public static final int ITEM_DIVER_MODE_SINGLE = 3;
    public static final int REMOTE_CONFIG_DEFAULT_BLANK_ITEM_HEIGHT = 45;
    /**
     * Item modes taken by setItemMode; each one decides which of the six right-side widgets are
     * visible.
     */
    public static final int ITEM_MODE_SEL = 0;
    public static final int ITEM_MODE_HAS_SUB = 1;
    public static final int ITEM_MODE_NO_SUB = 2;
    public static final int ITEM_MODE_TOGGLE = 3;
    public static final int ITEM_MODE_EDIT = 4;
    public static final int ITEM_MODE_CUSTOM_RIGHT_IMAGE = 5;
    public static final int ITEM_MODE_CUSTOM_RIGHT_HAS_SUB = 6;
    /**
     * Marks "no drawable" wherever a resource id parameter is checked, so callers pass 0 instead
     * of a real resource id to hide or blank an image.
     */
    public static final int NO_IMAGE_RESOURCES = 0;
    private static final String TAG = "RemoteItemLayout";
    private LayoutInflater mLayoutInflater;
    private LinearLayout mLayout;
    private EditText mEditText;
    private RedDotImageView mIconView;
    private ImageView mMoreView;
    private ImageView mCheckButton;
    private ImageView mSelView;
    private TextView mTextView;
    private TextView mSelText;
    private TextView mCenterTipText;
    private ImageView mCustomRightView;
    /**
     * Last value given to setItemMode, stored even when the value is not a known mode.
     */
    private int mItemMode;
    /**
     * Holds the tag for the overridden getTag/setTag, so the tag is kept here instead of in the
     * View's own tag storage.
     */
    private Object mTag;
    private View mBottomLongDiver;
    private View mBottomShortDiver;
    private View mTopLongDiver;
    private View mTopShortDiver;
    /**
     * Free integer slot for callers, reset to 0 in findViews and otherwise only changed through
     * setValue.
     */
    private int mValue;
    private int mDiverMode;

    /**
     * 构造方法初始化视图
     *
     * @param context
     */
    public RemoteItemLayout(Context context) {
        // findViews runs after super so that getContext and getResources already work.
        super(context);
        findViews();
    }

    /**
     * 构造方法初始化视图
     *
     * @param context
     * @param attrs   属性设置
     */
    public RemoteItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        findViews();
    }

    /**
     * 初始化视图控件
     **/
    public void findViews() {
        // The row is inflated with no parent and not attached, so its size comes only from the
        // params built below; it becomes child 0, which setDefaultMode and setLayoutHeight address
        // by index.
        mLayoutInflater = LayoutInflater.from(getContext());
        RelativeLayout view = (RelativeLayout) mLayoutInflater.inflate(
                R.layout.remote_config_base_item,
                null,
                false);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.remote_config_item_height));
        addView(view, params);
        // Every view lookup below must succeed, because the mode methods use these fields without
        // null checks.
        mLayout = (LinearLayout) view.findViewById(R.id.remote_base_item_layout);
        mIconView = (RedDotImageView) view.findViewById(R.id.left_icon_image);
        mEditText = (EditText) view.findViewById(R.id.remote_base_item_edit);
        mTextView = (TextView) view.findViewById(R.id.remote_base_item_text_view);
        mCenterTipText = (TextView) view.findViewById(R.id.center_tip_text);
        mMoreView = (ImageView) view.findViewById(R.id.remote_base_item_has_sub);
        mCheckButton = (ImageView) view.findViewById(R.id.remote_base_item_toggle_button);
        mSelView = (ImageView) view.findViewById(R.id.remote_base_item_sel_button);
        mSelText = (TextView) view.findViewById(R.id.remote_base_item_sel_text);
        mCustomRightView = (ImageView) view.findViewById(R.id.remote_base_item_custom_view);
        mTopLongDiver = view.findViewById(R.id.remote_base_item_top_lone_diver);
        mTopShortDiver = view.findViewById(R.id.remote_base_item_top_short_diver);
        mBottomLongDiver = view.findViewById(R.id.remote_base_item_bottom_lone_diver);
        mBottomShortDiver = view.findViewById(R.id.remote_base_item_bottom_short_diver);
        mValue = 0;
        // Starts each new row with both long outer dividers showing, as a standalone row.
        setDiverMode(ITEM_DIVER_MODE_SINGLE);
    }

    /**
     * 设置条目的默认情况，可使用此方法达到直接设置默认内容的目的
     */
    public void setDefaultMode() {
        // Clears only the hint, input type, title, value text and red dot, and re-shows the row.
        // Text colors, icon, edit content and the hint line's visibility stay as the last call
        // left them, so each mode method sets the ones it needs.
        mEditText.setHint("");
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        mTextView.setText("");
        mSelText.setText("");
        mIconView.setIsHasRedDot(false);
        getChildAt(0).setVisibility(VISIBLE);
    }

    /**
     * 设置item的布局模式
     *
     * @param mode 详见以ITEM_MODE_开头的常量
     */
    public void setItemMode(int mode) {
        // Each case sets the visibility of all six right-side widgets, so switching modes never
        // leaves a stale widget showing; the icon and the hint line are not touched here.
        this.mItemMode = mode;
        // For example, ITEM_MODE_TOGGLE shows only the toggle and hides the value text, while
        // ITEM_MODE_HAS_SUB shows the arrow and the value text.
        switch (mode) {
            case ITEM_MODE_SEL: {
                mMoreView.setVisibility(GONE);
                mSelView.setVisibility(VISIBLE);
                mEditText.setVisibility(GONE);
                mCheckButton.setVisibility(GONE);
                mCustomRightView.setVisibility(GONE);
                mSelText.setVisibility(View.VISIBLE);
                break;
            }
            case ITEM_MODE_HAS_SUB: {
                mMoreView.setVisibility(VISIBLE);
                mSelView.setVisibility(GONE);
                mEditText.setVisibility(GONE);
                mCheckButton.setVisibility(GONE);
                mCustomRightView.setVisibility(GONE);
                mSelText.setVisibility(View.VISIBLE);
                break;
            }
            case ITEM_MODE_NO_SUB: {
                mMoreView.setVisibility(GONE);
                mSelView.setVisibility(GONE);
                mEditText.setVisibility(GONE);
                mCheckButton.setVisibility(GONE);
                mCustomRightView.setVisibility(GONE);
                mSelText.setVisibility(View.VISIBLE);
                break;
            }
            case ITEM_MODE_TOGGLE: {
                mMoreView.setVisibility(GONE);
                mSelView.setVisibility(GONE);
                mEditText.setVisibility(GONE);
                mCheckButton.setVisibility(VISIBLE);
                mCustomRightView.setVisibility(GONE);
                mSelText.setVisibility(View.GONE);
                break;
            }
            case ITEM_MODE_EDIT: {
                mMoreView.setVisibility(GONE);
                mSelView.setVisibility(GONE);
                mEditText.setVisibility(VISIBLE);
                mCheckButton.setVisibility(GONE);
                mCustomRightView.setVisibility(GONE);
                mSelText.setVisibility(View.GONE);
                break;
            }
            case ITEM_MODE_CUSTOM_RIGHT_IMAGE: {
                mMoreView.setVisibility(GONE);
                mSelView.setVisibility(GONE);
                mEditText.setVisibility(GONE);
                mCheckButton.setVisibility(GONE);
                mCustomRightView.setVisibility(VISIBLE);
                mSelText.setVisibility(View.GONE);
                break;
            }
            case ITEM_MODE_CUSTOM_RIGHT_HAS_SUB: {
                mMoreView.setVisibility(GONE);
                mSelView.setVisibility(GONE);
                mEditText.setVisibility(GONE);
                mCheckButton.setVisibility(GONE);
                mCustomRightView.setVisibility(VISIBLE);
                mSelText.setVisibility(View.GONE);
                break;
            }
            default: {
                // An unknown mode only logs; widget visibility stays as before, though mItemMode
                // already holds the bad value.
                Log.e(TAG, "(setItemMode) --- item mode is error");
            }
        }
    }

    /**
     * 编辑模式的item不可输入密码和无左帧图标，若需要，请调用带图标的方法
     * 设置编辑item的参数，包括该中心textView的内容，右边edit的内容和hint
     *
     * @param textViewContent
     * @param editHint
     */
    public void setEditModeWithParams(String textViewContent, String editContent, String editHint) {
        // Row without an icon: the icon is GONE, so the short bottom divider moves to the margin
        // used when no icon is shown. The hint line below the title is not touched and the row is
        // 50 dp high.
        setDefaultMode();
        setLeftIconVisibility(GONE);
        setItemMode(ITEM_MODE_EDIT);
        mTextView.setText(textViewContent);
        mEditText.setText(editContent);
        mEditText.setHint(editHint);
        setLayoutHeight(this, (int) Utility.dip2px(50.0f));
        // Moves the cursor to the end of the new text, so typing appends instead of inserting at
        // the start.
        mEditText.setSelection(mEditText.getText().length());
    }

    /**
     * 设置编辑item的参数，包括左帧图标、该中心textView的内容，右边edit的内容和hint
     *
     * @param leftImageRes    左帧图片的id，若没有，可指定NO_IMAGE_RESOURCES即零
     * @param textViewContent
     * @param editHint
     */
    public void setEditModeWithParams(int leftImageRes, String textViewContent, String editContent, String editHint) {
        setDefaultMode();
        // A zero resource makes the icon INVISIBLE rather than GONE, so the title stays aligned
        // with rows that do show an icon.
        if (leftImageRes != NO_IMAGE_RESOURCES) {
            Log.d(TAG, "(setHasSubModeWithParams) --- ");
            setLeftIconVisibility(VISIBLE);
            mIconView.setImageResource(leftImageRes);
        } else {
            setLeftIconVisibility(INVISIBLE);
        }
        setItemMode(ITEM_MODE_EDIT);
        mTextView.setText(textViewContent);
        mEditText.setText(editContent);
        mEditText.setHint(editHint);
        // Same cursor placement as the short overload; the height is set last here, which gives
        // the same 50 dp result.
        mEditText.setSelection(mEditText.getText().length());
        setLayoutHeight(this, (int) Utility.dip2px(50.0f));
    }

    /**
     * 设置是否有子布局的item的参数，该item没有中间辅助提示textView
     *
     * @param textViewContent 中心textView的内容
     * @param selTextContent  选中内容
     */
    public void setHasSubModeWithParams(String textViewContent, String selTextContent) {
        // Arrow row without icon or hint line handling: the hint line's visibility is left as
        // before and the height is fixed at 50 dp.
        setDefaultMode();
        setItemMode(ITEM_MODE_HAS_SUB);
        setLeftIconVisibility(GONE);
        mTextView.setText(textViewContent);
        mSelText.setText(selTextContent);
        setLayoutHeight(this, (int) Utility.dip2px(50.0f));
    }

    /**
     * 设置是否有子布局的item的参数，包括左帧图片和中间辅助提示textView
     *
     * @param leftImageRes     左帧图片，若没有，可指定NO_IMAGE_RESOURCES即零
     * @param textViewContent  中心textView的内容
     * @param centerTipContent 中心提示文字，为null时不显示
     * @param selTextContent   选中内容
     */
    public void setHasSubModeWithParams(int leftImageRes, String textViewContent, String centerTipContent, String selTextContent) {
        // Arrow row with optional icon and hint line; the hint line's presence decides the height.
        setDefaultMode();
        setItemMode(ITEM_MODE_HAS_SUB);
        mTextView.setText(textViewContent);
        mSelText.setText(selTextContent);
        if (leftImageRes != NO_IMAGE_RESOURCES) {
            Log.d(TAG, "(setHasSubModeWithParams) --- ");
            setLeftIconVisibility(VISIBLE);
            mIconView.setImageResource(leftImageRes);
        } else {
            setLeftIconVisibility(INVISIBLE);
        }
        // A non-null hint, even an empty one, shows the hint line and raises the row to 60 dp;
        // null hides it and keeps 50 dp.
        if (centerTipContent != null) {
            setLayoutHeight(this, (int) Utility.dip2px(60.0f));
            mCenterTipText.setVisibility(View.VISIBLE);
            mCenterTipText.setText(centerTipContent);
        } else {
            setLayoutHeight(this, (int) Utility.dip2px(50.0f));
            mCenterTipText.setVisibility(View.GONE);
        }
    }

    /**
     * 设置是否有子布局的item的参数，没有左帧图片
     *
     * @param textViewContent  中心tiewView的内容
     * @param centerTipContent 中心提示文字
     * @param selTextContent   有子布局展示的内容
     */
    public void setHasSubModeWithParams(String textViewContent, String centerTipContent, String selTextContent) {
        // Same as the four-argument overload, except that the icon is GONE instead of being set
        // from a resource.
        setDefaultMode();
        setItemMode(ITEM_MODE_HAS_SUB);
        mTextView.setText(textViewContent);
        mSelText.setText(selTextContent);
        setLeftIconVisibility(GONE);
        if (centerTipContent != null) {
            setLayoutHeight(this, (int) Utility.dip2px(60.0f));
            mCenterTipText.setVisibility(View.VISIBLE);
            mCenterTipText.setText(centerTipContent);
        } else {
            setLayoutHeight(this, (int) Utility.dip2px(50.0f));
            mCenterTipText.setVisibility(View.GONE);
        }
    }

    /***
     * 设置条目的高度
     *
     * @param relativeLayout 布局
     * @param value          高度
     */
    public static void setLayoutHeight(View relativeLayout, int value) {
        // The cast needs a RelativeLayout whose first child is the inflated row, which every
        // RemoteItemLayout has after findViews. Only that child's height changes, and the new
        // LayoutParams replace all of its old ones.
        RelativeLayout item = (RelativeLayout) relativeLayout;
        View view = item.getChildAt(0);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, value);
        view.setLayoutParams(params);
    }

    /**
     * 设置选择类型的item的参数，包含一个textView和一个选择的checkbox，选中时为True，不选中时为false
     *
     * @param textViewContent 中心textView的内容
     * @param isSel           是否已选中
     */
    public void setSelModeWithParams(String textViewContent, Boolean isSel) {
        // A null selection state logs and returns before setDefaultMode, so the row keeps all of
        // its previous content.
        if (isSel == null) {
            Log.e(TAG, "(seSelModeWithParams) --- is null");
            return;
        }
        setDefaultMode();
        setLeftIconVisibility(GONE);
        // ITEM_MODE_SEL shows the check mark, and the branch below then hides it again when isSel
        // is false; the height is not set, so the row keeps whatever height it had.
        setItemMode(ITEM_MODE_SEL);
        mTextView.setText(textViewContent);
        if (isSel) {
            getSelView().setVisibility(VISIBLE);
        } else {
            getSelView().setVisibility(GONE);
        }
    }

    /**
     * 设置开关模式的参数，右边是一个switch按钮，无子布局和中间提示控件
     *
     * @param textViewContent 中心textView的内容
     * @param isSelected      是否已选中，选中时则为True
     */
    public void setCheckModeWithParams(String textViewContent, Boolean isSelected) {
        // isSelected is unboxed in the if below, so passing null throws NullPointerException.
        setDefaultMode();
        // Toggle mode hides the value text. The selected state of the toggle image, not a separate
        // flag, holds the on/off value that checkModeClick later flips.
        setItemMode(ITEM_MODE_TOGGLE);
        mTextView.setText(textViewContent);
        if (isSelected) {
            mCheckButton.setSelected(true);
        } else {
            mCheckButton.setSelected(false);
        }
        setLeftIconVisibility(GONE);
        setLayoutHeight(this, (int) Utility.dip2px(50.0f));
    }

    /**
     * 设置开关模式的参数，右边是一个switch按钮，无子布局但有中间提示控件
     *
     * @param leftImageRes     左帧图片，若没有，可指定NO_IMAGE_RESOURCES即零
     * @param textViewContent  中心tiewView的内容
     * @param centerTipContent 中间提示控件
     * @param isSelected       是否已选中，选中时则为True
     */
    public void setCheckModeWithParams(int leftImageRes, String textViewContent, String centerTipContent, Boolean isSelected) {
        // Toggle row with optional icon and hint line; a zero icon resource keeps the icon's space
        // as INVISIBLE, and a null isSelected fails on unboxing as in the other overloads.
        setDefaultMode();
        setItemMode(ITEM_MODE_TOGGLE);
        mTextView.setText(textViewContent);
        if (leftImageRes != NO_IMAGE_RESOURCES) {
            setLeftIconVisibility(VISIBLE);
            mIconView.setImageResource(leftImageRes);
        } else {
            setLeftIconVisibility(INVISIBLE);
        }
        if (isSelected) {
            mCheckButton.setSelected(true);
        } else {
            mCheckButton.setSelected(false);
        }
        // Hint present means 60 dp, absent means 50 dp, matching the other overloads.
        if (centerTipContent != null) {
            mCenterTipText.setVisibility(View.VISIBLE);
            mCenterTipText.setText(centerTipContent);
            setLayoutHeight(this, (int) Utility.dip2px(60.0f));
        } else {
            setLayoutHeight(this, (int) Utility.dip2px(50.0f));
            mCenterTipText.setVisibility(View.GONE);
        }
    }

    /**
     * 设置开关模式的参数，右边是一个switch按钮，无子布局和左帧图片，但有中间提示控件
     *
     * @param textViewContent  中心tiewView的内容
     * @param centerTipContent 中间提示文字，为null时不显示
     * @param isSelected       是否已选中，选中时则为True
     */
    public void setCheckModeWithParams(String textViewContent, String centerTipContent, Boolean isSelected) {
        // Like the four-argument toggle overload, but the icon is GONE, so the short bottom
        // divider uses the margin for rows without an icon.
        setDefaultMode();
        setItemMode(ITEM_MODE_TOGGLE);
        mTextView.setText(textViewContent);
        setLeftIconVisibility(GONE);
        if (isSelected) {
            mCheckButton.setSelected(true);
        } else {
            mCheckButton.setSelected(false);
        }
        if (centerTipContent != null) {
            mCenterTipText.setVisibility(View.VISIBLE);
            mCenterTipText.setText(centerTipContent);
            setLayoutHeight(this, (int) Utility.dip2px(60.0f));
        } else {
            setLayoutHeight(this, (int) Utility.dip2px(50.0f));
            mCenterTipText.setVisibility(View.GONE);
        }
    }

    /**
     * 设置一个含右边自定义条目的参数，包括一个中间tv，一个右边自定义图片，没有选中和子条目
     *
     * @param leftImageRes     左帧图标
     * @param textViewContent  中心文本内容
     * @param centerTipContent 中间提示文字
     * @param rightImageRes    右边图标id
     */
    public void setCustomImageModeWithParams(int leftImageRes, String textViewContent, String centerTipContent, int rightImageRes) {
        // The item mode is ITEM_MODE_NO_SUB even when a custom image is shown, so getItemMode
        // reports NO_SUB here. The branch below then shows the custom image only for a non-zero
        // resource.
        setDefaultMode();
        setItemMode(ITEM_MODE_NO_SUB);
        mTextView.setText(textViewContent);
        if (rightImageRes == NO_IMAGE_RESOURCES) {
            mCustomRightView.setVisibility(GONE);
        } else {
            mCustomRightView.setVisibility(View.VISIBLE);
            mCustomRightView.setImageResource(rightImageRes);
        }
        // The check mark gets the same drawable, but ITEM_MODE_NO_SUB keeps it hidden.
        mSelView.setImageResource(rightImageRes);
        // The icon is set after the right side, but the order does not matter because the two
        // touch separate views.
        if (leftImageRes != NO_IMAGE_RESOURCES) {
            setLeftIconVisibility(VISIBLE);
            mIconView.setImageResource(leftImageRes);
        } else {
            setLeftIconVisibility(INVISIBLE);
        }
        if (centerTipContent != null) {
            mCenterTipText.setVisibility(View.VISIBLE);
            mCenterTipText.setText(centerTipContent);
            setLayoutHeight(this, (int) Utility.dip2px(60.0f));
        } else {
            setLayoutHeight(this, (int) Utility.dip2px(50.0f));
            mCenterTipText.setVisibility(View.GONE);
        }
    }

    /**
     * 设置一个含右边自定义条目的参数，包括一个中间tv，一个右边自定义图片，没有左帧图标、选中和子条目
     *
     * @param textViewContent  中心文字内容
     * @param centerTipContent 中间提示文字
     * @param rightImageRes    右边图标
     */
    public void setCustomImageModeWithParams(String textViewContent, String centerTipContent, int rightImageRes) {
        // Unlike the four-argument overload, the recorded mode follows the image: no image gives
        // ITEM_MODE_NO_SUB, and an image gives ITEM_MODE_CUSTOM_RIGHT_IMAGE.
        setDefaultMode();
        if (rightImageRes == NO_IMAGE_RESOURCES) {
            setItemMode(ITEM_MODE_NO_SUB);
            mCustomRightView.setVisibility(GONE);
        } else {
            // Here the custom image is shown before setItemMode, and ITEM_MODE_CUSTOM_RIGHT_IMAGE
            // also sets it VISIBLE, so it ends up visible either way.
            mCustomRightView.setVisibility(View.VISIBLE);
            setItemMode(ITEM_MODE_CUSTOM_RIGHT_IMAGE);
            mCustomRightView.setImageResource(rightImageRes);
        }
        mTextView.setText(textViewContent);
        mSelView.setImageResource(rightImageRes);
        setLeftIconVisibility(GONE);
        if (centerTipContent != null) {
            mCenterTipText.setVisibility(View.VISIBLE);
            mCenterTipText.setText(centerTipContent);
            setLayoutHeight(this, (int) Utility.dip2px(60.0f));
        } else {
            setLayoutHeight(this, (int) Utility.dip2px(50.0f));
            mCenterTipText.setVisibility(View.GONE);
        }
    }

    /**
     * 设置一个含右边自定义条目，包括右边图标和有子条目
     *
     * @param leftImageRes     左帧图标id
     * @param textViewContent  中心文字
     * @param centerTipContent 中间提示文字内容
     * @param rightImageRes    右边图标id
     */
    public void setCustomHasSubModeWithParams(int leftImageRes, String textViewContent, String centerTipContent, int rightImageRes) {
        // Resets the row before choosing between the arrow layout and the custom-image layout
        // below.
        setDefaultMode();

        // With no image, the row becomes a plain arrow row showing the arrow and the value text.
        // With an image, ITEM_MODE_CUSTOM_RIGHT_HAS_SUB shows only the custom image, so no arrow
        // appears.
        if (rightImageRes == NO_IMAGE_RESOURCES) {
            setItemMode(ITEM_MODE_HAS_SUB);
            mCustomRightView.setVisibility(GONE);
        } else {
            mCustomRightView.setVisibility(View.VISIBLE);
            setItemMode(ITEM_MODE_CUSTOM_RIGHT_HAS_SUB);
            mCustomRightView.setImageResource(rightImageRes);
        }
        mTextView.setText(textViewContent);
        // Also gives the hidden check mark the right-side drawable, as the other custom-image
        // methods do.
        mSelView.setImageResource(rightImageRes);

        if (leftImageRes != NO_IMAGE_RESOURCES) {
            setLeftIconVisibility(VISIBLE);
            mIconView.setImageResource(leftImageRes);
        } else {
            setLeftIconVisibility(INVISIBLE);
        }
        if (centerTipContent != null) {
            mCenterTipText.setVisibility(View.VISIBLE);
            mCenterTipText.setText(centerTipContent);
            setLayoutHeight(this, (int) Utility.dip2px(60.0f));
        } else {
            setLayoutHeight(this, (int) Utility.dip2px(50.0f));
            mCenterTipText.setVisibility(View.GONE);
        }
    }

    /**
     * 无需点击无带左帧图标的无子条目模式的参数，主要作用于系统信息展示内容
     *
     * @param textViewContent 中心文本内容
     * @param selTextContent  展示内容
     */
    public void setSysInfoModeWithParams(String textViewContent, String selTextContent) {
        // Read-only info row: the title and value are turned gray. setDefaultMode never resets
        // colors, so the gray stays if this row is later switched to another mode that does not
        // set colors.
        setDefaultMode();
        setItemMode(ITEM_MODE_NO_SUB);
        setLeftIconVisibility(GONE);
        mTextView.setTextColor(getResources().getColor(R.color.gray));
        mSelText.setTextColor(getResources().getColor(R.color.gray));
        mTextView.setText(textViewContent);
        mSelText.setText(selTextContent);
        setLayoutHeight(this, (int) Utility.dip2px(50.0f));
    }

    /**
     * 无需点击带中间提示文字的无子条目模式的参数，主要作用于系统信息展示内容
     *
     * @param textViewContent 中心文本内容
     * @param describeText    中间提示文字内容
     * @param selTextContent  展示内容
     */
    public void setSysInfoModeWithParams(String textViewContent, String describeText, String selTextContent) {
        // Variant whose title is black and whose value and hint line are gray; a null describeText
        // hides the hint line and keeps the row at 50 dp.
        setDefaultMode();
        setItemMode(ITEM_MODE_NO_SUB);
        setLeftIconVisibility(GONE);
        mTextView.setTextColor(getResources().getColor(R.color.black));
        mSelText.setTextColor(getResources().getColor(R.color.gray));
        mCenterTipText.setTextColor(getResources().getColor(R.color.gray));
        mTextView.setText(textViewContent);
        mSelText.setText(selTextContent);
        if (describeText != null) {
            mCenterTipText.setVisibility(View.VISIBLE);
            mCenterTipText.setText(describeText);
            setLayoutHeight(this, (int) Utility.dip2px(60.0f));
        } else {
            setLayoutHeight(this, (int) Utility.dip2px(50.0f));
            mCenterTipText.setVisibility(View.GONE);
        }
    }

    /**
     * 无需点击带左帧图标的无子条目模式的参数，主要作用于系统信息展示内容
     *
     * @param leftImageRes    左帧图片
     * @param textViewContent 中心文字内容
     * @param selTextContent  展示文字
     */
    public void setSysInfoModeWithParams(int leftImageRes, String textViewContent, String selTextContent) {
        // Info row with optional icon; a zero resource keeps the icon's space as INVISIBLE. The
        // hint line is not touched here.
        setDefaultMode();
        setItemMode(ITEM_MODE_NO_SUB);
        if (leftImageRes == NO_IMAGE_RESOURCES) {
            setLeftIconVisibility(INVISIBLE);
        } else {
            setLeftIconVisibility(VISIBLE);
            mIconView.setImageResource(leftImageRes);
        }
        mTextView.setTextColor(getResources().getColor(R.color.gray));
        mSelText.setTextColor(getResources().getColor(R.color.gray));
        mTextView.setText(textViewContent);
        mSelText.setText(selTextContent);
        setLayoutHeight(this, (int) Utility.dip2px(50.0f));
    }

    /**
     * 切换check按钮的选中状态，并返回切换后的选中状态
     */
    public boolean checkModeClick() {
        // Flips the toggle image's selected state and returns the new state, e.g. false becomes
        // true and the method returns true; the caller decides whether to keep or undo it.
        mCheckButton.setSelected(!mCheckButton.isSelected());
        return mCheckButton.isSelected();
    }

    /**
     * 设置左帧图片红点
     *
     * @param isHasRedDot
     */
    public void setLeftImageRedDot(boolean isHasRedDot) {
        // invalidate makes the icon redraw at once, so the dot appears or vanishes without waiting
        // for another layout pass.
        mIconView.setIsHasRedDot(isHasRedDot);
        mIconView.invalidate();
    }

    /**
     * 获取左帧图片是否存在红点
     */
    public boolean getIsLeftImageHasRedDot() {
        return mIconView.isHasRedDot();
    }

    /**
     * 设置左帧图片的可见性，并调整底部短分割线的位置
     *
     * @param visibility 可见性状态码
     */
    public void setLeftIconVisibility(int visibility) {
        // Only GONE, VISIBLE and INVISIBLE change anything; any other value is ignored. GONE gives
        // the short bottom divider the remote_item_left_image_margin_left start margin. VISIBLE
        // and INVISIBLE both use remote_item_margin_left, because an invisible icon still takes
        // its space.
        switch (visibility) {
            case GONE: {
                mIconView.setVisibility(GONE);
                // The params are changed in place, which assumes the short divider sits inside a
                // LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBottomShortDiver.getLayoutParams();
                params.setMargins(getResources().getDimensionPixelSize(R.dimen.remote_item_left_image_margin_left), 0, 0, 1);
                break;
            }
            case VISIBLE: {
                mIconView.setVisibility(VISIBLE);
                LinearLayout.LayoutParams paramsVisible = (LinearLayout.LayoutParams) mBottomShortDiver.getLayoutParams();
                paramsVisible.setMargins(getResources().getDimensionPixelSize(R.dimen.remote_item_margin_left), 0, 0, 1);
                break;
            }
            case INVISIBLE: {
                mIconView.setVisibility(INVISIBLE);
                LinearLayout.LayoutParams paramsInvisible = (LinearLayout.LayoutParams) mBottomShortDiver.getLayoutParams();
                paramsInvisible.setMargins(getResources().getDimensionPixelSize(R.dimen.remote_item_margin_left), 0, 0, 1);
                break;
            }
        }
    }

    /**
     * 设置代码中的分割线模式
     *
     * @param diverMode model模式，详见以ITEM_DIVER_MODE_开头的四个常量
     */
    public void setDiverMode(int diverMode) {
        // The mode is stored before the switch, so getDiverMode returns even an unknown value that
        // only got logged.
        this.mDiverMode = diverMode;
        switch (diverMode) {
            // TOP: long line above, short inset line below, so the next row's lines join it.
            case ITEM_DIVER_MODE_TOP: {
                mTopShortDiver.setVisibility(GONE);
                mTopLongDiver.setVisibility(VISIBLE);
                mBottomShortDiver.setVisibility(VISIBLE);
                mBottomLongDiver.setVisibility(GONE);
                break;
            }
            // CENTER: only the short line below; the row above already draws the line between
            // them.
            case ITEM_DIVER_MODE_CENTER: {
                mTopShortDiver.setVisibility(GONE);
                mTopLongDiver.setVisibility(GONE);
                mBottomShortDiver.setVisibility(VISIBLE);
                mBottomLongDiver.setVisibility(GONE);
                break;
            }
            // BOTTOM: only a long line below, which closes the group.
            case ITEM_DIVER_MODE_BOTTOM: {
                mTopShortDiver.setVisibility(GONE);
                mTopLongDiver.setVisibility(GONE);
                mBottomShortDiver.setVisibility(GONE);
                mBottomLongDiver.setVisibility(VISIBLE);
                break;
            }
            // SINGLE: long lines above and below. No mode here ever shows the short top divider.
            case ITEM_DIVER_MODE_SINGLE: {
                mTopShortDiver.setVisibility(GONE);
                mTopLongDiver.setVisibility(VISIBLE);
                mBottomShortDiver.setVisibility(GONE);
                mBottomLongDiver.setVisibility(VISIBLE);
                break;
            }
            default: {
                Log.e(TAG, "(refreshDiverMode) --- error mode");
            }
        }
    }

    public View getBottomLongDiver() {
        return mBottomLongDiver;
    }

    /**
     * Replaces only the field; setDiverMode and setLeftIconVisibility will then act on the given
     * view instead of the inflated one.
     */
    public void setBottomLongDiver(View mBottomLongDiver) {
        this.mBottomLongDiver = mBottomLongDiver;
    }

    public View getBottomShortDiver() {
        return mBottomShortDiver;
    }

    public void setBottomShortDiver(View mBottomShortDiver) {
        this.mBottomShortDiver = mBottomShortDiver;
    }

    public ImageView getCheckButton() {
        return mCheckButton;
    }

    /**
     * Replaces only the field; the mode methods and checkModeClick will then work on the given
     * view.
     */
    public void setCheckButton(ImageView mCheckButton) {
        this.mCheckButton = mCheckButton;
    }

    public EditText getEditText() {
        return mEditText;
    }

    /**
     * Replaces only the field; the inflated edit box stays in the row but is no longer updated by
     * the edit-mode methods.
     */
    public void setEditText(EditText mEditText) {
        this.mEditText = mEditText;
    }

    public ImageView getIconView() {
        return mIconView;
    }

    public void setIconView(RedDotImageView mIconView) {
        this.mIconView = mIconView;
    }

    /**
     * Reflects the last setItemMode call, which in setCustomImageModeWithParams with an icon is
     * ITEM_MODE_NO_SUB even while the custom image shows.
     */
    public int getItemMode() {
        return mItemMode;
    }

    public LinearLayout getLayout() {
        return mLayout;
    }

    public void setLayout(LinearLayout mLayout) {
        this.mLayout = mLayout;
    }

    public LayoutInflater getLayoutInflater() {
        return mLayoutInflater;
    }

    public void setLayoutInflater(LayoutInflater mLayoutInflater) {
        this.mLayoutInflater = mLayoutInflater;
    }

    public ImageView getMoreView() {
        return mMoreView;
    }

    public void setMoreView(ImageView mMoreView) {
        this.mMoreView = mMoreView;
    }

    public TextView getSelText() {
        return mSelText;
    }

    public void setSelText(TextView mSelText) {
        this.mSelText = mSelText;
    }

    public ImageView getSelView() {
        return mSelView;
    }

    public void setSelView(ImageView mSelView) {
        this.mSelView = mSelView;
    }

    public ImageView getCustomRightView() {
        return mCustomRightView;
    }

    /**
     * Shows the custom image whatever the current item mode is, until the next setItemMode call
     * hides it again.
     */
    public void setCustomRightImage(int customRightImage) {
        this.mCustomRightView.setVisibility(VISIBLE);
        this.mCustomRightView.setImageResource(customRightImage);
    }

    @Override
    public Object getTag() {
        return mTag;
    }

    @Override
    public void setTag(Object tag) {
        this.mTag = tag;
    }

    public TextView getTextView() {
        return mTextView;
    }

    public void setTextView(TextView mTextView) {
        this.mTextView = mTextView;
    }

    public TextView getCenterTipText() {
        return mCenterTipText;
    }

    public View getTopLongDiver() {
        return mTopLongDiver;
    }

    public void setTopLongDiver(View mTopLongDiver) {
        this.mTopLongDiver = mTopLongDiver;
    }

    public View getTopShortDiver() {
        return mTopShortDiver;
    }

    public void setTopShortDiver(View mTopShortDiver) {
        this.mTopShortDiver = mTopShortDiver;
    }

    /**
     * Returns the caller-owned integer slot, 0 unless setValue changed it.
     */
    public int getValue() {
        return mValue;
    }

    public void setValue(int value) {
        mValue = value;
    }

    /**
     * Last value passed to setDiverMode, including invalid values that only logged.
     */
    public int getDiverMode() {
        return mDiverMode;
    }

}
