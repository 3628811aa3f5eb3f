/*
 * Maps wheel positions 0 to count-1 onto consecutive integers starting at mMinValue, each
 * formatted with String.format.
 */
package com.android.bc.calendar;

/**
 * Wheel adapter for the integers from min to max, shown with a format string.
 */
public class NumericWheelAdapter implements WheelAdapter {

    private int mMinValue;

    private int mMaxValue;

    private String mFormat;

    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.mMinValue = minValue;
        this.mMaxValue = maxValue;
        this.mFormat = format;
    }

    @Override
    public int getItemsCount() {
        // The range is inclusive, so 1 to 12 gives 12 items.
        return mMaxValue - mMinValue + 1;
    }

    @Override
    public String getItem(int index) {
        return String.format(mFormat, mMinValue + index);
    }

    @Override
    public int getMaximumLength() {
        // Only the two ends are measured; with "%d" from -5 to 10, "-5" and "10" are both 2 long.
        return Math.max(getItem(0).length(), getItem(getItemsCount() - 1).length());
    }
}
