package com.android.bc.sdkdata.live.crop;

/**
 * Parameters of a snapshot of the cropped area.
 */
public class CropSnapInfo {
}
