/*
 * Scans a device QR code with the camera and, when the scan yields a usable UID, finishes with a
 * result whose TO_FRAGMENT extra names the next device-setup fragment. onResume and the
 * SurfaceHolder callbacks open the camera through the shared CameraManager and build a
 * CaptureActivityHandler. onPause quits that handler and closes the camera again. When
 * handleDecode gets a result, it beeps and vibrates, then addDeviceAndLogin routes an
 * already-known device directly or hands a new one to handleQueryDeviceUidType. That method runs
 * native queries through the device's handler and posts UI work back through mHandler. Failures
 * show a dialog whose OK button restarts decoding, and the permission state chooses between the
 * live viewfinder and a permission-denied look.
 */
package com.android.bc.Zxing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bc.BaseActivity;
import com.android.bc.R;
import com.android.bc.Zxing.camera.CameraManager;
import com.android.bc.Zxing.decoding.CaptureActivityHandler;
import com.android.bc.Zxing.decoding.InactivityTimer;
import com.android.bc.Zxing.view.ViewfinderView;
import com.android.bc.api.BC_P2P_TYPE_E;
import com.android.bc.api.BC_SONG_P2P_TYPE_E;
import com.android.bc.api.JniAPI;
import com.android.bc.component.BCNavigationBar;
import com.android.bc.component.BaseCancelProgressbar;
import com.android.bc.deviceconfig.DeviceAddFragment;
import com.android.bc.deviceconfig.DeviceConfigListFragment;
import com.android.bc.deviceconfig.DeviceLoginFragment;
import com.android.bc.deviceconfig.WhetherConfigWifiFragment;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.global.GlobalApplication;
import com.android.bc.util.PermissionUtils;
import com.android.bc.util.Utility;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

/**
 * This activity opens the camera and scans for a device QR code. It draws a
 * viewfinder to help the user place the barcode correctly and, when a scan is
 * successful, hands the scanned device on to the next configuration step.
 */
