/*
 * Builds the rows of a list that edits a remote device's password: two blank divider rows and four
 * working rows for the old password, new password, confirmation and a show-password switch. Each
 * text field is given a watcher that copies every edit into the shared RemoteChangePasswordData,
 * which the owning screen later reads to validate and submit. Rebinding is driven by
 * notifyDataSetChanged, so the show-password flag in that data object decides the masking of all
 * three fields on each pass. When the device still uses its default credentials, the first divider
 * and the old-password row are collapsed.
 */
package com.android.bc.remoteConfig;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.bc.R;
import com.android.bc.component.BCClearEditView;
import com.android.bc.devicemanager.Device;
import com.android.bc.devicemanager.RemoteChangePasswordData;
import com.android.bc.util.Utility;

/**
 * change Password Data Adapter
 */
public class ChangePasswordAdapter extends RemoteBaseAdapter {
    private static final String TAG = "ChangePasswordAdapter";

    /**
     * Adapter positions that render as blank spacer rows instead of editable items.
     */
    public static final int SECTION_ONE_HEADER_POSITION = 0;
    public static final int SECTION_TWO_HEADER_POSITION = 2;
    /**
     * Count of non-divider rows; with the two dividers this gives 6 list positions in total.
     */
    public static final int NORMAL_ITEM_NUMBER = 4;

    /**
     * Shared model filled in by the text watchers and read back by the owning fragment; set
     * through setPasswordData before the list is shown.
     */
    private RemoteChangePasswordData mPasswordData;

    /**
     * Two view types, blank divider and normal item, so the list never hands one kind of recycled
     * view to the other.
     */
    public static final int ITEM_VIEW_TYPE = 2;

    public ChangePasswordAdapter(Context context) {
        super(context);
        mDividerPositions = new int [] {SECTION_ONE_HEADER_POSITION, SECTION_TWO_HEADER_POSITION};
        // Stored count is 2 dividers + 4 items = 6.
        mTotalItemCount = mDividerPositions.length + NORMAL_ITEM_NUMBER;
    }

    @Override
    public int getViewTypeCount() {
        return ITEM_VIEW_TYPE;
    }

