/*
 * Builds two recipe-type TalkListItems from Gson-parsed TalkItems and binds them through
 * TalkAdapter in a RecyclerView attached to an activity. One list, `handed`, collects both
 * listener callbacks in the order they arrive. The comment click must therefore give the first
 * entry and the row click the second. The first talk has no contentName and no comments. The
 * second has both, and it is where the comment line and clicks are checked.
 */
package cn.belrivel.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.belrivel.R;
import cn.belrivel.model.CommentPo;
import cn.belrivel.model.TalkItem;
import cn.belrivel.model.TalkItemType;
import cn.belrivel.model.TalkListItem;

/**
 * The talk list: a talk about a recipe shows the recipe's name, each comment shows as a line, and a
 * tap on a comment hands on the comment while a tap on the row hands on the talk's position.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkRowsTest {

    @Test
    public void aCommentTapHandsOnTheCommentAndARowTapTheTalksPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<TalkListItem> items = new ArrayList<>();
        String[] talks = {"{\"username\":\"amy\",\"text\":\"soup\"}",
                "{\"username\":\"bob\",\"text\":\"cake\",\"contentName\":\"Sponge cake\",\"commentPoList\":[{\"username\":\"cy\",\"text\":\"nice\"}]}"};
        for (String talk : talks) {
            TalkListItem item = new TalkListItem();
            // Both rows store the recipe type's ordinal, so the type is not what makes them
            // differ.
            item.setType(TalkItemType.ITEM_TYPE_RECIPE.ordinal());
            item.setTalkItem(new Gson().fromJson(talk, TalkItem.class));
            items.add(item);
        }
        final List<Object> handed = new ArrayList<>();
        // onTalkClick adds an Integer position and onCommentClick adds the CommentPo, so one list
        // checks both values and their order.
        TalkAdapter adapter = new TalkAdapter(activity, items);
        adapter.setListener(new TalkAdapter.Listener() {
            @Override
            public void onTalkClick(View view, int position) {
                handed.add(position);
            }

            @Override
            public void onCommentClick(View view, int position, CommentPo comment) {
                handed.add(comment);
            }
        });
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // Setting the list as content view attaches it to a window before the layout below.
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);

        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        // The first talk has no contentName, so its recipe line is hidden rather than shown empty.
        assertEquals(View.GONE, first.findViewById(R.id.tv_talk_content).getVisibility());
        assertEquals("Sponge cake", ((TextView) second.findViewById(R.id.tv_talk_content)).getText().toString());
        ViewGroup comments = (ViewGroup) second.findViewById(R.id.ll_talk_comments);
        // Each comment becomes one TextView in ll_talk_comments, reading username, a colon and a
        // space, then the text.
        assertEquals("cy: nice", ((TextView) comments.getChildAt(0)).getText().toString());

        comments.getChildAt(0).performClick();
        second.performClick();
        // The comment click came first and handed on the CommentPo object itself; assertSame
        // rejects a copy.
        assertSame(items.get(1).getTalkItem().getCommentPoList().get(0), handed.get(0));
        // The row click handed on adapter position 1, the second talk.
        assertEquals(1, handed.get(1));
    }
}
