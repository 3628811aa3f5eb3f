/*
 * Lets the user pick the SMTP server for a device's email settings, either one of three preset
 * providers or a custom address, and edit the SSL flag and port. findContainerChildViews binds the
 * rows, takes the EmailInfo from mEditDevice, sets mServerMode by matching its server against the
 * three preset strings, then draws everything through refreshDataAndItems. Tapping a provider row
 * changes the mode, writes that server into mEditEmailInfo, resets SSL and port through
 * refreshSSLAndPortByMode, and redraws. Text watchers write typed values straight into
 * mEditEmailInfo. The page neither fetches nor saves data itself.
 */
package com.android.bc.remoteConfig;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;

import com.android.bc.R;
import com.android.bc.component.BCClearEditView;
import com.android.bc.sdkdata.remoteConfig.email.EmailInfo;
import com.android.bc.util.Utility;

/**
 * This is a fragment class used for configure email server.
 *
 */

@SuppressWarnings("deprecation")
public class EmailServerFragment extends BaseRemoteLoadFragment {
    private static final String TAG = "EmailServerFragment";
    /**
     * Values for mServerMode. OTHER_SERVER_MODE covers every server string that matches none of
     * the three presets.
     */
    public static final int GMAIL_SERVER_MODE = 1;
    public static final int YAHOO_SERVER_MODE = 2;
    public static final int HOTMAIL_SERVER_MODE = 3;
    public static final int OTHER_SERVER_MODE = 4;

    /**
     * Read from string resources when the class loads. They are compared with the stored SMTP
     * server to pick the mode, and the click handlers write them into mEditEmailInfo.
     */
    public static final String GMAIL_SERVER =
            Utility.getResString(R.string.email_server_page_gmail_server);
    public static final String YAHOO_SERVER =
            Utility.getResString(R.string.email_server_page_yahoo_server);
    public static final String HOTMAIL_SERVER =
            Utility.getResString(R.string.email_server_page_hotmail_server);

    private RemoteItemLayout mGmailItem;
    private RemoteItemLayout mYahooItem;
    private RemoteItemLayout mHotmailItem;
    private RemoteItemLayout mOtherItem;

    private RemoteItemLayout mSmtpServerItem;
    private RemoteItemLayout mSSLOrTLSItem;
    private RemoteItemLayout mSMTPPortItem;

    private EmailInfo mEditEmailInfo;

    /**
     * One of the four *_SERVER_MODE values. It decides which row shows the item_select image and
     * whether the SMTP server field can be edited.
     */
    private int mServerMode;
    /**
     * Last custom server typed in Other mode, so leaving Other and coming back restores it. Stays
     * "" when the stored server matches a preset.
     */
    private String mOtherServerItemString;


    @Override
    protected boolean onFragmentHiddenChanged(boolean isHidden) {
        return false;
    }

    @Override
    protected int getContainerLayoutRes() {
        return R.layout.email_server_layout;
    }

    @Override
    protected void findContainerChildViews() {
        setLoadMode(1);
        mGmailItem = (RemoteItemLayout)getView().findViewById(R.id.gmail_item);
        mYahooItem = (RemoteItemLayout)getView().findViewById(R.id.yahoo_item);
        mHotmailItem = (RemoteItemLayout)getView().findViewById(R.id.hotmail_item);
        mOtherItem = (RemoteItemLayout)getView().findViewById(R.id.other_item);

        mGmailItem.setDiverMode(0);
        mYahooItem.setDiverMode(1);
        mHotmailItem.setDiverMode(1);
        mOtherItem.setDiverMode(2);

        mSmtpServerItem = (RemoteItemLayout)getView().findViewById(R.id.smtp_server_edit);
        mSSLOrTLSItem = (RemoteItemLayout)getView().findViewById(R.id.ssl_toggle);
        mSMTPPortItem = (RemoteItemLayout)getView().findViewById(R.id.smtp_port_edit);

        mSmtpServerItem.setDiverMode(0);
        mSSLOrTLSItem.setDiverMode(1);
        mSMTPPortItem.setDiverMode(2);

        mSmtpServerItem.getTopLongDiver().setVisibility(View.GONE);
        mSMTPPortItem.getBottomLongDiver().setVisibility(View.GONE);

        // Every edit on this page goes into this EmailInfo, taken from mEditDevice's remote
        // manager.
        mEditEmailInfo = mEditDevice.getDeviceRemoteManager().getEmailInfo();
        mOtherServerItemString = "";
        // equals is called on the constant, so a null stored server does not throw and falls
        // through to Other mode. For example, a stored server equal to YAHOO_SERVER gives
        // YAHOO_SERVER_MODE. Any other value, null included, becomes the custom string.
        if (GMAIL_SERVER.equals(mEditEmailInfo.getSMTPServer())) {
            mServerMode = GMAIL_SERVER_MODE;
        } else if (YAHOO_SERVER.equals(mEditEmailInfo.getSMTPServer())) {
            mServerMode = YAHOO_SERVER_MODE;
        } else if (HOTMAIL_SERVER.equals(mEditEmailInfo.getSMTPServer())) {
            mServerMode = HOTMAIL_SERVER_MODE;
        } else {
            mServerMode = OTHER_SERVER_MODE;
            mOtherServerItemString = mEditEmailInfo.getSMTPServer();
        }

        refreshDataAndItems();
    }

