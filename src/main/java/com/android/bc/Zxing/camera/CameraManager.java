/*
 * Keeps one shared camera for the QR scan page. init builds the single instance from the screen
 * size, and openDriver opens the camera and picks its preview size. startPreview,
 * requestPreviewFrame and requestAutoFocus then drive it, and results come back only as Handler
 * messages. Each callback is armed by one request and disarmed once it fires. getFramingRect is
 * the centred scan square on screen, and getFramingRectInPreview maps it into preview-frame
 * coordinates for buildLuminanceSource to crop. Calls follow the order init, openDriver,
 * startPreview; stopPreview and closeDriver undo them.
 */
package com.android.bc.Zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * Owns the back camera for the QR scan page: opens it on the preview surface, runs the
 * preview, auto-focus and torch, and hands single preview frames to the decode thread.
 */
public final class CameraManager {

    /**
     * Delay between a focus result and the message that leads to the next focus request, so
     * focusing repeats about every 1.5 s while scanning.
     */
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    /**
     * Null until init runs, so get() returns null before that.
     */
    private static CameraManager cameraManager;

    /**
     * Screen size in pixels, read once at construction; all framing geometry is derived from it.
     */
    private final Point mScreenResolution;
    private final PreviewCallback mPreviewCallback;
    private final AutoFocusCallback mAutoFocusCallback;

    private Camera mCamera;
    /**
     * Set by setCameraParameters; getFramingRectInPreview and PreviewCallback read it, so they
     * rely on openDriver having run.
     */
    private Point mCameraResolution;
    private Rect mFramingRect;
    /**
     * Cached and cleared whenever the preview size is chosen again.
     */
    private Rect mFramingRectInPreview;
    /**
     * Guards start and stop so each runs once per transition, and gates frame and focus requests.
     */
    private boolean mPreviewing;
    /**
     * Starts true, so the delegate hears only about a change: the first failed open, or a later
     * success after one.
     */
    private boolean mIsHasCamera = true;
    private CameraManagerDelegate mCameraManagerDelegate;

    public interface CameraManagerDelegate {
        void onCameraPermissionViewUpdated();
    }

    /**
     * Only the first call builds the instance; later contexts are ignored.
     */
    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    private CameraManager(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mScreenResolution = new Point();
        windowManager.getDefaultDisplay().getSize(mScreenResolution);
        mPreviewCallback = new PreviewCallback();
        mAutoFocusCallback = new AutoFocusCallback();
    }

    public void setCameraManagerDelegate(CameraManagerDelegate delegate) {
        mCameraManagerDelegate = delegate;
    }

    public boolean getIsHasCamera() {
        return mIsHasCamera;
    }

    /**
     * Opens the camera and shows its preview on the given surface.
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        // An already open camera is reused, so a second call only rebinds the surface.
        if (mCamera == null) {
            Camera camera;
            try {
                // Camera.open throws RuntimeException when the camera is busy or not permitted;
                // that is treated the same as no camera.
                camera = Camera.open();
            } catch (RuntimeException e) {
                camera = null;
            }
            // Reported before throwing, so the delegate can show the permission note even though
            // openDriver fails.
            setIsHasCamera(camera != null);
            if (camera == null) {
                throw new IOException("Camera could not be opened");
            }
            mCamera = camera;
            setCameraParameters();
        }
        mCamera.setPreviewDisplay(holder);
    }

    public void closeDriver() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
            // Reset here so startPreview works again after the camera is reopened.
            mPreviewing = false;
        }
    }

    public void startPreview() {
        if (mCamera != null && !mPreviewing) {
            mCamera.startPreview();
            mPreviewing = true;
        }
    }

    public void stopPreview() {
        if (mCamera != null && mPreviewing) {
            mCamera.stopPreview();
            // Disarms both callbacks, so a frame or focus result that arrives after the stop sends
            // nothing to the old handlers.
            mPreviewCallback.setHandler(null, 0);
            mAutoFocusCallback.setHandler(null, 0);
            mPreviewing = false;
        }
    }

    /**
     * Torch on.
     */
    public void on() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    /**
     * Torch off.
     */
    public void off() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    /**
     * The next preview frame goes to the handler as message 'what' (arg1 width, arg2 height, obj data).
     */
    public void requestPreviewFrame(Handler handler, int what) {
        // Ignored when the camera is closed or not previewing; the caller then gets no frame and
        // must ask again.
        if (mCamera != null && mPreviewing) {
            mPreviewCallback.setHandler(handler, what);
            // A one-shot callback delivers only the next frame, so each decode round asks for
            // exactly one frame.
            mCamera.setOneShotPreviewCallback(mPreviewCallback);
        }
    }

    /**
     * Focuses once, then sends message 'what' to the handler after a pause.
     */
    public void requestAutoFocus(Handler handler, int what) {
        if (mCamera != null && mPreviewing) {
            mAutoFocusCallback.setHandler(handler, what);
            try {
                mCamera.autoFocus(mAutoFocusCallback);
            } catch (RuntimeException e) {
                // the camera could not focus now; the scan goes on without it
            }
        }
    }

