package cn.belrivel.widget;

/**
 * The items of a {@link WheelView}.
 */
public interface WheelAdapter {

    int getItemsCount();

    /** The text of the item at the index, or null outside the range. */
    String getItem(int index);

    /** The length of the longest item text, or -1 when unknown. */
    int getMaximumLength();
}
