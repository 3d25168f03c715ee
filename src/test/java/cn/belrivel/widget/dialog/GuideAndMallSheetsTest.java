package cn.belrivel.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static cn.belrivel.ui.activities.ScreenTestSupport.idle;
import static cn.belrivel.ui.activities.ScreenTestSupport.waitForToast;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import android.os.Looper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.belrivel.R;

/**
 * The collecting guide, the album picker and the mall's sheets, opened from an activity as the
 * collection and mall screens open them; no server answers.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideAndMallSheetsTest {

    private FragmentActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void theCollectingGuideShowsOnTheThirdOpenOnlyAndAdviceWithoutAnAnswerFails() throws Exception {
        CollectionRecipeDialog guide = new CollectionRecipeDialog(activity);
        for (int open = 1; open <= 2; open++) {
            guide.show();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertFalse(guide.isShowing());
        }
        guide.show();
        assertFalse(guide.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(guide.isShowing());

        guide.findViewById(R.id.tv_my_advise).performClick();
        assertFalse(guide.isShowing());
        waitForToast("获取数据失败");
        guide.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(guide.isShowing());
    }

    @Test
    public void withNoAlbumLoadedTheRecipeIsNotCollected() {
        RecipeAlbumDialog albums = new RecipeAlbumDialog(activity);
        albums.show("5");
        albums.findViewById(R.id.tvCollection).performClick();
        assertEquals(activity.getString(R.string.toast_selected_avaiable_album), ShadowToast.getTextOfLatestToast());
        assertTrue(albums.isShowing());
        albums.findViewById(R.id.ivCancel).performClick();
        assertFalse(albums.isShowing());
    }

    @Test
    public void theMallSheetsShowTheirTextAndOnlyTheirCloseButtonsCloseThem() {
        MallGoodsDialog goods = new MallGoodsDialog(activity);
        goods.setContent("运费说明", "满99包邮");
        goods.show();
        assertEquals("满99包邮", ((TextView) goods.findViewById(R.id.tv_content)).getText().toString());
        goods.findViewById(R.id.tv_finish).performClick();

        List<String> confirmed = new ArrayList<>();
        MallOrderCoinPayDialog coins = new MallOrderCoinPayDialog(activity);
        coins.setContent("30", "100");
        coins.setOnConfrimClickListener(() -> confirmed.add("pay"));
        coins.show();
        assertEquals("（余额100）", ((TextView) coins.findViewById(R.id.tv_coinplus)).getText().toString());
        coins.findViewById(R.id.ll_confirm).performClick();
        assertTrue(coins.isShowing());
        assertEquals(1, confirmed.size());
        coins.findViewById(R.id.iv_close).performClick();

        MallOrderExpressInfoDialog express = new MallOrderExpressInfoDialog(activity, "SF100");
        express.show();
        express.findViewById(R.id.tv_copy).performClick();
        express.findViewById(R.id.tv_finish).performClick();

        AddBasketHintDialog basket = new AddBasketHintDialog(activity);
        basket.show();
        basket.findViewById(R.id.tv_first_basket_know).performClick();
        idle();
        for (Dialog sheet : new Dialog[] {goods, coins, express, basket}) {
            assertFalse(sheet.isShowing());
        }
    }
}
