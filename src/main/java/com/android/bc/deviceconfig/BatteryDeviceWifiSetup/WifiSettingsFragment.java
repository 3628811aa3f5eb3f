/*
 * Collects the Wi-Fi SSID and password that a battery device should join. It encodes them as a
 * small XML string and passes that to ScanQRCodeFragment under the arguments key QR_CODE_STRING.
 * Both entries are kept in GlobalApplication between visits: onResume loads them into the edit
 * fields, onPause writes them back, and back navigation clears them. While the fragment is
 * resumed, a connectivity receiver fills the SSID with the phone's current Wi-Fi name, then keeps
 * or clears the password depending on whether that name matches the stored one. Views and the
 * receiver are bound in onActivityCreated, so they exist before onResume first runs.
 */
package com.android.bc.deviceconfig.BatteryDeviceWifiSetup;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bc.R;
import com.android.bc.component.AutoFitImageView;
import com.android.bc.component.BCClearEditView;
import com.android.bc.component.BCFragment;
import com.android.bc.component.BCNavigationBar;
import com.android.bc.component.EditItemSettingLayout;
import com.android.bc.global.GlobalApplication;
import com.android.bc.util.smartConfig.NetworkUtil;

import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class WifiSettingsFragment  extends BCFragment{

    /**
     * Logging tag, also the value returned by getClassName.
     */
    private static final String TAG = "SmartConfigFragment";

    private BCNavigationBar mBCNavigationBar;

    private Button mBackButton;

    private Button mWifiSkipButton;

    private EditItemSettingLayout mSSIDLayout;

    private BCClearEditView mESSIDEdit;
    private EditItemSettingLayout mPasswordLayout;

    private BCClearEditView mPasswordEdit;

    private ImageView mSSIDImage;

    private ImageView mPasswordImage;

    private ImageView mGoChangeWifiImage;

    private ImageView mPasswordEyeImage;

    private Button mNextButton;

    private TextView mNextButtonHintText;

    private int mScreenWidth;

    private int mScreenHeight;

    private AutoFitImageView mHearRestHintImage;

    /**
     * Set to true only by startSmartConfig and reset to false in findViews.
     */
    private boolean mIsSmartConfigStarted;


    /**
     * Created in findViews, registered in onResume and unregistered in onPause; the two calls must
     * stay paired, because unregisterReceiver throws IllegalArgumentException for a receiver that
     * is not registered.
     */
    private NetworkChangeReceiver mNetworkChangeReceiver;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wifi_config_fragment, container, false);
    }

    @Override
    public void onCreate(Bundle mBundle){
        super.onCreate(mBundle);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews();
        setListener();


    }


    @Override
    public void onResume() {
        super.onResume();
        // Connectivity changes are heard only while the fragment is resumed.
        getActivity().registerReceiver(mNetworkChangeReceiver,new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Restores the values saved by onPause or by the receiver, then moves the cursor to the
        // end of the restored SSID so typing continues after it.
        String glSsid=GlobalApplication.getInstance().getWifiSettingSSID();
        String glPassword=GlobalApplication.getInstance().getWifiSettingSSIDPassword();
        mESSIDEdit.setText(glSsid);
        mESSIDEdit.setSelection(mESSIDEdit.length());
        mPasswordEdit.setText(glPassword);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Matches the registration done in onResume.
        getActivity().unregisterReceiver(mNetworkChangeReceiver);
        // Saves what was typed, so leaving for the system Wi-Fi settings and coming back keeps
        // both fields.
        String ssid=mESSIDEdit.getText().toString();
        String password=mPasswordEdit.getText().toString();
        GlobalApplication.getInstance().setWifiSettingSSID(ssid);
        GlobalApplication.getInstance().setWifiSettingSSIDPassword(password);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    public static String getClassName(){
        return TAG;
    }

    @Override
    public boolean onBackPressed(){
        // Hides the keyboard before popping this fragment, then clears the password field and both
        // stored values, so onResume on a later visit loads empty strings.
        hideSoftInput();
        backToLastFragment();
        mPasswordEdit.setText(null);
        GlobalApplication.getInstance().setWifiSettingSSID("");
        GlobalApplication.getInstance().setWifiSettingSSIDPassword("");
        return super.onBackPressed();
    }


    private void findViews(){

        mScreenWidth= GlobalApplication.getInstance().getScreenWidth();

        mScreenHeight= GlobalApplication.getInstance().getScreenHeight();

        //Get the essid layout
        mSSIDLayout=(EditItemSettingLayout) getView().findViewById(R.id.ssid_layout);
        // The layout supplies the edit field plus a left and a right button, used here as the SSID
        // icon and the Wi-Fi search icon.
        mESSIDEdit=mSSIDLayout.getEditText();
        mESSIDEdit.setHint(getResources().getString(R.string.smart_config_wifi_settings_page_ssid_placeholder));
        // Caps the SSID at 31 characters; the password field gets the same cap below.
        mESSIDEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(31)});
        mSSIDImage=mSSIDLayout.getLeftButton();
        mSSIDImage.setImageResource(R.drawable.wifi_essid_selector);
        mGoChangeWifiImage=mSSIDLayout.getRightButton();
        mGoChangeWifiImage.setVisibility(View.VISIBLE);
        mGoChangeWifiImage.setImageResource(R.drawable.wifi_search_selector);



        //Get the password layout
        mPasswordLayout=(EditItemSettingLayout) getView().findViewById(R.id.wifi_password_layout);
        mPasswordEdit=mPasswordLayout.getEditText();
        mPasswordEdit.setHint(getResources().getString(R.string.smart_config_wifi_settings_page_password_placeholder));
        // The password starts masked, which matches the eye icon's unselected state in the toggle
        // handler.
        mPasswordEdit.setSelected(true);
        mPasswordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(31)});
        mPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mPasswordImage=mPasswordLayout.getLeftButton();
        mPasswordImage.setImageResource(R.drawable.password_selector);
        // The right button becomes the show/hide password toggle.
        mPasswordEyeImage=mPasswordLayout.getRightButton();
        mPasswordEyeImage.setVisibility(View.VISIBLE);
        mPasswordEyeImage.setImageResource(R.drawable.password_eye_selector);

        mNextButton=(Button) getView().findViewById(R.id.wifi_config_next_button);

        mNextButtonHintText=(TextView)getView().findViewById(R.id.wifi_config_next_button);

        mBCNavigationBar=(BCNavigationBar) getView().findViewById(R.id.wifi_config_navigation_bar);

        // Hides the navigation bar's right button; the same button is also bound below as
        // mWifiSkipButton.
        mBCNavigationBar.getRightButton().setVisibility(View.GONE);

        mBCNavigationBar.getTitleTextView().setText(R.string.smart_config_wifi_settings_page_title);

        mBackButton=mBCNavigationBar.getLeftButton();

        mWifiSkipButton=mBCNavigationBar.getRightButton();

        mHearRestHintImage=(AutoFitImageView) getView().findViewById(R.id.wifi_hear_reset_audio_image);

        mHearRestHintImage.setImageResourceAutoFit(R.drawable.wifi_settings_help);

        // The receiver must exist before onResume registers it, and onActivityCreated calls
        // findViews before the first onResume.
        mNetworkChangeReceiver=new NetworkChangeReceiver();

        mIsSmartConfigStarted=false;



    }

    private void setListener(){
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });



        mPasswordEyeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A selected eye means the password shows as plain text. Selecting it removes the
                // transformation, and deselecting it restores masking.
                if (mPasswordEyeImage.isSelected()){
                    mPasswordEyeImage.setSelected(false);
                    mPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }else{
                    mPasswordEyeImage.setSelected(true);
                    mPasswordEdit.setTransformationMethod(null);
                }

                // Puts the cursor back at the end of the text after the transformation changes.
                mPasswordEdit.setSelection(mPasswordEdit.getText().length());
            }
        });

        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScanQRCodeFragment scanQRCodeFragment=new ScanQRCodeFragment();
                String ssid=mESSIDEdit.getText().toString();
                String password=mPasswordEdit.getText().toString();

                // Only an empty SSID is rejected. The password may be empty and is then encoded as
                // an empty P element.
                if(ssid==null||TextUtils.isEmpty(ssid)){
                    Toast.makeText(getContext(),R.string.smart_config_wifi_settings_page_ssid_cannot_empty_tip,Toast.LENGTH_SHORT).show();
                }else {

                    // The XML payload travels to ScanQRCodeFragment in its arguments Bundle under
                    // QR_CODE_STRING.
                    String qrCodeString=generateScanCodeString(ssid,password);
                    Bundle qrBundle=new Bundle();
                    qrBundle.putString("QR_CODE_STRING",qrCodeString);
                    scanQRCodeFragment.setArguments(qrBundle);
                    goToSubFragment(scanQRCodeFragment);
                }

            }
        });

        mWifiSkipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops two fragments, leaving both this page and the one below it.
                backToLastFragment();
                backToLastFragment();
            }
        });

        mGoChangeWifiImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for confirmation before opening the system Wi-Fi settings; cancel only
                // closes the dialog. On return, onResume registers the receiver again, and the
                // receiver can then set the SSID to the network just joined.
                AlertDialog alertDialog1 = new AlertDialog.Builder(getContext())
                        .setTitle(R.string.smart_config_wifi_settings_page_set_other_wifi_dialog_title)
                        .setMessage(R.string.smart_config_wifi_settings_page_set_other_wifi_dialog_message)
                        .setPositiveButton(R.string.common_dialog_ok_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent= new Intent(Settings.ACTION_WIFI_SETTINGS);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton(R.string.common_dialog_cancel_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create();
                alertDialog1.show();
            }
        });




    }



    //Highlight the password layout when it gets focus
    private void setPasswordLayoutFocus(boolean hasFocus) {

        // Swaps the field background between the selected and unselected shapes. The icon's
        // selected state ends up equal to hasFocus in both branches.
        if (hasFocus){
            mPasswordEdit.setBackgroundResource(R.drawable.edit_item_layout_selected_shape);
            mPasswordImage.setSelected(hasFocus);

        }else{
            mPasswordEdit.setBackgroundResource(R.drawable.edit_item_layout_unselected_shape);
        }

        mPasswordImage.setSelected(hasFocus);
    }

    /**
     * Applies the same highlighting as setPasswordLayoutFocus to the SSID field and its icon.
     */
    public void setESSIDLayoutFocus(boolean hasFocus){
        if (hasFocus){

            mESSIDEdit.setBackgroundResource(R.drawable.edit_item_layout_selected_shape);

        }else{
            mESSIDEdit.setBackgroundResource(R.drawable.edit_item_layout_unselected_shape);
        }

        mSSIDImage.setSelected(hasFocus);

    }

    public void startSmartConfig(){
        // Records that smart config has started. The SSID and password read below are trimmed,
        // unlike the text the Next button encodes.
        mIsSmartConfigStarted=true;
        runProgressBar();
        String password=mPasswordEdit.getText().toString().trim();
        String essid=mESSIDEdit.getText().toString().trim();
        String gateWay=NetworkUtil.getGateway(getActivity());
        int ver=3;
        byte[] ipAddByte=new byte[1];
        ipAddByte[0]=(byte) ver;

    }

    private void runProgressBar() {

    }


    private class NetworkChangeReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Logs and ignores the broadcast if the SSID field has not been bound.
            if (mESSIDEdit==null){
                Log.e(TAG,"(onReceive) ---mESSIDEdit is null");
            }else{
                String wifiSsid=NetworkUtil.getWifiName(getActivity());
                // A null or empty Wi-Fi name leaves both fields and the stored values untouched.
                if((null!=wifiSsid)&&(!TextUtils.isEmpty(wifiSsid))){
                    Log.d(TAG,"(onReceive) ---mESSIDEdit.setText(wifiSsid) "+wifiSsid);
                    mESSIDEdit.setText(wifiSsid);
                    String glSsid=GlobalApplication.getInstance().getWifiSettingSSID();
                    // If the current network matches the stored SSID, the stored password is
                    // restored; otherwise the new SSID is stored with an empty password. Example:
                    // with Home/abc stored, moving to Office stores Office with an empty password
                    // and clears the field. Moving back to Home afterwards also gives an empty
                    // password, because abc was overwritten.
                    if(glSsid.equals(wifiSsid)){
                        String password=GlobalApplication.getInstance().getWifiSettingSSIDPassword();
                        mPasswordEdit.setText(password);
                    }else{
                        GlobalApplication.getInstance().setWifiSettingSSID(wifiSsid);
                        String password="";
                        GlobalApplication.getInstance().setWifiSettingSSIDPassword(password);
                        mPasswordEdit.setText(password);
                    }
                    // Gives focus to the SSID field once it has been refilled.
                    mSSIDLayout.editTextRequestFocus();

                }
            }
        }
    }



    /**
     * Builds the QR payload as XML: a QR root holding S for the SSID and P for the password.
     * Returns null if either argument is null.
     */
    private String generateScanCodeString(String eSsid,String password){

        String qrCodeString=null;
        if(eSsid==null||password==null){
            Log.e(TAG,"(generateScanCode) --- is null");
        }else{
            qrCodeString="";
            try{

                XmlPullParserFactory factory= XmlPullParserFactory.newInstance();
                XmlSerializer serializer=factory.newSerializer();
                StringWriter stringWriter=new StringWriter();
                serializer.setOutput(stringWriter);

                // startDocument writes an XML declaration ahead of the root, which is cut off
                // below.
                serializer.startDocument("UTF-8",true);

                serializer.startTag(null,"QR");

                serializer.startTag(null,"S");
                serializer.text(eSsid);
                serializer.endTag(null,"S");


                serializer.startTag(null,"P");
                serializer.text(password);
                serializer.endTag(null,"P");



                serializer.endTag(null,"QR");


                serializer.endDocument();

                qrCodeString=stringWriter.toString();
                // Keeps everything from the first <QR>, so SSID Home and password abc give
                // <QR><S>Home</S><P>abc</P></QR>. Characters such as < or & in the values are
                // escaped by the serializer.
                int startIndex=qrCodeString.indexOf("<QR>");
                qrCodeString=qrCodeString.substring(startIndex,qrCodeString.length());

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return qrCodeString;
    }




}
