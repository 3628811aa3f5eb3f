/*
 * Wraps the menu bar views inside MainActivity's layout. The constructor looks up every view once,
 * marks the left entry as selected and sets both labels and the right icon. setMenuSel moves the
 * selected state between the left and right layouts, so after a call with 0 or 1 exactly one of
 * them is selected. Three visibility setters differ in scope: setMenuVisible changes the whole bar
 * and the center area together, setCenterMenuVisible changes only the center, and
 * setTwoMenuVisible changes only the outer bar layout. The getters hand out the views so callers
 * can configure them further.
 */
package com.android.bc.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bc.MainActivity;
import com.android.bc.R;

public class MenuBar {
    private static String TAG = "MenuBar";

    /**
     * These are compared by value in setMenuSel; they are not final, so reassigning one changes
     * which argument selects which side.
     */
    public static int MENU_LEFT = 0x00;
    public static int MENU_RIGHT = 0x01;

    private RelativeLayout mMenuBarLayout;
    private LinearLayout mMenuLeftLayout;
    private RelativeLayout mMenuCenterLayout;
    private LinearLayout mMenuRightLayout;
    private ImageView mMenuLeftIcon;
    private TextView mMenuLeftText;
    private ImageView mMenuRightIcon;
    private TextView mMenuRightText;

    private MainActivity mMainActivity;

    /**
     * The activity's content view must already hold these ids; otherwise findViewById returns null
     * and the setText calls in findViews throw.
     */
    public MenuBar(MainActivity mainActivity) {
        mMainActivity = mainActivity;

        findViews();
    }

    public void findViews() {
        mMenuBarLayout = (RelativeLayout) mMainActivity.findViewById(R.id.base_config_menu_bar);
        mMenuLeftLayout = (LinearLayout) mMainActivity.findViewById(R.id.base_menubar_left_layout);
        mMenuCenterLayout = (RelativeLayout) mMainActivity.findViewById(R.id.base_menubar_center_layout);
        mMenuRightLayout = (LinearLayout) mMainActivity.findViewById(R.id.base_menubar_right_layout);
        mMenuLeftIcon = (ImageView) mMainActivity.findViewById(R.id.base_menu_left_icon);
        mMenuLeftText = (TextView) mMainActivity.findViewById(R.id.base_menu_left_text);
        mMenuRightIcon = (ImageView) mMainActivity.findViewById(R.id.base_menu_right_icon);
        mMenuRightText = (TextView) mMainActivity.findViewById(R.id.base_menu_right_text);

        setMenuSel(MENU_LEFT);
        mMenuLeftText.setText(R.string.root_views_devices_button);
        mMenuRightText.setText(R.string.root_views_help_button_2);
        mMenuRightIcon.setImageResource(R.drawable.base_menu_setting_icon_selector);
    }

    /**
     * Any value other than MENU_LEFT or MENU_RIGHT matches neither branch and leaves both selected
     * states as they were.
     */
    public void setMenuSel(int MenuSel) {
        if (MenuSel == MENU_LEFT) {
            mMenuLeftLayout.setSelected(true);
            mMenuRightLayout.setSelected(false);
        } else if (MenuSel == MENU_RIGHT) {
            mMenuLeftLayout.setSelected(false);
            mMenuRightLayout.setSelected(true);
        }
    }

    public RelativeLayout getMenuBarLayout(){
        return mMenuBarLayout;
    }

    public LinearLayout getMenuLeftLayout(){
        return mMenuLeftLayout;
    }

    public ImageView getMenuLeftIcon(){
        return mMenuLeftIcon;
    }

    public TextView getMenuLeftText(){
        return mMenuLeftText;
    }

    public RelativeLayout getMenuCenterLayout() {
        return mMenuCenterLayout;
    }

    public LinearLayout getMenuRightLayout(){
        return mMenuRightLayout;
    }

    public ImageView getMenuRightIcon(){
        return mMenuRightIcon;
    }

    public TextView getMenuRightText(){
        return mMenuRightText;
    }

    /**
     * Values other than VISIBLE, INVISIBLE and GONE are ignored. The center is set along with the
     * bar, so showing the bar also shows the center, even if setCenterMenuVisible had hidden it
     * before.
     */
    public void setMenuVisible(int visible){
        if (visible == View.VISIBLE) {
            mMenuBarLayout.setVisibility(View.VISIBLE);
            mMenuCenterLayout.setVisibility(View.VISIBLE);
        } else if (visible == View.INVISIBLE) {
            mMenuBarLayout.setVisibility(View.INVISIBLE);
            mMenuCenterLayout.setVisibility(View.INVISIBLE);
        } else if (visible == View.GONE) {
            mMenuBarLayout.setVisibility(View.GONE);
            mMenuCenterLayout.setVisibility(View.GONE);
        }
    }

    public void setCenterMenuVisible(int visible) {
        if (visible == View.VISIBLE) {
            mMenuCenterLayout.setVisibility(View.VISIBLE);
        } else if (visible == View.INVISIBLE) {
            mMenuCenterLayout.setVisibility(View.INVISIBLE);
        } else if (visible == View.GONE) {
            mMenuCenterLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only the outer bar layout changes here, and the center area keeps whatever visibility it
     * last had.
     */
    public void setTwoMenuVisible(int visible) {
        if (visible == View.VISIBLE) {
            mMenuBarLayout.setVisibility(View.VISIBLE);
        } else if (visible == View.INVISIBLE) {
            mMenuBarLayout.setVisibility(View.INVISIBLE);
        } else if (visible == View.GONE) {
            mMenuBarLayout.setVisibility(View.GONE);
        }
    }
}
