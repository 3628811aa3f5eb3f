package com.android.bc.Zxing.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.android.bc.R;
import com.android.bc.Zxing.CaptureActivity;
import com.android.bc.Zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Runs the scan state machine of CaptureActivity on the UI thread: asks the camera for
 * preview frames, has them decoded on a decode thread, and hands a found code to the activity.
 */
public final class CaptureActivityHandler extends Handler {

    private final CaptureActivity mActivity;
    private final HandlerThread mDecodeThread;
    private final DecodeHandler mDecodeHandler;
    private State mState;

    private enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats,
            String characterSet) {
        mActivity = activity;

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));

        mDecodeThread = new HandlerThread("decode");
        mDecodeThread.start();
        mDecodeHandler = new DecodeHandler(mDecodeThread.getLooper(), this, hints);

        // Start ourselves capturing previews and decoding.
        mState = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.auto_focus) {
            // Keep focusing while we look for a code.
            if (mState == State.PREVIEW) {
                CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
            }
        } else if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
            mState = State.SUCCESS;
            mActivity.handleDecode((Result) message.obj, null);
        } else if (message.what == R.id.decode_failed) {
            // Nothing found in this frame: try the next one.
            mState = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(mDecodeHandler, R.id.decode);
        }
    }

    public void quitSynchronously() {
        mState = State.DONE;
        CameraManager.get().stopPreview();
        mDecodeThread.quit();
        try {
            mDecodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }

        // Be absolutely sure we don't send any queued up messages.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
        removeMessages(R.id.auto_focus);
    }

    private void restartPreviewAndDecode() {
        if (mState == State.SUCCESS) {
            mState = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(mDecodeHandler, R.id.decode);
            CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
            mActivity.drawViewfinder();
        }
    }
}
