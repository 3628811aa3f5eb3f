/*
 * Decodes preview frames on the decode thread's looper. Each decode message carries the NV21 bytes
 * with their width and height. The bytes are cropped to the scan frame through CameraManager,
 * binarized, and read with the hints given at construction. Exactly one reply goes back to the
 * result handler per frame, decode_succeeded with the Result or decode_failed, so the UI side can
 * ask for the next frame.
 */
package com.android.bc.Zxing.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.bc.R;
import com.android.bc.Zxing.camera.CameraManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Map;

/**
 * Decodes preview frames on the decode thread and reports each one as
 * decode_succeeded or decode_failed to the CaptureActivityHandler.
 */
final class DecodeHandler extends Handler {

    private final Handler mResultHandler;
    private final MultiFormatReader mMultiFormatReader;

    DecodeHandler(Looper looper, Handler resultHandler, Map<DecodeHintType, Object> hints) {
        super(looper);
        mResultHandler = resultHandler;
        mMultiFormatReader = new MultiFormatReader();
        // Hints are set once here; decodeWithState reuses them for every frame.
        mMultiFormatReader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode) {
            // arg1 and arg2 are the width and height that CameraManager's PreviewCallback puts in
            // the message.
            decode((byte[]) message.obj, message.arg1, message.arg2);
        }
    }

    private void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(data, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            rawResult = mMultiFormatReader.decodeWithState(bitmap);
        } catch (ReaderException re) {
            // no code in this frame
        } finally {
            // Reset in finally, so no reader state carries from this frame into the next, whether
            // it succeeded or not.
            mMultiFormatReader.reset();
        }

        if (rawResult != null) {
            Message.obtain(mResultHandler, R.id.decode_succeeded, rawResult).sendToTarget();
        } else {
            Message.obtain(mResultHandler, R.id.decode_failed).sendToTarget();
        }
    }
}
