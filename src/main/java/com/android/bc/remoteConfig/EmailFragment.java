/*
 * Lets the user edit a device's email-alert settings on a working copy. The confirmed EmailInfo
 * stays on mSelGlobalDevice, and a clone on mEditDevice is what the list adapter edits through the
 * delegate callbacks below. On entry, getEmailData uses the cached copy, or runs the get command
 * on the device thread and waits for the reply through a UI-handler delegate. setEmailInfo sends
 * the edited copy either as a save or as a test mail; only a successful save copies it back to the
 * global device. Leaving the page compares the two copies and asks whether to save when they
 * differ.
 */
package com.android.bc.remoteConfig;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.android.bc.R;
import com.android.bc.api.BC_CMD_E;
import com.android.bc.global.GlobalApplication;
import com.android.bc.global.ICallbackDelegate;
import com.android.bc.sdkdata.remoteConfig.email.EmailInfo;
import com.android.bc.util.Utility;

public class EmailFragment extends BaseRemoteLoadFragment implements EmailAdapter.IEmailPageDelegate {

    private static final String TAG = "EmailFragment";
    /**
     * Built in findContainerChildViews; every edit made in its rows comes back to this fragment
     * through IEmailPageDelegate.
     */
    private EmailAdapter mEmailAdapter;
    private ListView mListView;
    private Button mEmailTest;

    @Override
    protected boolean onFragmentHiddenChanged(boolean hidden) {
        if (!hidden) {
            refreshDataAndItems();
        }
        return false;
    }

    @Override
    protected int getContainerLayoutRes() {
        return R.layout.email_fragment_content;
    }

    @Override
    protected void findContainerChildViews() {
        // The adapter's page delegate is this fragment, so each text change or row click in the
        // list ends up in one of the delegate methods further down.
        mListView = (ListView) getView().findViewById(R.id.email_listview);
        mEmailAdapter = new EmailAdapter(getContext());
        mEmailAdapter.setEmailPageDelegate(this) ;
        mListView.setAdapter(mEmailAdapter);
        mListView.setDivider(null);
        mEmailTest = (Button) getView().findViewById(R.id.email_test_button);
        mEmailTest.setText(R.string.email_setting_page_email_test_button);
        // Gives the adapter a way to switch the ListView's descendant focusability, through the
        // inner class at the end of this file.
        mEmailAdapter.setRemoteBaseDelegate(new RequestFocusAfterDescendantsImplement());

    }


    @Override
    protected int getTitleTextRes() {
        return R.string.email_settings_page_title;
    }

    @Override
    protected void callGetDataOnEnterPage() {
        getEmailData();
    }

