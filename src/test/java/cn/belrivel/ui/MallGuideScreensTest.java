package cn.belrivel.ui;

import static cn.belrivel.ui.activities.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.belrivel.R;

/**
 * The older mall guide: the commodity home, a guide special, a commodity's page and its comment
 * form, opened with the extras their callers put in; no server answers.
 */
@RunWith(RobolectricTestRunner.class)
public class MallGuideScreensTest {

    @Test
    public void commodityHomeStopsLoadingWithAnEmptyListWhenNoAnswerComes() throws InterruptedException {
        // As MainTab's tab opens it.
        HomeConfigIndex home = Robolectric.buildActivity(HomeConfigIndex.class, new Intent()).setup().get();
        Context app = RuntimeEnvironment.getApplication();
        waitUntil(() -> app.getSharedPreferences("xlistview_refresh_time", Context.MODE_PRIVATE).contains("index"));
        ListView list = home.findViewById(R.id.refreshable_view);
        assertEquals(0, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void guideSpecialShowsTheEditorsHeaderAndItsBackCloses() {
        // The extras HomeConfigIndex's carousel puts in.
        Intent intent = new Intent().putExtra("id", "s1").putExtra("commoditycount", "12件")
                .putExtra("editorname", "Lin").putExtra("profile", "Pots for winter")
                .putExtra("title", "Winter pots").putExtra("imageid", "i1").putExtra("editorimageid", "e1");
        GuideCommodityActivity guide = Robolectric.buildActivity(GuideCommodityActivity.class, intent).setup().get();
        assertEquals("Winter pots", text(guide.findViewById(R.id.title)));
        assertEquals("12件", text(guide.findViewById(R.id.description)));
        assertEquals("Pots for winter", text(guide.findViewById(R.id.profile)));
        assertEquals("Lin", text(guide.findViewById(R.id.userName)));
        guide.findViewById(R.id.backlayout).performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void commodityPageWithoutAnAnswerRefusesToBuyAndSendsCommentsToTheLogin() {
        // As HomeConfigIndex, GuideCommodityActivity and NewFavorites open it: the commodity id.
        AmbryDetailActivity detail = Robolectric.buildActivity(AmbryDetailActivity.class,
                new Intent().putExtra("id", "c7")).setup().get();
        detail.findViewById(R.id.buyLayout).performClick();
        assertEquals("网络连接有误", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.commentLayout).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void commentFormRefusesBlankTextAndDarkensItsLabelsOnTyping() {
        AmbryCommentActivity comment = Robolectric.buildActivity(AmbryCommentActivity.class,
                new Intent().putExtra("commodityid", "c7")).setup().get();
        EditText text = comment.findViewById(R.id.comment);
        text.setText("  ");
        assertEquals(comment.getResources().getColor(R.color.f333333),
                ((TextView) comment.findViewById(R.id.submit)).getCurrentTextColor());
        comment.findViewById(R.id.fabu).performClick();
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());

        comment.findViewById(R.id.backlayout).performClick();
        assertTrue(comment.isFinishing());
    }

    private static String text(android.view.View view) {
        return ((TextView) view).getText().toString();
    }
}
