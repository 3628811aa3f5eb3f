/*
 * Declares an empty class with no fields or methods.
 */
package com.android.bc.sdkdata.playback;

public class test {
}