    /**
     * The square scan frame, in screen coordinates.
     */
    public Rect getFramingRect() {
        if (mFramingRect == null) {
            // Three fifths of the shorter side, centred. For example, a 1080x1920 screen gives
            // side 648, left 216, top 636, so the rect is (216, 636, 864, 1284).
            int side = Math.min(mScreenResolution.x, mScreenResolution.y) * 3 / 5;
            int left = (mScreenResolution.x - side) / 2;
            int top = (mScreenResolution.y - side) / 2;
            mFramingRect = new Rect(left, top, left + side, top + side);
        }
        return mFramingRect;
    }

    /**
     * The scan frame in preview-frame coordinates. A portrait screen shows the landscape
     * frames turned by 90 degrees, so the screen's y axis is the frame's x axis.
     */
    public Rect getFramingRectInPreview() {
        if (mFramingRectInPreview == null) {
            Rect rect = getFramingRect();
            Point screen = mScreenResolution;
            Point camera = mCameraResolution;
            // Portrait case, with the same example and a 1920x1080 preview: left 636*1920/1920 =
            // 636, top (1080-864)*1080/1080 = 216, right 1284, bottom 864, which gives (636, 216,
            // 1284, 864) in the landscape frame.
            if (screen.x < screen.y) {
                mFramingRectInPreview = new Rect(
                        rect.top * camera.x / screen.y,
                        (screen.x - rect.right) * camera.y / screen.x,
                        rect.bottom * camera.x / screen.y,
                        (screen.x - rect.left) * camera.y / screen.x);
            } else {
                mFramingRectInPreview = new Rect(
                        rect.left * camera.x / screen.x,
                        rect.top * camera.y / screen.y,
                        rect.right * camera.x / screen.x,
                        rect.bottom * camera.y / screen.y);
            }
        }
        return mFramingRectInPreview;
    }

    /**
     * The luminance of the scan frame's part of a preview frame (NV21: the Y plane comes first).
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // The crop must lie inside width x height; it does when these equal mCameraResolution, as
        // PreviewCallback sends them. The last argument asks for no horizontal mirroring.
        Rect rect = getFramingRectInPreview();
        return new PlanarYUVLuminanceSource(data, width, height,
                rect.left, rect.top, rect.width(), rect.height(), false);
    }

    private void setIsHasCamera(boolean isHasCamera) {
        // Notifies only on a change, so repeated opens with the same outcome stay silent.
        if (mIsHasCamera != isHasCamera) {
            mIsHasCamera = isHasCamera;
            mCameraManagerDelegate.onCameraPermissionViewUpdated();
        }
    }

    private void setCameraParameters() {
        Camera.Parameters parameters = mCamera.getParameters();
        boolean isPortrait = mScreenResolution.x < mScreenResolution.y;
        int screenLong = Math.max(mScreenResolution.x, mScreenResolution.y);
        int screenShort = Math.min(mScreenResolution.x, mScreenResolution.y);

        Camera.Size bestSize = null;
        int bestDiff = Integer.MAX_VALUE;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // Scores each size by its distance from the screen's long and short sides. On a
                // 1080x1920 screen, 1920x1080 scores 0 and 1280x720 scores 640+360 = 1000. Because
                // of the strict < comparison, a tie keeps the earlier size.
                int diff = Math.abs(size.width - screenLong) + Math.abs(size.height - screenShort);
                if (diff < bestDiff) {
                    bestDiff = diff;
                    bestSize = size;
                }
            }
        }
        // With no size list, the camera's default preview size stays in use.
        if (bestSize != null) {
            parameters.setPreviewSize(bestSize.width, bestSize.height);
        }

        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        mCamera.setParameters(parameters);
        if (isPortrait) {
            // Only the display is rotated; frames stay landscape, which is why
            // getFramingRectInPreview swaps the axes.
            mCamera.setDisplayOrientation(90);
        }

        // Reads back the size the camera actually applied rather than trusting the requested one.
        Camera.Size previewSize = mCamera.getParameters().getPreviewSize();
        mCameraResolution = new Point(previewSize.width, previewSize.height);
        // Forces the preview rect to be recomputed for the new resolution.
        mFramingRectInPreview = null;
    }

    private void setFlashMode(String flashMode) {
        // Without an open camera, or when the mode is unsupported, the torch request does nothing.
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (flashModes != null && flashModes.contains(flashMode)) {
            parameters.setFlashMode(flashMode);
            mCamera.setParameters(parameters);
        }
    }

    /**
     * Inner class so it can read mCameraResolution; the frame goes out with its width as arg1 and
     * its height as arg2.
     */
    private final class PreviewCallback implements Camera.PreviewCallback {

        private Handler mHandler;
        private int mWhat;

        void setHandler(Handler handler, int what) {
            mHandler = handler;
            mWhat = what;
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (mHandler != null) {
                mHandler.obtainMessage(mWhat, mCameraResolution.x, mCameraResolution.y, data).sendToTarget();
                // Cleared after sending, so one request yields at most one message.
                mHandler = null;
            }
        }
    }

    private static final class AutoFocusCallback implements Camera.AutoFocusCallback {

        private Handler mHandler;
        private int mWhat;

        void setHandler(Handler handler, int what) {
            mHandler = handler;
            mWhat = what;
        }

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (mHandler != null) {
                // The focus result travels as a Boolean in obj, and the message is held back for
                // AUTO_FOCUS_INTERVAL_MS.
                mHandler.sendMessageDelayed(mHandler.obtainMessage(mWhat, success), AUTO_FOCUS_INTERVAL_MS);
                mHandler = null;
            }
        }
    }
}