public class CaptureActivity extends BaseActivity
        implements SurfaceHolder.Callback, CameraManager.CameraManagerDelegate {

    //
    // Debug
    //
    private static final String TAG = "CaptureActivity";

    /**
     * Result extra key naming the fragment to show next.
     */
    public static final String TO_FRAGMENT = "TO_FRAGMENT";

    //
    // Beep and Vibration
    //
    private static final float BEEP_VOLUME = 0.10f;
    /**
     * Vibration length in milliseconds for each successful scan, passed to Vibrator.vibrate.
     * BEEP_VOLUME above sets both beep channels to a tenth of full volume.
     */
    private static final long VIBRATE_DURATION = 200L;

    /**
     * Decode handler for the current camera session. initCamera creates it only when it is null,
     * and onPause quits it and sets it back to null. While it is null, restartPreviewAndDecode
     * only logs.
     */
    private CaptureActivityHandler handler;
    private ViewfinderView mViewfinderView;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed. onResume uses it to choose between
     * opening the camera at once and waiting for surfaceCreated.
     */
    private boolean hasSurface;
    /**
     * Passed to each new CaptureActivityHandler. onResume resets both this and characterSet to
     * null.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;

    /**
     * Created in onCreate, so it is bound to the UI thread's looper. Runnables that run through a
     * device's handler use it to get back to the UI for dialogs, the progress bar and finishing.
     */
    private Handler mHandler;

    private BCNavigationBar mBCNavigationBar;
    private Button mFlashlightButton;
    private RelativeLayout mBCNavigationBarLayout;
    private BaseCancelProgressbar mCancelProgressBar;
    private RelativeLayout mHandInputLayout;
    private ImageView mManualImage;
    private TextView mManualText;

    /**
     * Recomputed on every resume from the ringer mode. It is checked both when the beep player is
     * built and when it is played.
     */
    private boolean playBeep;
    private boolean vibrate;

    /**
     * Set only by the denial callback and never cleared. updatePermissionView shows the denied
     * look only while this is true and the camera check also fails.
     */
    private boolean mIsCameraPermissionDenied;
    /**
     * Built once, on first use, and reused both for the request and for forwarding the system's
     * permission result.
     */
    private PermissionUtils.PermissionGrant mPermissionGrant;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deviceconfig_capture_activity);

        // init must run before any CameraManager.get() call. The delegate registration lets the
        // camera manager ask this activity to refresh its permission view through
        // onCameraPermissionViewUpdated.
        CameraManager.init(getApplication());
        CameraManager.get().setCameraManagerDelegate(this);

        mViewfinderView = findViewById(R.id.viewfinder_view);

        getIntent();

        mBCNavigationBar = findViewById(R.id.capture_navigation_bar);
        mBCNavigationBarLayout = findViewById(R.id.capture_navigation_layout);
        mHandInputLayout = findViewById(R.id.manual_input_layout);
        mFlashlightButton = findViewById(R.id.flashlight_toggle_button);
        mManualImage = findViewById(R.id.manual_input_button);
        mManualText = findViewById(R.id.manual_input_text);

        mBCNavigationBarLayout.setVisibility(View.VISIBLE);
        mBCNavigationBar.getRightButton().setVisibility(View.GONE);
        mBCNavigationBar.getTitleTextView().setText(R.string.device_qr_code_page_title);
        Button titleLeftButton = mBCNavigationBar.getLeftButton();
        titleLeftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Manual entry skips scanning: the activity finishes with RESULT_OK and TO_FRAGMENT set to
        // DeviceAddFragment's class name.
        mHandInputLayout.setOnClickListener(new View.OnClickListener() {

            // Event code: Manual input button
            @Override
            public void onClick(View v) {

                Intent returnIntent = new Intent();
                returnIntent.putExtra(TO_FRAGMENT, DeviceAddFragment.class.getName());
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });

        mCancelProgressBar = findViewById(R.id.capture_activity_container_cancel_progress_bar);

        // Must come after mFlashlightButton has been looked up, because the listener is attached
        // to that button.
        setListener();

        hasSurface = false;
        // The scan path reports activity to this timer through onActivity, and onDestroy shuts it
        // down.
        inactivityTimer = new InactivityTimer(this);

        // Posts work back to the UI thread
        mHandler = new Handler();

        // Camera permission
        requestCameraPermission();
    }

    /**
     * Request camera permissions, as appropriate
     */
    public void requestCameraPermission() {
        if (mPermissionGrant == null) {
            mPermissionGrant = new PermissionUtils.PermissionGrant() {
                @Override
                public void onPermissionGranted(int requestCode) {
                    Log.d(getClass().getName(), "fortest (onPermissionGranted) --- ");
                    // Request code 1 matches the code passed to requestPermission below; results
                    // for other codes are ignored.
                    if (requestCode == 1) {
                        updatePermissionView();
                    }
                }

                @Override
                public void onPermissionDenied(int requestCode) {
                    if (requestCode == 1) {
                        // The denial is recorded before the view is refreshed, so
                        // updatePermissionView can switch to the denied look right away.
                        mIsCameraPermissionDenied = true;
                        updatePermissionView();
                    }
                }
            };
        }
        PermissionUtils.requestPermission(this, 1, mPermissionGrant);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // Hands the system's answer to PermissionUtils together with the same mPermissionGrant
        // that the request used.
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, mPermissionGrant);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any exception is printed and stops the rest of the setup. For example, a failure before
        // updatePermissionView leaves the beep and permission state as they were on the last
        // resume.
        try {
            SurfaceView surfaceView = findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            if (hasSurface) {
                // The activity was paused but not stopped, so the surface still exists.
                // Therefore surfaceCreated() won't be called, so init the camera here.
                initCamera(surfaceHolder);
            } else {
                // Install the callback and wait for surfaceCreated() to init the camera.
                surfaceHolder.addCallback(this);
                // Needed for camera preview surfaces on old Android versions; newer versions
                // ignore this setting.
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }

            decodeFormats = null;
            characterSet = null;

            playBeep = true;
            AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
            // The beep plays only in normal ringer mode, so silent or vibrate mode turns it off.
            // Vibration stays enabled in every mode.
            if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                playBeep = false;
            }

            // Must follow the playBeep decision, because initBeepSound builds no player while
            // playBeep is false.
            initBeepSound();
            vibrate = true;

            updatePermissionView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the denied look only when both conditions hold. For example, a permission that was
     * never refused but has no camera keeps the normal look. A refusal followed by a grant in
     * settings passes the check and also restores the normal look.
     */
    private void updatePermissionView() {
        boolean isCameraPermissionGranted = checkCameraPermission();
        boolean isShowPermissionDenied = !isCameraPermissionGranted;
        isShowPermissionDenied = isShowPermissionDenied && mIsCameraPermissionDenied;

        // The selected state of the manual-input icon and text, the viewfinder flag and the hidden
        // flashlight button all follow the same single flag.
        mManualImage.setSelected(isShowPermissionDenied);
        mManualText.setSelected(isShowPermissionDenied);

        mViewfinderView.setIsShowPermissionDenied(isShowPermissionDenied);
        mFlashlightButton.setVisibility(isShowPermissionDenied ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // The decode handler is stopped before the camera is closed. Clearing the field makes
            // the next initCamera build a fresh handler.
            if (handler != null) {
                handler.quitSynchronously();
                handler = null;
            }
            // Runs even when no handler was ever created, for example after the camera failed to
            // open.
            CameraManager.get().closeDriver();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is shut down before the superclass teardown.
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    /**
     * A barcode has been found, so give an indication of success and handle the result.
     */
    public void handleDecode(Result result, Bitmap barcode) {
        // Resets the inactivity timer and gives audible and haptic feedback before the text is
        // even checked, so an empty scan still beeps.
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        String resultString = result.getText();
        // An empty decode only shows a toast. Any other text is treated as a device UID.
        if (resultString.equals("")) {
            Toast.makeText(this, "Scan failed!", Toast.LENGTH_SHORT).show();
        } else {
            addDeviceAndLogin(resultString);
        }
    }

    private void addDeviceAndLogin(String scanResult) {
        // An invalid UID shows a dialog whose OK button restarts preview and decoding. Touches
        // outside the dialog do not dismiss it.
        if (!Device.isValidUid(scanResult)) {

            Log.e(TAG, "(AddScanDevice) --- !isValidUid");

            Dialog errorDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.config_views_no_available_devices_dialog_title)
                    .setMessage(R.string.device_edit_page_get_device_invalid)
                    .setPositiveButton(R.string.common_dialog_ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //Restart Preview
                            restartPreviewAndDecode();
                        }
                    })
                    .create();
            errorDialog.show();
            errorDialog.setCanceledOnTouchOutside(false);
        } else
        {
            // A temporary Device carries the scanned UID, its own default password and a fixed
            // display name, so it can be compared with already-known devices.
            Device waitLoginDevice = new Device();
            waitLoginDevice.setDeviceUid(scanResult);
            String defaultPassword = waitLoginDevice.getDefaultPassword();
            waitLoginDevice.setPassword(defaultPassword);
            waitLoginDevice.setDeviceName("My Device");

            // The already-known branch works on the stored device found by UID, not on
            // waitLoginDevice. The stored device's id is recorded in GlobalApplication.
            boolean ipOrUidExist = GlobalAppManager.getInstance().isDeviceHostExist(waitLoginDevice);
            if (ipOrUidExist) {
                Toast.makeText(this, R.string.device_edit_page_device_exist, Toast.LENGTH_SHORT).show();

                Device existDevice = GlobalAppManager.getInstance().getDeviceByUID(waitLoginDevice.getDeviceUid());
                GlobalApplication.getInstance().setExistDeviceIDToLocateInListView(existDevice.getDeviceId());

                // A QR-capable known device is opened through openDeviceInDeviceHandler and routed
                // to the Wi-Fi question. Any other known device is opened on its handler only if
                // it is closed, then the activity returns DeviceConfigListFragment.
                if (existDevice.isSupportQRCode()) {
                    existDevice.setLoginType(1);

                    existDevice.openDeviceInDeviceHandler();
                    showWhetherSettingWifiDialog(existDevice);
                } else {
                    if (existDevice.isDeviceOpen() == false) {
                        existDevice.setLoginType(1);
                        existDevice.getDeviceHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                existDevice.openDevice();
                            }
                        });
                    }

                    Intent returnIntent = new Intent();
                    returnIntent.putExtra(TO_FRAGMENT, DeviceConfigListFragment.class.getName());
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
            } else {
                // A UID that no known device has goes through the UID-type query before it is
                // added.
                handleQueryDeviceUidType(waitLoginDevice);
            }
        }
    }

    private void handleQueryDeviceUidType(final Device device) {

        // The native UID-type lookup runs synchronously on the UI thread. Only the SONG type leads
        // to the slower device-info query, so only that type shows the progress bar.
        int uidTypeValue = JniAPI.nativeGetDeviceUIDType(device.getDeviceUid());
        final BC_P2P_TYPE_E uidType = BC_P2P_TYPE_E.getEnumByValue(uidTypeValue);

        //Special equipment hint
        if (BC_P2P_TYPE_E.SONG == uidType) {
            mCancelProgressBar.showWithContent(Utility.getResString(R.string.add_device_page_adding_device));
        }

        // The rest runs through the device's handler. Every UI change is posted back through
        // mHandler, and hideAfterMinimumTime is called on both exits, even when no progress bar
        // was shown.
        device.getDeviceHandler().post(new Runnable() {
            @Override
            public void run() {
                //Set UID type
                if (BC_P2P_TYPE_E.SONG == uidType) {
                    //Query the device info to learn its P2P type
                    int ret = JniAPI.nativeGetSongDeviceInfo(device.getDeviceUid(), device);
                    // This is equivalent to "ret is nonzero or the type is UNKNOW". For example,
                    // ret 0 with type UNKNOW still shows the failure dialog and returns before any
                    // UID type or password is set.
                    if ((0 != ret) || ((0 == ret) && (BC_SONG_P2P_TYPE_E.UNKNOW == device.getSongP2PType()))) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mCancelProgressBar.hideAfterMinimumTime();

                                Dialog errorDialog = new AlertDialog.Builder(CaptureActivity.this)
                                        .setTitle(R.string.config_views_no_available_devices_dialog_title)
                                        .setMessage(R.string.device_edit_page_get_device_state_failed)
                                        .setPositiveButton(R.string.common_dialog_ok_button, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                //Restart Preview
                                                restartPreviewAndDecode();
                                            }
                                        })
                                        .create();
                                errorDialog.show();
                                errorDialog.setCanceledOnTouchOutside(false);
                            }
                        });
                        return;
                    }

                    // Maps the SONG P2P type to a UID-type string: KEEN gives "QR", BATTERY_CARD
                    // gives "CARD", and anything else, like every non-SONG UID, gives
                    // "UID_TYPE_OTHER".
                    if (BC_SONG_P2P_TYPE_E.BC_SONG_P2P_TYPE_KEEN == device.getSongP2PType()) {
                        device.setUIDType("QR");
                    } else if (BC_SONG_P2P_TYPE_E.BC_SONG_P2P_TYPE_BATTERY_CARD == device.getSongP2PType()) {
                        device.setUIDType("CARD");
                    } else {
                        device.setUIDType("UID_TYPE_OTHER");
                    }
                } else {
                    device.setUIDType("UID_TYPE_OTHER");
                }

                device.setPassword(device.getDefaultPassword());

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCancelProgressBar.hideAfterMinimumTime();

                        // Login type 1 is set on every route out of this scan, known or new.
                        device.setLoginType(1);

                        // A QR-capable new device goes to the Wi-Fi question without being added
                        // here. Any other new device becomes the edit device, is added to the
                        // database and device manager, and the activity returns
                        // DeviceLoginFragment.
                        if (device.isSupportQRCode()) {
                            showWhetherSettingWifiDialog(device);
                        } else {
                            // Add device
                            GlobalAppManager.getInstance().setEditDevice(device);
                            // Equivalent to !isBatteryDevice(): battery devices are added with the
                            // Wi-Fi configuration flag false, all others with true.
                            boolean isNeedConfigWifi = device.isBatteryDevice() ? false : true;
                            GlobalAppManager.getInstance().addDeviceToDbAndDeviceManager(device, isNeedConfigWifi);

                            // The Return information
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra(TO_FRAGMENT, DeviceLoginFragment.class.getName());
                            setResult(RESULT_OK, returnIntent);
                            finish();
                        }
                    }
                });
            }
        });
    }

    /**
     * Restart preview
     */
    private void restartPreviewAndDecode() {
        // The handler is null after onPause or after the camera failed to open. In that case the
        // request is only logged, and the preview stays stopped until the next resume.
        if (getHandler() == null) {
            Log.e(TAG, "(restartPreviewAndDecode) ---getHandler() is null");
        } else {
            // Sends the restart_preview message to the decode handler, which owns the preview and
            // decode loop.
            Message message = Message.obtain(getHandler(), R.id.restart_preview);
            message.sendToTarget();
        }
    }

    /**
     * If the camera fails to open, the method returns before creating a handler, so no decoding
     * starts. If the flashlight button was left selected before a pause, the torch is turned back
     * on.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
            if (mFlashlightButton.isSelected()) {
                CameraManager.get().on();
            }
        } catch (IOException | RuntimeException ioe) {
            return;
        }
        // The null check keeps onResume and surfaceCreated from creating a second handler for the
        // same session.
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard makes a repeated surfaceCreated a no-op while a surface is already recorded.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    private void setListener()
    {
        // The button's selected state stands for the torch state; initCamera reads it to relight
        // the torch after a resume. The screen is kept on only while the torch is lit. Camera
        // errors are printed and the state is left unchanged.
        mFlashlightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    if (!view.isSelected()) {
                        CameraManager.get().on();
                        view.setSelected(true);
                        view.setKeepScreenOn(true);
                    } else {
                        CameraManager.get().off();
                        view.setSelected(false);
                        view.setKeepScreenOn(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public ViewfinderView getViewfinderView() {
        return mViewfinderView;
    }

    /**
     * Returns the decode handler, which is null whenever no camera session is running.
     */
    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        mViewfinderView.drawViewfinder();
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        // Rewinds the finished beep so the next start plays it from the beginning.
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    private void initBeepSound() {
        // The player is built once and kept. If the ringer is not in normal mode at the first
        // resume, no player exists until a later resume in normal mode.
        if (playBeep && mediaPlayer == null) {
            // Play the beep on the music stream.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            // The raw beep resource is read through its file descriptor, offset and length. On
            // IOException the player is dropped, so scans only vibrate.
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    /**
     * When scan it, a sound is emitted, vibration
     */
    private void playBeepSoundAndVibrate() {
        // Both checks are needed, because playBeep can turn false on a later resume while the
        // player is kept.
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * Reports the camera as usable only if the permission is granted and CameraManager reports a
     * camera. A missing camera is therefore treated like a missing permission.
     */
    private boolean checkCameraPermission()
    {
        String permission = "android.permission.CAMERA";

        int res = this.checkCallingOrSelfPermission(permission);

        boolean isCameraPermissionGranted = (res == PackageManager.PERMISSION_GRANTED);
        boolean isHasCamera = CameraManager.get().getIsHasCamera();

        Log.d(TAG, "(checkCameraPermission) ---isHasCamera = " + isHasCamera);

        return isCameraPermissionGranted && isHasCamera;
    }

    /**
     * Opens this app's system details screen in a new task. The screen is kept out of history and
     * recents, and a null context is ignored.
     */
    public static void startInstalledAppDetailsActivity(final Activity context) {
        if (context == null) {
            return;
        }

        final Intent i = new Intent();
        i.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.setData(Uri.parse("package:" + context.getPackageName()));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        context.startActivity(i);
    }

    /**
     * Called through CameraManager's delegate so the permission view is refreshed from the camera
     * side.
     */
    @Override
    public void onCameraPermissionViewUpdated() {
        updatePermissionView();
    }

    /**
     * Shows no dialog here: it stores the device as the edit device, sets login type 1, and
     * finishes with TO_FRAGMENT set to WhetherConfigWifiFragment.
     */
    private void showWhetherSettingWifiDialog(Device device)
    {
        GlobalAppManager.getInstance().setEditDevice(device);

        device.setLoginType(1);

        Intent returnIntent = new Intent();
        returnIntent.putExtra(TO_FRAGMENT, WhetherConfigWifiFragment.class.getName());

        setResult(RESULT_OK, returnIntent);
        finish();
    }
}
