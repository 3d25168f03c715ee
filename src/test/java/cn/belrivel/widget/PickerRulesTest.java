/*
 * Exercises WheelView with a 24-item adapter in plain and cyclic mode, and NumberPickerView
 * through its minus button, text field and plus button. Every change and warning callback is
 * logged into the shared events list. The final sequences show which inputs are wrapped, refused
 * or reported.
 */
package cn.belrivel.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The value ranges of the count-down wheels and the goods count picker.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerRulesTest {

    private final List<String> events = new ArrayList<>();

    /**
     * Builds a wheel whose items are the numbers 0 to 23, each shown as its own index, with a
     * listener logging old>new for every change.
     */
    private WheelView hourWheel(boolean cyclic) {
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
        wheel.setAdapter(new WheelAdapter() {
            @Override
            public int getItemsCount() {
                return 24;
            }

            @Override
            public String getItem(int index) {
                return String.valueOf(index);
            }

            @Override
            public int getMaximumLength() {
                return 2;
            }
        });
        wheel.setCyclic(cyclic);
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                events.add(oldValue + ">" + newValue);
            }
        });
        return wheel;
    }

    @Test
    public void aWheelStopsAtItsEndsUnlessItIsCyclic() {
        WheelView hours = hourWheel(false);
        hours.setCurrentItem(23);
        // On a non-cyclic wheel neither 24 nor -1 moves it off 23 or fires a change, so this wheel
        // logs only 0>23.
        hours.setCurrentItem(24);
        hours.setCurrentItem(-1);
        assertEquals(23, hours.getCurrentItem());

        WheelView minutes = hourWheel(true);
        // A cyclic wheel wraps by the item count: 25 becomes 25 - 24 = 1 and -1 becomes -1 + 24 =
        // 23, each logged as a change.
        minutes.setCurrentItem(25);
        assertEquals(1, minutes.getCurrentItem());
        minutes.setCurrentItem(-1);
        assertEquals(23, minutes.getCurrentItem());
        assertEquals("[0>23, 0>1, 1>23]", events.toString());
    }

    @Test
    public void theCountStaysBetweenOneAndTheMaximum() {
        NumberPickerView picker = new NumberPickerView(RuntimeEnvironment.getApplication());
        picker.setOnNumberChangeListener(num -> events.add("num " + num));
        picker.setmOnClickInputListener(new NumberPickerView.OnClickInputListener() {
            @Override
            public void onWarningForInventory(int inventory) {
                events.add("inventory " + inventory);
            }

            @Override
            public void onWarningMaxInput(int maxValue) {
                events.add("max " + maxValue);
            }

            @Override
            public void onWarningMinInput(int minValue) {
                events.add("min " + minValue);
            }
        });
        // The parts are taken by child index (0 minus, 1 text field, 2 plus), so reordering the
        // picker's children changes what these variables hold.
        View minus = picker.getChildAt(0);
        EditText field = (EditText) picker.getChildAt(1);
        View plus = picker.getChildAt(2);

        // At the starting count of 1, minus only warns min 1; plus raises the count to 2, and once
        // the maximum is 2 a further plus warns max 2.
        minus.performClick();
        plus.performClick();
        picker.setMaxValue(2);
        plus.performClick();
        // Typing 9 above the maximum of 2 leaves the count at 2, and lowering the maximum to 1
        // pulls the count down and logs num 1.
        field.setText("9");
        assertEquals(2, picker.getNumText());

        picker.setMaxValue(1);
        assertEquals(1, picker.getNumText());
        assertEquals("[min 1, num 2, max 2, num 2, max 2, num 1]", events.toString());
    }
}
