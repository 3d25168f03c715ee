/*
 * Checks the letter index of the contact picker in two parts. First, a SideBar laid out 30 by 270
 * pixels is driven with synthetic touches at chosen heights, and the letters its listener reports
 * and the hint TextView it controls are recorded. Then CharacterParser's pinyin conversion and
 * PinyinComparator's ordering of sort letters are checked.
 */
package cn.belrivel.widget;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.belrivel.bean.AtPersonBean;
import cn.belrivel.view.SideBar;

/**
 * The @-contact list's index: names sorted by their pinyin letter, and the side bar's letter under
 * the finger.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactIndexTest {

    @Test
    public void theSideBarPicksTheLetterUnderTheFinger() {
        SideBar sideBar = new SideBar(RuntimeEnvironment.getApplication());
        // The fixed height is what maps y to a letter; the assertions show 5 and 8 both landing on
        // A, 255 on Z and 269 on #.
        sideBar.layout(0, 0, 30, 270);
        TextView hint = new TextView(RuntimeEnvironment.getApplication());
        sideBar.setTextView(hint);
        final List<String> letters = new ArrayList<>();
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                letters.add(s);
            }
        });

        touch(sideBar, MotionEvent.ACTION_DOWN, 5);
        // A move that stays on the letter already touched reports nothing, which is why A appears
        // once in the recorded list.
        touch(sideBar, MotionEvent.ACTION_MOVE, 8);
        touch(sideBar, MotionEvent.ACTION_MOVE, 255);
        assertEquals("Z", hint.getText().toString());
        assertEquals(View.VISIBLE, hint.getVisibility());
        touch(sideBar, MotionEvent.ACTION_MOVE, 269);
        // Lifting the finger reports no letter and hides the hint as INVISIBLE, not GONE; the move
        // to 269 had already reported #.
        touch(sideBar, MotionEvent.ACTION_UP, 269);

        assertEquals(Arrays.asList("A", "Z", "#"), letters);
        assertEquals(View.INVISIBLE, hint.getVisibility());
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // x is fixed at 10, inside the 30-pixel width, so only y decides the letter.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
    }

    @Test
    public void namesSortByPinyinWithRecentContactsFirst() {
        CharacterParser parser = CharacterParser.getInstance();
        assertEquals("zhangsan", parser.getSelling("张三"));
        // Non-Chinese characters pass through unchanged while each Chinese character becomes its
        // pinyin, as the mixed name shows.
        assertEquals("A1ni", parser.getSelling("A1妮"));

        List<AtPersonBean.ContactListBean> contacts = new ArrayList<>();
        for (String letters : new String[]{"#", "Z", "%", "B", "A"}) {
            AtPersonBean.ContactListBean bean = new AtPersonBean.ContactListBean();
            bean.setSortLetters(letters);
            contacts.add(bean);
        }
        Collections.sort(contacts, new PinyinComparator());
        List<String> order = new ArrayList<>();
        for (AtPersonBean.ContactListBean bean : contacts) {
            order.add(bean.getSortLetters());
        }
        // % sorts before A, the letters follow in order, and # sorts after every letter rather
        // than among the symbols.
        assertEquals(Arrays.asList("%", "A", "B", "Z", "#"), order);
    }
}
