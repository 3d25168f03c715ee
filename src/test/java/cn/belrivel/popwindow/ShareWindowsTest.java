/*
 * Drives the share popups of a recipe and of a goods item on a bare BelrivelActivity, whose only
 * content is a FrameLayout carrying the id the popup anchors to. Each test taps one target in the
 * popup's content view and reads the result through Robolectric shadows: the next started
 * activity, the popup's showing state or the latest toast. The recipe test uses
 * RecipeShareAndCollect and its mPopupWindow field directly. The goods tests build a
 * ShareCommodity and find its popup through the application shadow's latest popup window.
 */
package cn.belrivel.popwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.belrivel.R;
import cn.belrivel.bean.CommodityPo;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.ui.BelrivelActivity;
import cn.belrivel.ui.qq.QqSsoActivity;
import cn.belrivel.ui.sina.OAuthActivity;
import cn.belrivel.ui.sina.WBShareActivity;
import cn.belrivel.util.SharedPreferencesUtil;

/**
 * The share windows of a recipe and of a goods item, anchored as their screens anchor them.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareWindowsTest {

    /**
     * Builds and resumes the activity, then replaces its content with one FrameLayout whose id is
     * the one the share class is given as anchor, so the popup has a view to attach to.
     */
    private static BelrivelActivity screenWith(int anchorId) {
        BelrivelActivity activity = Robolectric.buildActivity(BelrivelActivity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        content.setId(anchorId);
        activity.setContentView(content);
        return activity;
    }

    /** Opens the share window of goods 9, 砂锅, which has no pictures. */
    private static android.widget.PopupWindow goodsShareWindow(BelrivelActivity activity) {
        CommodityPo goods = new CommodityPo();
        goods.setId("9");
        goods.setTitle("砂锅");
        goods.setUrl("https://shop.example/9");
        ShareCommodity share = new ShareCommodity(activity, goods, R.id.share_image);
        share.showShareWindow();
        // ShareCommodity's window is not reachable from the test, so it is taken as the most
        // recent popup the application shadow recorded.
        return shadowOf(activity.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void aRecipeGoesToTheSignInOfAServiceNotYetLinkedOrToTheSystemShare() {
        // The recipe window anchors to R.id.player, so the screen is built with that id.
        BelrivelActivity activity = screenWith(R.id.player);
        ContentBean recipe = new ContentBean();
        recipe.setName("红烧肉");
        recipe.setUrl("https://recipes.example/r/5");
        RecipeShareAndCollect share = new RecipeShareAndCollect(activity);
        share.showTopWindow(R.layout.popwindows_share, recipe, "5", R.id.player, false);
        View window = share.mPopupWindow.getContentView();

        // With no stored QQ or Sina sign-in, each service target starts its sign-in screen; the QQ
        // one carries isBonding set to true.
        window.findViewById(R.id.qq_chat).performClick();
        Intent qq = shadowOf(activity).getNextStartedActivity();
        assertEquals(QqSsoActivity.class.getName(), qq.getComponent().getClassName());
        assertTrue(qq.getBooleanExtra("isBonding", false));
        window.findViewById(R.id.xinlang).performClick();
        assertEquals(OAuthActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Starting a sign-in leaves the share window open, so the user can come back to it.
        assertTrue(share.mPopupWindow.isShowing());

        // "More" closes the window and starts a chooser, whose wrapped EXTRA_INTENT carries the
        // recipe name joined to its URL in the shared text.
        window.findViewById(R.id.more).performClick();
        assertFalse(share.mPopupWindow.isShowing());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("红烧肉的详细做法：https://recipes.example/r/5", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sharingGoodsToWeChatWithoutWeChatSaysSo() {
        BelrivelActivity activity = screenWith(R.id.share_image);
        android.widget.PopupWindow window = goodsShareWindow(activity);
        assertTrue(window.isShowing());
        window.getContentView().findViewById(R.id.weixin).performClick();
        // The dismissal and the toast are posted to the main looper, so it is drained before
        // either is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(window.isShowing());
        assertEquals("您的手机未安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goodsWithoutPicturesGoToTheWeiboShareWithNoImage() {
        BelrivelActivity activity = screenWith(R.id.share_image);
        // A Sina token valid for one more hour (3600000 ms from now) makes the service count as
        // linked, so the Weibo target skips OAuthActivity and opens the share screen.
        new SharedPreferencesUtil().saveSinaToken(activity, "t", "u", System.currentTimeMillis() + 3600000);
        android.widget.PopupWindow window = goodsShareWindow(activity);
        window.getContentView().findViewById(R.id.xinlang).performClick();
        Intent weibo = shadowOf(activity).getNextStartedActivity();
        assertEquals(WBShareActivity.class.getName(), weibo.getComponent().getClassName());
        assertEquals("砂锅", weibo.getStringExtra("title"));
        // The goods item has no pictures, so no image extra is set.
        assertNull(weibo.getStringExtra("image"));
    }
}
