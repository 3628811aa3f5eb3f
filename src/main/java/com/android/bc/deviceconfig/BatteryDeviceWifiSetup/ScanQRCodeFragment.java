/*
 * Shows a QR code built from a string passed in the fragment arguments, sized to the screen width,
 * next to a two-frame tutorial animation chosen by the edit device's UID type. While the page is
 * visible, it sets the window brightness to 0.2 and runs the animation. When the page is hidden or
 * paused, it restores the default brightness and stops the animation. onHiddenChanged handles hide
 * and show, while onResume and onPause act only when the fragment is not hidden. The next button
 * opens WifiTestFragment.
 */
package com.android.bc.deviceconfig.BatteryDeviceWifiSetup;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.android.bc.R;
import com.android.bc.Zxing.decoding.EncodeHandler;
import com.android.bc.component.AutoFitImageView;
import com.android.bc.component.BCFragment;
import com.android.bc.component.BCNavigationBar;
import com.android.bc.component.DrawableAnimationController;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.global.GlobalApplication;
import com.google.zxing.WriterException;

import java.util.ArrayList;
import java.util.List;

public class ScanQRCodeFragment extends BCFragment
{
    private static final String TAG = "ScanQRCodeFRagment";
    /**
     * Fraction of the screen width used for both sides of the square code image; a value of 1
     * makes it full width.
     */
    public static final float SCAN_CODE_IMAGE_WIDTH_PERCENT = 1f;
    /**
     * Argument key under which the caller must put the string to encode; findViews reads it.
     */
    public static final String SCAN_CODE_STRING_KEY = "QR_CODE_STRING";
    private Button mScanQRCodeNextButton;
    private Button mBackButton;
    private BCNavigationBar mNavigationBar;

    private ImageView mScanQRCode;
    private int mScanCodeWidth;
    private AutoFitImageView mQrTutorAnimationImage;

    private String mScanQrString;

    /**
     * Created in findViews; qrAnimationStart dereferences it, so that method relies on
     * onActivityCreated having run first.
     */
    private DrawableAnimationController mAutoFitImageViewAnimController;

