/*
 * Binds lists whose first row is a heading into RecyclerViews under Robolectric and checks what
 * each row shows. Each test builds beans from JSON with Gson and marks the heading either with
 * setItemType or with the MallAddressEntity type. It lays the list out at a fixed size before
 * reading child views by id. The address and talk tests also click inside rows and read the
 * started Intent from the activity's shadow. The address test then removes a row and rebinds to
 * see the heading change.
 */
package cn.belrivel.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.belrivel.R;
import cn.belrivel.bean.Leaderboard;
import cn.belrivel.bean.MallAddressBean;
import cn.belrivel.bean.MallAddressEntity;
import cn.belrivel.bean.UserCenterTalk;
import cn.belrivel.ui.activities.TalkDetailActivity;
import cn.belrivel.ui.activities.EditMallAddressActivity;

/**
 * Lists whose first row heads the others: the leaderboard's section title, the mall's default
 * address above the other addresses, and a user's talks under the day they were posted.
 */
@RunWith(RobolectricTestRunner.class)
public class SectionedRowsTest {

    @Test
    public void aLeaderboardTitleRowShowsItsTypeAndARankingRowItsTitle() {
        Gson gson = new Gson();
        Leaderboard.Data.RecipeRanking title = gson.fromJson("{\"rankingType\":\"Weekly\",\"rankingTitle\":\"x\"}",
                Leaderboard.Data.RecipeRanking.class);
        // Only the first entry becomes a title row; the second keeps its parsed type and binds as
        // a ranking row.
        title.setItemType(Leaderboard.Data.RecipeRanking.TYPE_TITLE);
        Leaderboard.Data.RecipeRanking ranking = gson.fromJson("{\"rankingType\":\"Weekly\",\"rankingTitle\":\"Top 100\"}",
                Leaderboard.Data.RecipeRanking.class);
        LeaderboardAdapter adapter = new LeaderboardAdapter();
        adapter.setNewData(Arrays.asList(title, ranking));

        // Uses AdAndRecipeRowsTest's layout helper, which returns the list whose rows are read
        // below.
        RecyclerView list = AdAndRecipeRowsTest.layOut(adapter);

        // The title row shows its rankingType "Weekly", not its rankingTitle "x". The ranking row
        // shows its rankingTitle "Top 100".
        assertEquals("Weekly", ((TextView) list.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Top 100", ((TextView) list.getChildAt(1).findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void theDefaultAddressOffersMoreOnlyWithOthersAndEditOpensTheEditorWithTheAddress() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MallAddressBean.DataBean home = new Gson().fromJson("{\"id\":\"1\",\"consigneeName\":\"Wang\",\"city\":\"Hangzhou\"}",
                MallAddressBean.DataBean.class);
        // One bean fills both rows: as the default-address heading (TYPE_TITLE) and as an ordinary
        // row (TYPE_ITEM).
        List<MallAddressEntity> addresses = new ArrayList<>(Arrays.asList(
                new MallAddressEntity(home, MallAddressEntity.TYPE_TITLE),
                new MallAddressEntity(home, MallAddressEntity.TYPE_ITEM)));
        // The adapter binds this list, which the test shrinks later with addresses.remove.
        MallAddressAdapter adapter = new MallAddressAdapter(addresses);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // Measuring and laying out makes the RecyclerView create its rows, so it is repeated after
        // the data change.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);

        View titleRow = list.getChildAt(0);
        assertEquals("Wang", ((TextView) titleRow.findViewById(R.id.tv_name)).getText().toString());
        // While a second address is listed, the heading offers tv_more.
        assertEquals(View.VISIBLE, titleRow.findViewById(R.id.tv_more).getVisibility());
        // The edit icon starts the editor from the plain activity, whose shadow records the
        // Intent.
        titleRow.findViewById(R.id.iv_edit).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditMallAddressActivity.class.getName(), started.getComponent().getClassName());
        // The editor gets the whole address as JSON under "json"; parsing it back gives the city
        // "Hangzhou".
        assertEquals("Hangzhou", new Gson().fromJson(started.getStringExtra("json"), MallAddressBean.DataBean.class).getCity());

        // Leaves only the heading, so after the rebind tv_more is GONE.
        addresses.remove(1);
        adapter.notifyDataSetChanged();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_more).getVisibility());
    }

    @Test
    public void aUsersTalksShowTheirDayOnceAndASharedLinkShowsItsTitle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Gson gson = new Gson();
        List<UserCenterTalk.TalkList> talks = new ArrayList<>();
        // t1 and t2 share the day 03-01 and t3 is 02-27. t2 is a video, and t3 has empty text with
        // an attachment title.
        for (String talk : new String[]{"{id:'t1',displaytime:'03-01',text:'Soup'}",
                "{id:'t2',displaytime:'03-01',text:'Noodles',contentType:'video'}",
                "{id:'t3',displaytime:'02-27',text:'',attachment:{title:'Cake link'}}"}) {
            talks.add(gson.fromJson(talk, UserCenterTalk.TalkList.class));
        }
        // As the user page's talk tab binds it: a tap opens the talk.
        final UserCenterTalkAdapter adapter = new UserCenterTalkAdapter();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(activity));
        // bindToRecyclerView attaches the adapter, so setAdapter is not called here.
        adapter.bindToRecyclerView(list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                // getItem maps the clicked position back to its talk, whose id goes to
                // TalkDetailActivity.start.
                TalkDetailActivity.start(activity, adapter.getItem(position).getId());
            }
        });
        adapter.setNewData(talks);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);

        // t1 opens 03-01 and shows its dot, t2 repeats that day and hides it, and t3 opens 02-27.
        int[] dots = {View.VISIBLE, View.GONE, View.VISIBLE};
        for (int i = 0; i < 3; i++) {
            assertEquals(dots[i], list.getChildAt(i).findViewById(R.id.llTimeDot).getVisibility());
        }
        // ivPlay shows only on t2, whose contentType is 'video'.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.ivPlay).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.ivPlay).getVisibility());
        View link = list.getChildAt(2);
        assertEquals("Cake link", ((TextView) link.findViewById(R.id.tvLinkTitle)).getText().toString());
        // With its text empty, t3's tvTitle shows the attachment title, the same as tvLinkTitle.
        assertEquals("Cake link", ((TextView) link.findViewById(R.id.tvTitle)).getText().toString());

        link.performClick();
        // The row click starts the detail screen with t3's id under EXTRA_TALK_ID.
        assertEquals("t3", shadowOf(activity).getNextStartedActivity().getStringExtra(TalkDetailActivity.EXTRA_TALK_ID));
    }
}