    // 0: blank divider item, 1: normal item
    @Override
    public int getItemViewType(int position) {
        // Any position not found in mDividerPositions is a normal item, so position 3 gives 1
        // while position 2 gives 0.
        int type = 1;

        for (int i = 0; i < mDividerPositions.length; i ++) {
            if (position == mDividerPositions[i]) {
                type = 0;
                break;
            }
        }

        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View retView = null;
        // The device is read again on every bind, so each row reflects the device state current at
        // that moment.
        mDevice = getTmpDevice();

        if (null == mDevice) {
            Log.d(TAG, "(refreshViews) --- mDevice or mSelChannel is null");
            // Without a device, a bare untagged layout is returned and no row content is built.
            retView = new RelativeLayout(mContext);
        } else {
            int type = getItemViewType(position);

            switch (type) {
                case 0: {
                    BlankHolder mBlankHolder;
                    if (null == convertView) {
                        mBlankHolder = new BlankHolder();
                        convertView = mBlankHolder.blankLayout = new RelativeLayout(mContext);
                        convertView.setTag(mBlankHolder);
                    } else {
                        mBlankHolder = (BlankHolder)convertView.getTag();
                    }

                    // Default spacer height; the branch below either keeps it or collapses the row
                    // to zero height.
                    mBlankLayoutHeight = (int)mContext.getResources().getDimension(R.dimen.remote_config_item_small_margin_top);

                    // the first header is hidden while the device still uses its default password
                    if (SECTION_ONE_HEADER_POSITION == position && mDevice.isDeviceUsernamePasswordDefault()) {
                        mBlankLayoutHeight = 0;
                        mBlankHolder.blankLayout.setVisibility(View.GONE);
                    } else {
                        mBlankLayoutHeight = (int)mContext.getResources().getDimension(R.dimen.remote_config_item_small_margin_top);
                        mBlankHolder.blankLayout.setVisibility(View.VISIBLE);
                    }

                    // Height is applied through layout params as well as visibility, so a hidden
                    // header also takes up no space.
                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, (mBlankLayoutHeight));
                    mBlankHolder.blankLayout.setLayoutParams(params);
                } break;

                case 1: {
                    // Selects which of the four working rows (cases 0 to 3 below) this position
                    // builds.
                    int normalItemPosition = getNormalItemPosition(position, mDividerPositions);
                    RemoteItemHolder mItemHolder;
                    if (convertView == null) {
                        mItemHolder = new RemoteItemHolder();
                        convertView = mItemHolder.remoteItemLayout = new RemoteItemLayout(mContext);
                        convertView.setTag(mItemHolder);
                    } else {
                        mItemHolder = (RemoteItemHolder) convertView.getTag();
                    }

                    RemoteItemLayout currentRemoteItemLayout = mItemHolder.remoteItemLayout;
                    ((BCClearEditView)currentRemoteItemLayout.getEditText()).clearTextChangedListeners();
                    currentRemoteItemLayout.getEditText().setFilters(new InputFilter[] {});

                    if (null == mPasswordData) {
                        Log.e(TAG, "(getView) ---mPasswordData is null");
                        // With no data object the row is returned already cleared but left without
                        // content.
                        break;
                    }

                    switch (normalItemPosition) {
                        case 0: {
                            if (mDevice.isDeviceUsernamePasswordDefault()) {
                                // A device on default credentials has no old password to confirm,
                                // so this row is hidden.
                                hideNormalItem(currentRemoteItemLayout);
                            } else {
                                currentRemoteItemLayout.setClickable(false);
                                currentRemoteItemLayout.setEditModeWithParams(Utility.getResString(R.string.remote_config_modify_password_page_old_password_tip), mPasswordData.getOldPassword(), Utility.getResString(R.string.remote_config_modify_password_page_old_password_placeholder));
                                if (mPasswordData.isShowPassword()) {
                                    currentRemoteItemLayout.getEditText().setTransformationMethod(null);
                                } else {
                                    currentRemoteItemLayout.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
                                }

                                // Called before the explicit focus request below so the edit text
                                // inside the list row can take focus.
                                requestEditTextFocusInListView(currentRemoteItemLayout);

                                EditText itemEditText = currentRemoteItemLayout.getEditText();

                                if (!itemEditText.isFocused()) {
                                    itemEditText.requestFocus();
                                }

                                CharSequence text = itemEditText.getText();
                                // Places the cursor after any text already restored from the data,
                                // or at 0 when the field is empty.
                                itemEditText.setSelection(TextUtils.isEmpty(text) ? 0 : text.length());

                                currentRemoteItemLayout.setDiverMode(3);
                                // The 31-character cap matches the upper limit the fragment checks
                                // before submitting.
                                currentRemoteItemLayout.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(31)});
                                // Added after the text is set, so restoring the saved value does
                                // not itself trigger a write back into the data.
                                currentRemoteItemLayout.getEditText().addTextChangedListener(new OldPasswordChangeWatcher());
                            }
                        } break;

                        case 1: {
                            currentRemoteItemLayout.setClickable(false);
                            currentRemoteItemLayout.setItemMode(4);

                            if (mPasswordData.isShowPassword()) {
                                currentRemoteItemLayout.getEditText().setTransformationMethod(null);
                            } else {
                                currentRemoteItemLayout.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
                            }

                            currentRemoteItemLayout.setEditModeWithParams(Utility.getResString(R.string.remote_config_password_page_new_password_tip), mPasswordData.getNewPassword(), Utility.getResString(R.string.remote_config_password_page_new_password_placeholder));

                            requestEditTextFocusInListView(currentRemoteItemLayout);
                            currentRemoteItemLayout.setDiverMode(1);
                            currentRemoteItemLayout.getEditText().setFilters(new InputFilter[] {new InputFilter.LengthFilter(31)});
                            currentRemoteItemLayout.getEditText().addTextChangedListener(new NewPasswordChangeWatcher());
                        } break;

                        case 2: {
                            currentRemoteItemLayout.setClickable(false);

                            if (mPasswordData.isShowPassword()) {
                                currentRemoteItemLayout.getEditText().setTransformationMethod(null);
                            } else {
                                currentRemoteItemLayout.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
                            }

                            currentRemoteItemLayout.setEditModeWithParams(Utility.getResString(R.string.remote_config_password_page_confirm_password_tip), mPasswordData.getConfirmPassword(), Utility.getResString(R.string.remote_config_password_page_confirm_password_placeholder));

                            requestEditTextFocusInListView(currentRemoteItemLayout);
                            currentRemoteItemLayout.setDiverMode(1);
                            currentRemoteItemLayout.getEditText().setFilters(new InputFilter[] {new InputFilter.LengthFilter(31)});
                            currentRemoteItemLayout.getEditText().addTextChangedListener(new NewConfirmPasswordChangeWatcher());
                        } break;

                        case 3: {
                            currentRemoteItemLayout.setDiverMode(2);
                            // The check mark mirrors the shared flag, so it stays in step with the
                            // masking of the three fields.
                            currentRemoteItemLayout.setCheckModeWithParams(getResourceString(R.string.remote_config_password_page_show_password), mPasswordData.isShowPassword());
                            currentRemoteItemLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Flipping the flag and rebinding every row re-applies masking
                                    // to the old, new and confirm fields together.
                                    mPasswordData.setIsShowPassword(!(mPasswordData.isShowPassword()));
                                    notifyDataSetChanged();
                                }
                            });
                        } break;

                        default: {
                            Log.e(TAG, "(getView) --- NORMAL_ITEM_TYPE is illegal");
                        } break;
                    }

                } break;

                default: {
                    Log.e(TAG, "(getView) --- ITEM_TYPE is illegal");
                } break;
            }

            retView = convertView;
        }

        return retView;
    }

    /**
     * Copies the whole field text into the old-password value on each change, so the data always
     * matches what is on screen.
     */
    private class OldPasswordChangeWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (null == mPasswordData) {
                Log.e(TAG, "(onTextChanged) ---mPasswordData is null");
            } else {
                mPasswordData.setOldPassword(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Keeps the new-password value equal to the field text after every edit.
     */
    private class NewPasswordChangeWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (null == mPasswordData) {
                Log.e(TAG, "(onTextChanged) ---mPasswordData is null");
            } else {
                mPasswordData.setNewPassword(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Keeps the confirmation value equal to the field text after every edit.
     */
    private class NewConfirmPasswordChangeWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (null == mPasswordData) {
                Log.e(TAG, "(onTextChanged) ---mPasswordData is null");
            } else {
                mPasswordData.setConfirmPassword(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Toggles one row's masking by flipping the selected state of its more view;
     * setRemoteItemLayout must be called before a click, otherwise the click only logs.
     */
    private class PasswordEyeClick implements View.OnClickListener {
        private RemoteItemLayout mRemoteItemLayout;

        @Override
        public void onClick(View v) {
            if (null == mRemoteItemLayout) {
                Log.e(TAG, "(onClick) ---mRemoteItemLayout is null");
            } else {
                Boolean selectState = mRemoteItemLayout.getMoreView().isSelected();

                // Selected means the password is currently shown, so a click hides it again and
                // clears the selection.
                if (Boolean.TRUE.equals(selectState)) {
                    mRemoteItemLayout.getMoreView().setSelected(false);
                    mRemoteItemLayout.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    mRemoteItemLayout.getMoreView().setSelected(true);
                    mRemoteItemLayout.getEditText().setTransformationMethod(null);
                }
            }
        }

        public RemoteItemLayout getRemoteItemLayout() {
            return mRemoteItemLayout;
        }

        public void setRemoteItemLayout(RemoteItemLayout remoteItemLayout) {
            this.mRemoteItemLayout = remoteItemLayout;
        }
    }

    public Device getDevice() {
        return mDevice;
    }

    public void setDevice(Device device) {
        this.mDevice = device;
    }

    public int[] getDividerPositions() {
        return mDividerPositions;
    }

    /**
     * The item count is not recomputed here, so a caller replacing the dividers must also set a
     * matching total through setTotalItemCount.
     */
    public void setDividerPositions(int[] dividerPositions) {
        this.mDividerPositions = dividerPositions;
    }

    public int getTotalItemCount() {
        return mTotalItemCount;
    }

    public void setTotalItemCount(int totalItemCount) {
        this.mTotalItemCount = totalItemCount;
    }

    public RemoteChangePasswordData getPasswordData() {
        return mPasswordData;
    }

    public void setPasswordData(RemoteChangePasswordData passwordData) {
        this.mPasswordData = passwordData;
    }

    /**
     * Holder type that pairs a layout with its button; its toString returns a fixed label.
     */
    class AddButtonHold {
        public LinearLayout addButtonLayout;
        public Button addButton;

        @Override
        public String toString() {
            return "AddButtonHold";
        }
    }
}