    public ScanQRCodeFragment(){super();}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.scan_qr_code_layout, container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        if(hidden)
        {
            // Restore the default screen brightness when leaving this page
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            // -1 is WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, which hands brightness
            // back to the user's setting.
            lp.screenBrightness = -1.0f;
            getActivity().getWindow().setAttributes(lp);
            qrAnimationStart(false);
        }else{

            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            // 0.2 is a fixed override on the 0 to 1 brightness scale, applied on show exactly as
            // onResume applies it.
            lp.screenBrightness = 0.2f;
            getActivity().getWindow().setAttributes(lp);
            Log.d(TAG,"(onResume) --- ");
            qrAnimationStart(true);
        }
    }

    @Override
    public void onCreate(Bundle mBundle) {
        super.onCreate(mBundle);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews();
        setListener();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Skipped while hidden, so a hidden instance neither changes brightness nor starts its
        // animation; showing it later goes through onHiddenChanged instead.
        if(!isHidden()) {
            // Set a fixed screen brightness while this page is shown
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.screenBrightness = 0.2f;
            getActivity().getWindow().setAttributes(lp);
            Log.d(TAG,"(onResume) --- ");
            qrAnimationStart(true);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Only a visible instance changed the brightness, so only a visible instance restores the
        // default here.
        if(!isHidden())
        {
            // Restore the default screen brightness when leaving this page
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.screenBrightness = -1.0f;
            getActivity().getWindow().setAttributes(lp);
            qrAnimationStart(false);
        }
    }

    @Override
    public boolean onBackPressed()
    {
        // Navigates back first, then returns the base class's result.
        backToLastFragment();

        return super.onBackPressed();
    }


    private void findViews() {
        mScanQRCode = (ImageView)getView().findViewById(R.id.scan_code_image);
        // Modify ImageView width and height
        mScanCodeWidth = (int)(GlobalApplication.getInstance().getScreenWidth() * SCAN_CODE_IMAGE_WIDTH_PERCENT);
        Log.d(TAG,"(findViews) --- mScanCodeWidth =" + mScanCodeWidth);
        mScanQRCode.getLayoutParams().width = mScanCodeWidth;
        mScanQRCode.getLayoutParams().height = mScanCodeWidth;

        mNavigationBar = (BCNavigationBar)getView().findViewById(R.id.scan_code_navigation_bar);
        mNavigationBar.getRightButton().setVisibility(View.GONE);
        mNavigationBar.getTitleTextView().setText(R.string.smart_config_scan_qr_code_page_title);
        mBackButton = mNavigationBar.getLeftButton();
        mScanQRCodeNextButton = (Button)getView().findViewById(R.id.scan_code_next_button);
        mQrTutorAnimationImage = (AutoFitImageView)getView().findViewById(R.id.scan_tutor_image);

        Device currentDevice = GlobalAppManager.getInstance().getEditDevice();
        mAutoFitImageViewAnimController = new DrawableAnimationController();
        // A null device or any UID type other than exactly "CARD" uses the keen frames; each
        // branch gives the controller two drawables and the value 500.
        if(currentDevice != null && "CARD".equals(currentDevice.getUidType())){

            List<Integer> images = new ArrayList<Integer>();
            images.add(R.drawable.card_device_scan_anim_image1);
            images.add(R.drawable.card_device_scan_anim_image2);
            mAutoFitImageViewAnimController.setImageViewAndDrawableList(mQrTutorAnimationImage, images, 500);

        }else{
            List<Integer> images = new ArrayList<Integer>();
            images.add(R.drawable.keen_scan_anim_image1);
            images.add(R.drawable.keen_scan_anim_image2);
            mAutoFitImageViewAnimController.setImageViewAndDrawableList(mQrTutorAnimationImage, images, 500);
        }

        // Arguments are required: if none were set, getArguments() returns null and the next line
        // throws. A missing key gives a null string, which generateScanCode rejects.
        Bundle bundle = getArguments();
        mScanQrString = bundle.getString(SCAN_CODE_STRING_KEY);
        Bitmap scanCodeBitmap = generateScanCode(mScanQrString, mScanCodeWidth);
        // When encoding fails or the string is null or empty, the view keeps its layout background
        // and shows no image.
        if (scanCodeBitmap != null) {
            mScanQRCode.setBackgroundResource(R.color.transparent);
            mScanQRCode.setImageBitmap(scanCodeBitmap);
        }
    }

    private void qrAnimationStart(boolean start)
    {
        if(start)
        {
            mAutoFitImageViewAnimController.startAnimation();
        }else{
            mAutoFitImageViewAnimController.stopAnimation();
        }
    }

    private void setListener() {
        mBackButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
               // Uses onBackPressed so that the on-screen back button and the system back key
               // behave alike.
               onBackPressed();
            }

        });

        mScanQRCodeNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap pushes a new WifiTestFragment.
                WifiTestFragment wifiTestFragment = new WifiTestFragment();
                goToSubFragment(wifiTestFragment);
            }
        });
    }

    private Bitmap generateScanCode(String qrCode, int widthOfCode)
    {
        Bitmap bitmap = null;
        // Null or empty input is logged and yields null without calling the encoder.
        if (qrCode != null && !TextUtils.isEmpty(qrCode))
        {
            try
            {
                bitmap = EncodeHandler.createQRCode(qrCode, widthOfCode);
            }
            catch (WriterException e)
            {
                // An encoding failure is only printed, which leaves bitmap null for the caller to
                // handle.
                e.printStackTrace();
            }
        }
        else
        {
            Log.e(TAG, "(generateScanCode) ---qrCode or qrCode is null");
        }

        return bitmap;
    }

}