    @Override
    protected void refreshDataAndItems() {
        // Skipped when the fragment is not attached, since this is also called from UI-handler
        // callbacks that can arrive after the page has gone.
        if (isAdded()) {
            mEmailAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onTitleRightButtonClick() {
        // The title's right button saves and stays on the page (isExitAfterSuccess is false).
        setEmailInfo(BC_CMD_E.E_BC_CMD_SET_EMAIL, false);
    }

    @Override
    protected void removeUIHandlerCallbackOnDestroy() {
        // Unregisters the delegates for all three commands this page sends, so the UI handler no
        // longer holds callbacks that touch this fragment's views.
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(BC_CMD_E.E_BC_CMD_GET_EMAIL);
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(BC_CMD_E.E_BC_CMD_SET_EMAIL);
        GlobalApplication.getInstance().getUIHandler().removeDelegateFromMap(BC_CMD_E.E_BC_CMD_EMAILTEST);
    }

    @Override
    public void backToLastFragment() {
        // If either copy is null, for example because loading never finished, the page closes
        // without asking.
        EmailInfo glData = mSelGlobalDevice.getDeviceRemoteManager().getEmailInfo();
        EmailInfo editData = mEditDevice.getDeviceRemoteManager().getEmailInfo();
        //If data (null != glData && null != editData) && != go back show dialog ask to save data.
        if( null != glData && null != editData && !glData.equals( editData ) ){
            mSafeInfoDialog = new AlertDialog.Builder(getContext())
                    .setTitle(R.string.email_settings_page_title)
                    .setMessage(R.string.remote_config_page_back_to_save_dialog_message)
                    .setPositiveButton(R.string.common_dialog_yes_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Yes saves with exit enabled; the page only closes from the success
                            // callback, so a failed save keeps the user here.
                            setEmailInfo(BC_CMD_E.E_BC_CMD_SET_EMAIL,true);
                        }
                    }).setNegativeButton(R.string.common_dialog_no_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            hideSoftInput();
                            // EmailFragment.super skips this override, which would otherwise
                            // compare again and show the dialog a second time.
                            EmailFragment.super.backToLastFragment();
                        }
                    }).create();
            mSafeInfoDialog.show();
        }else{//(null == glData || null == editData || glData.equals( editData ) )
            hideSoftInput();
            super.backToLastFragment();
        }
    }


    private void getEmailData() {
        // The edit device gets a clone, so edits never touch the confirmed data until a save
        // succeeds.
        EmailInfo emailInfo = mSelGlobalDevice.getDeviceRemoteManager().getEmailInfo();
        if (null != emailInfo) {
            mEditDevice.getDeviceRemoteManager().setEmailInfo((EmailInfo) emailInfo.clone());
            //emailInfo available for operating.
            setLoadMode(1);
            refreshDataAndItems();
            mBCNavigationBar.getRightButton().setVisibility(View.VISIBLE);
        } else {
            // emailInfo is null loading.
            setLoadMode(0);
            // The save button stays hidden until there is data, so a save cannot run on a missing
            // EmailInfo.
            mBCNavigationBar.getRightButton().setVisibility(View.GONE);

            final BC_CMD_E bcCmdE = BC_CMD_E.E_BC_CMD_GET_EMAIL;
            // The native call runs on the device thread. A return of 0 means the request was sent;
            // the data itself comes later through the delegate registered for E_BC_CMD_GET_EMAIL.
            mSelGlobalDevice.getDeviceHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (openDeviceAndRefreshUIBeforeGet(mSelGlobalDevice)) {
                        // cmd to get email data.
                        int ret = mSelGlobalDevice.remoteGetEmailCfgJni();
                        // if cmd return value is not successful.
                        if (0 != ret) {
                            setLoadMode(-1);
                            // get email data success
                        } else {
                            GlobalApplication.getInstance().getUIHandler().addDelegateToMapWithClear(bcCmdE, new ICallbackDelegate() {
                                @Override
                                public void successCallback(Object o, int i) {
                                    // By the time this runs, the global device's EmailInfo has
                                    // been filled, so it is cloned again into the edit device
                                    // before the list is redrawn.
                                    EmailInfo updateData = (EmailInfo) mSelGlobalDevice.getDeviceRemoteManager().getEmailInfo().clone();
                                    mEditDevice.getDeviceRemoteManager().setEmailInfo(updateData);
                                    refreshDataAndItems();
                                    setLoadMode(1);
                                    mBCNavigationBar.getRightButton().setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void failCallback(Object o, int i) {
                                    setLoadMode(-1);
                                }

                                @Override
                                public void timeoutCallback(Object o, int i) {
                                    setLoadMode(-1);
                                }
                            });
                        }
                    }else{
                        setLoadMode(-2);
                    }
                }
            });

        }
    }

    /**
     * Shared by save and email test, and both send the whole edited EmailInfo. For
     * E_BC_CMD_EMAILTEST the command's own wait and fail texts are used and isEmailTest is passed
     * as true; any other command uses the generic setting texts.
     */
    public void setEmailInfo(final BC_CMD_E bcCmdE, final boolean isExitAfterSuccess) {
        if (null == mEditDevice || null == mSelGlobalDevice) {
            Log.e(TAG, "null == mEditDevice || null == mSelGlobalDevice");
            return;
        }
        // The permission check comes before any progress is shown; users without admin rights only
        // see a toast.
        if (!mSelGlobalDevice.getHasAdminPermission()) {
            Toast.makeText(getContext(), R.string.common_no_admin_permission_message, Toast.LENGTH_SHORT).show();
            return;
        }
        final boolean isEmailTest;
        String waitingString;
        final String failString;
        if (bcCmdE.getValue() == BC_CMD_E.E_BC_CMD_EMAILTEST.getValue()) {
            isEmailTest = true;
            waitingString = bcCmdE.getWaitString();
            failString = bcCmdE.getFailedString();
        } else {
            isEmailTest = false;
            waitingString = Utility.getResString(R.string.common_setting_info);
            failString = Utility.getResString(R.string.common_setting_info_failed);
        }
        // If the edit copy is null, the method returns before the progress bar is shown, so no
        // command is sent.
        final EmailInfo editData = mEditDevice.getDeviceRemoteManager().getEmailInfo();

        if (null == editData) {
            Log.e(TAG, "(setEncodeInfo) --- editData is null");
            return;
        }
        mDescriptionProgressBar.showWithContent(waitingString);
        mSelGlobalDevice.postRunnableInDeviceThread(new Runnable() {
            @Override
            public void run() {
                if (openDeviceAndRefreshUIBeforeSet(mSelGlobalDevice)) {
                    // The edit copy is read again on the device thread, so the values sent are the
                    // ones current when the runnable runs.
                    EmailInfo editEmailInfo = mEditDevice.getDeviceRemoteManager().getEmailInfo();

                    // The port is kept as text while the user types. For example "465" becomes
                    // 465, while "" or "46a" throws, shows failString, and sends nothing.
                    int smptPort = 0;
                    try {
                        smptPort = Integer.parseInt(editEmailInfo.getSMTPPort());
                    } catch (Exception e) {
                        e.printStackTrace();
                        showFailAndHideProgress(failString);
                        return;
                    }

                    int ret = mSelGlobalDevice.remoteSetEmailCfgJni(
                            editEmailInfo.getIsEnableSSl(),
                            editEmailInfo.getSMTPServer(),
                            smptPort,
                            editEmailInfo.getSenderAddress(),
                            editEmailInfo.getPassword(),
                            editEmailInfo.getRecAdd1(),
                            editEmailInfo.getRecAdd2(),
                            editEmailInfo.getRecAdd3(),
                            editEmailInfo.getAttachType(),
                            editEmailInfo.getInterval(),
                            isEmailTest,
                            editEmailInfo.getPictureAttachType(),
                            editEmailInfo.getSenderNickname());
                    // A non-zero return means the request was not sent. This uses the no-argument
                    // variant, not failString.
                    if (0 != ret) {
                        showFailAndHideProgress();
                    } else {
                        GlobalApplication.getInstance().getUIHandler().addDelegateToMapWithClear(bcCmdE, new ICallbackDelegate() {
                            @Override
                            public void successCallback(Object o, int i) {
                                Log.d(TAG, "(successCallback) --- setEmailInfo");
                                // A test does not update the global copy, so leaving the page
                                // afterwards still asks to save if the fields differ.
                                if (isEmailTest) {
                                    mDescriptionProgressBar.hideAfterMinimumTime();
                                    Toast.makeText(getContext(), bcCmdE.getSucceedString(), Toast.LENGTH_LONG).show();

                                } else {
                                    // After a successful save, the edited values become the
                                    // confirmed copy, so backToLastFragment then finds both copies
                                    // equal.
                                    EmailInfo updateData = (EmailInfo) mEditDevice.getDeviceRemoteManager().getEmailInfo().clone();
                                    mSelGlobalDevice.getDeviceRemoteManager().setEmailInfo(updateData);
                                    // Only the back dialog's Yes path closes the page here; the
                                    // title-button save just hides the progress bar.
                                    if (isExitAfterSuccess) {
                                        mDescriptionProgressBar.hideImmediately();
                                        EmailFragment.super.backToLastFragment();
                                    } else {
                                        mDescriptionProgressBar.hideAfterMinimumTime();
                                    }
                                }

                            }

                            @Override
                            public void failCallback(Object o, int i) {
                                Log.d(TAG, "(failCallback) --- setEmailInfo");
                                showFailAndHideProgress(failString);
                            }

                            @Override
                            public void timeoutCallback(Object o, int i) {
                                Log.d(TAG, "(timeoutCallback) --- setEmailInfo");
                                showFailAndHideProgress(failString);
                            }
                        });
                    }
                }
            }
        });


    }


    @Override
    protected void setListener() {
        super.setListener();
        // The test button sends the current, possibly unsaved, edits with the test flag set and
        // stays on the page.
        mEmailTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEmailInfo(BC_CMD_E.E_BC_CMD_EMAILTEST, false);
            }
        });

    }

    @Override
    public void SSLSelItemButtonClick() {
        hideSoftInput();
        if (null != mEditDevice) {
            if (mEditDevice.getDeviceRemoteManager().getEmailInfo().getIsEnableSSl()) {
                mEditDevice.getDeviceRemoteManager().getEmailInfo().setIsEnableSSl(false);
                refreshDataAndItems();
            } else {
                mEditDevice.getDeviceRemoteManager().getEmailInfo().setIsEnableSSl(true);
                refreshDataAndItems();
            }
        }
    }

    @Override
    public void attachPicClick() {
        hideSoftInput();
        if (null != mEditDevice) {
            gotoAttachFragment();
        }
    }

    @Override
    public void picTypeClick() {
        hideSoftInput();


        if (null == mEditDevice) {
            Log.d(TAG, "(onClick) --- editeDevice is null");
            return;
        }
        EmailInfo netWork = mEditDevice.getDeviceRemoteManager().getEmailInfo();
        if (null == netWork) {
            Log.d(TAG, "(onClick) --- netWork is null");
            return;
        }
        // The picture attach type flips between 0 and 1. Any other value is left unchanged and the
        // list is not redrawn.
        if (1 == netWork.getPictureAttachType()) {
            netWork.setPictureAttachType(0);
        } else if (0 == netWork.getPictureAttachType()) {
            netWork.setPictureAttachType(1);
        } else {
            Log.d(TAG, "(onClick) --- picType is not right");
            return;
        }
        refreshDataAndItems();
    }

    @Override
    public void intervalClick() {
        hideSoftInput();
        gotoIntervalFragment();
    }

    @Override
    public void SMTPServerTextChanged(CharSequence charSequence) {
        if (null != mEditDevice) {
            mEditDevice.getDeviceRemoteManager().getEmailInfo().setSMTPServer(charSequence.toString());
        }
    }

    @Override
    public void SMTPPortTextChanged(CharSequence charSequence) {
        if (null != mEditDevice) {
            mEditDevice.getDeviceRemoteManager().getEmailInfo().setSMTPPort(charSequence.toString());
        }
    }

    @Override
    public void senderAddrTextChanged(CharSequence charSequence) {
        if (null != mEditDevice) {
            mEditDevice.getDeviceRemoteManager().getEmailInfo().setSenderAddress(charSequence.toString());
        }
    }

    @Override
    public void passWordTextChanged(CharSequence charSequence) {
        if (null != mEditDevice) {
            mEditDevice.getDeviceRemoteManager().getEmailInfo().setPassword(charSequence.toString());
        }
    }

    @Override
    public void recAddr1TextChanged(CharSequence charSequence) {
        if (null != mEditDevice) {
            mEditDevice.getDeviceRemoteManager().getEmailInfo().setRecAdd1(charSequence.toString());
        }
    }

    @Override
    public void recAddr2TextChanged(CharSequence charSequence) {
        if (null != mEditDevice) {
            mEditDevice.getDeviceRemoteManager().getEmailInfo().setRecAdd2(charSequence.toString());
        }
    }

    @Override
    public void recAddr3TextChanged(CharSequence charSequence) {
        if (null != mEditDevice) {
            mEditDevice.getDeviceRemoteManager().getEmailInfo().setRecAdd3(charSequence.toString());
        }
    }

    @Override
    public void smtpServerClick() {
        // Unlike the other sub-pages, this one is opened without hiding the keyboard and without a
        // name tag.
        EmailServerFragment emailServerFragment = new EmailServerFragment();
        goToSubFragment(emailServerFragment);
    }

    @Override
    public void senderNicknameTextChanged(CharSequence charSequence) {
        if(null != mEditDevice){
            mEditDevice.getDeviceRemoteManager().getEmailInfo().setSenderNickname(charSequence.toString());
        }
    }


    /**
     * Sub-pages are added under their class name. When this page is shown again,
     * onFragmentHiddenChanged redraws the list so any value changed there appears.
     */
    public void gotoAttachFragment() {
        EmailAttachFragment channelFragment = new EmailAttachFragment();
        goToSubFragment(channelFragment, EmailAttachFragment.class.getName());
    }

    public void gotoIntervalFragment() {
        EmailIntervalFragment channelFragment = new EmailIntervalFragment();
        goToSubFragment(channelFragment, EmailIntervalFragment.class.getName());
    }


    /**
     * FOCUS_AFTER_DESCENDANTS lets a row's child view, such as a text field, take focus ahead of
     * the ListView; FOCUS_BEFORE_DESCENDANTS gives the ListView focus first.
     */
    public class RequestFocusAfterDescendantsImplement implements RemoteBaseAdapter.RemoteBaseDelegate {
        @Override
        public void requestFocusAfterDescendants() {
            if (null == mListView) {
                Log.e(TAG, "(requestFocusAfterDescendants) --- is null");
                return;
            }
            mListView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        }

        @Override
        public void requestFocusBeforeDescendants() {
            if (null == mListView) {
                Log.e(TAG, "(requestFocusAfterDescendants) --- is null");
                return;
            }
            mListView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        }
    }

}
