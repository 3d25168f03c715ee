/*
 * Supplies a WheelView with minValue..maxValue, where index 0 is minValue. getItem returns null
 * outside the range. getMaximumLength gives the widest text among the bounds and the formatted
 * maximum, so the wheel can size its column.
 */
package cn.belrivel.ui.adapter;

import cn.belrivel.widget.WheelAdapter;

/**
 * The whole numbers from minValue to maxValue for a WheelView, each written with the format
 * (plain digits by default, "%02d" gives 05).
 */
public class NumericWheelAdapter implements WheelAdapter {

    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        // For 1..12 this gives 12; if minValue > maxValue it is zero or less.
        return maxValue - minValue + 1;
    }

    @Override
    public String getItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // Index 3 with minValue 1 gives 4.
        int value = minValue + index;
        return format != null ? String.format(format, value) : Integer.toString(value);
    }

    @Override
    public int getMaximumLength() {
        // For -5..10 both bounds are 2 characters; with "%03d" the maximum formats as "010", so
        // the result is 3.
        int length = Math.max(Integer.toString(maxValue).length(), Integer.toString(minValue).length());
        return format != null ? Math.max(length, String.format(format, maxValue).length()) : length;
    }
}