    @Override
    protected int getTitleTextRes() {
        return R.string.email_server_page_title;
    }

    /**
     * Nothing is requested here. The page works on the EmailInfo that is already loaded.
     */
    @Override
    protected void callGetDataOnEnterPage() {
        // Don't get data.
    }

    @Override
    public void backToLastFragment() {
        // Closes the keyboard that the SMTP server or port field may have opened before leaving
        // the page.
        hideSoftInput();
        super.backToLastFragment();
    }

    /**
     * The title button does nothing here. Edits stay in mEditEmailInfo.
     */
    @Override
    protected void onTitleRightButtonClick() {
        // Don't save here.
    }

    /**
     * Redraws every row from mServerMode and mEditEmailInfo. Only the row for the current mode
     * gets the item_select image; the others get 0.
     */
    @Override
    protected void refreshDataAndItems() {
        if (mServerMode == GMAIL_SERVER_MODE) {
            mGmailItem.setCustomImageModeWithParams(R.drawable.mail_gmail,
                    Utility.getResString(R.string.email_server_page_gmail_label),
                    Utility.getResString(R.string.email_server_page_gmail_server),
                    R.drawable.item_select);
        } else {
            mGmailItem.setCustomImageModeWithParams(R.drawable.mail_gmail,
                    Utility.getResString(R.string.email_server_page_gmail_label),
                    Utility.getResString(R.string.email_server_page_gmail_server),
                    0);
        }

        if (mServerMode == YAHOO_SERVER_MODE) {
            mYahooItem.setCustomImageModeWithParams(R.drawable.mail_yahoo,
                    Utility.getResString(R.string.email_server_page_yahoo_label),
                    Utility.getResString(R.string.email_server_page_yahoo_server),
                    R.drawable.item_select);
        } else {
            mYahooItem.setCustomImageModeWithParams(R.drawable.mail_yahoo,
                    Utility.getResString(R.string.email_server_page_yahoo_label),
                    Utility.getResString(R.string.email_server_page_yahoo_server),
                    0);
        }

        if (mServerMode == HOTMAIL_SERVER_MODE) {
            mHotmailItem.setCustomImageModeWithParams(R.drawable.mail_hotmail,
                    Utility.getResString(R.string.email_server_page_hotmail_label),
                    Utility.getResString(R.string.email_server_page_hotmail_server),
                    R.drawable.item_select);
        } else {
            mHotmailItem.setCustomImageModeWithParams(R.drawable.mail_hotmail,
                    Utility.getResString(R.string.email_server_page_hotmail_label),
                    Utility.getResString(R.string.email_server_page_hotmail_server),
                    0);
        }

        // The SMTP server field is enabled, and its clear icon shown, only in Other mode, so
        // preset server strings cannot be typed over.
        if (mServerMode == OTHER_SERVER_MODE) {
            mOtherItem.setCustomImageModeWithParams(R.drawable.mail_other,
                    Utility.getResString(R.string.email_server_page_other_server),
                    mOtherServerItemString,
                    R.drawable.item_select);
            mSmtpServerItem.getEditText().setEnabled(true);
            ((BCClearEditView)mSmtpServerItem.getEditText()).setIsShowClearDrawable(true);
        } else {
            mOtherItem.setCustomImageModeWithParams(R.drawable.mail_other,
                    Utility.getResString(R.string.email_server_page_other_server),
                    mOtherServerItemString,
                    0);
            mSmtpServerItem.getEditText().setEnabled(false);
            ((BCClearEditView)mSmtpServerItem.getEditText()).setIsShowClearDrawable(false);
        }

        // Shows the server held in mEditEmailInfo. In a preset mode this is the preset string
        // written by the click handler.
        mSmtpServerItem.setEditModeWithParams(
                Utility.getResString(R.string.email_server_page_smtp_server_label),
                mEditEmailInfo.getSMTPServer(),
                Utility.getResString(R.string.email_server_page_smtp_server_placeholder));
        mSmtpServerItem.getEditText().addTextChangedListener(mSmtpTextWatcher);
        // setFilters replaces the filter array, so the server text is capped at 31 characters each
        // time this runs.
        mSmtpServerItem.getEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(31) });

        boolean isSSLEnable = mEditEmailInfo.getIsEnableSSl();
        String smptPort = mEditEmailInfo.getSMTPPort();

        mSSLOrTLSItem.setCheckModeWithParams(
                Utility.getResString(R.string.email_server_page_ssl_label), isSSLEnable);

        mSMTPPortItem.setEditModeWithParams(
                Utility.getResString(R.string.email_server_page_smtp_port_label),
                smptPort,
                Utility.getResString(R.string.email_server_page_smtp_port_placeholder));
        mSMTPPortItem.getEditText().addTextChangedListener(mSmtpPortTextWatcher);
        // The port accepts digits only and at most 5 of them, enough for values up to 65535.
        mSMTPPortItem.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        mSMTPPortItem.getEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(5) });
    }

    @Override
    protected void removeUIHandlerCallbackOnDestroy() {
        // empty
    }

    @Override
    protected void setListener() {
        super.setListener();

        mGmailItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the mode changes, so tapping the row that is already selected
                // keeps the user's SSL and port edits. The server must be set before
                // refreshSSLAndPortByMode, because that method compares mEditEmailInfo's server
                // with the stored one.
                if (GMAIL_SERVER_MODE != mServerMode) {
                    mServerMode = GMAIL_SERVER_MODE;
                    mEditEmailInfo.setSMTPServer(GMAIL_SERVER);
                    refreshSSLAndPortByMode();
                    refreshDataAndItems();
                }
            }
        });

        mYahooItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (YAHOO_SERVER_MODE != mServerMode) {
                    mServerMode = YAHOO_SERVER_MODE;
                    mEditEmailInfo.setSMTPServer(YAHOO_SERVER);
                    refreshSSLAndPortByMode();
                    refreshDataAndItems();
                }
            }
        });

        mHotmailItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HOTMAIL_SERVER_MODE != mServerMode) {
                    mServerMode = HOTMAIL_SERVER_MODE;
                    mEditEmailInfo.setSMTPServer(HOTMAIL_SERVER);
                    refreshSSLAndPortByMode();
                    refreshDataAndItems();
                }
            }
        });

        mOtherItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OTHER_SERVER_MODE != mServerMode) {
                    mServerMode = OTHER_SERVER_MODE;
                    // Restores the last custom server, which may be "". The field then becomes
                    // editable on the next refresh.
                    mEditEmailInfo.setSMTPServer(mOtherServerItemString);
                    refreshSSLAndPortByMode();
                    refreshDataAndItems();
                }
            }
        });

        mSSLOrTLSItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the SSL flag and updates only the check button's selected state. No full
                // redraw is needed.
                boolean isToSelect;
                if (!mEditEmailInfo.getIsEnableSSl()) {
                    isToSelect = true;
                } else {
                    isToSelect = false;
                }
                mSSLOrTLSItem.getCheckButton().setSelected(isToSelect);
                mEditEmailInfo.setIsEnableSSl(isToSelect);
            }
        });
    }

    /**
     * Picks SSL and port for the newly chosen server. If it equals the server in
     * mSelGlobalDevice's EmailInfo, those saved values come back. Otherwise defaults apply: SSL
     * on, port 465 for Gmail, Yahoo and Other, and 25 for Hotmail. Example: the saved server is
     * GMAIL_SERVER with port 587. Choosing Yahoo gives 465, and choosing Gmail again restores 587.
     */
    private void refreshSSLAndPortByMode() {
        boolean isEnableSSL = mEditEmailInfo.getIsEnableSSl();
        String smptPort = mEditEmailInfo.getSMTPPort();

        EmailInfo emailInfo = mSelGlobalDevice.getDeviceRemoteManager().getEmailInfo();

        // A null chosen server or a null saved EmailInfo skips the restore and uses the defaults.
        if (mEditEmailInfo.getSMTPServer() != null && emailInfo != null
                && mEditEmailInfo.getSMTPServer().equals(emailInfo.getSMTPServer())) {
            isEnableSSL = emailInfo.getIsEnableSSl();
            smptPort = emailInfo.getSMTPPort();
        } else {
            if (mServerMode == GMAIL_SERVER_MODE) {
                isEnableSSL = true;
                smptPort = "465";
            } else if (mServerMode == YAHOO_SERVER_MODE) {
                isEnableSSL = true;
                smptPort = "465";
            } else if (mServerMode == HOTMAIL_SERVER_MODE) {
                isEnableSSL = true;
                smptPort = "25";
            } else {
                isEnableSSL = true;
                smptPort = "465";
            }
        }

        mEditEmailInfo.setIsEnableSSl(isEnableSSL);
        mEditEmailInfo.setSMTPPort(smptPort);
    }

    /**
     * Text changes are taken only in Other mode. In preset modes they are ignored, so the preset
     * server stays in mEditEmailInfo.
     */
    private TextWatcher mSmtpTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mServerMode == OTHER_SERVER_MODE) {
                // Both are updated, so the Other row's subtitle and the stored server keep the
                // same custom text.
                mOtherServerItemString = s.toString();
                mEditEmailInfo.setSMTPServer(mOtherServerItemString);
            }
        }
    };

    private TextWatcher mSmtpPortTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Stores the raw text, including an empty string. Only the digit-only input type and
            // the 5-character filter limit it.
            mEditEmailInfo.setSMTPPort(s.toString());
        }
    };
}
