/*
 * Checks what the ad helpers do under Robolectric when no ad comes back: a banner whose load
 * fails, a feed loader, a reward helper behind a loading dialog, and an interstitial helper with a
 * daily cap kept in shared preferences. Each test builds a helper on a freshly set-up
 * FragmentActivity and runs queued main-looper work with idle() so posted callbacks fire. Then it
 * checks views, dialogs, toasts or the stored count. Callbacks append tags to one events list,
 * whose toString form records both order and count.
 */
package cn.belrivel.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import cn.belrivel.base.BaseFragment;
import cn.belrivel.bean.AdMultiItem;
import cn.belrivel.manager.BelrivelUserManager;
import cn.belrivel.util.SPUtil;
import cn.brisafen.adadapter_controller.banner.BaseBannerAdStrategy;
import cn.brisafen.adadapter_controller.banner.SDKBannerAdStrategy;
import cn.brisafen.adadapter_controller.information.position.OffsetInformationAdLoadPositionStrategy;
import cn.brisafen.adadapter_controller.information.position.OnInformationAdLoadEachInsertCallback;
import cn.brisafen.adadapter_controller.support.AdManger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What the app does when the ad networks (stand-ins here) have no ad to show.
 */
@RunWith(RobolectricTestRunner.class)
public class AdFailureTest {

    /**
     * Rebuilt in setUp for every test, so no fragments or lifecycle state carry over from an
     * earlier test.
     */
    private FragmentActivity activity;
    /**
     * JUnit 4 creates a new test instance per method, so this list starts empty in each test;
     * asserting "[close]" or "[render]" checks which callbacks ran and how often.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The reward test turns ads off on the shared singleton, so the switch is restored here to
        // keep later tests from running with ads disabled, even when that test fails midway.
        BelrivelUserManager.getInstance().setAdSwitch(true);
    }

    @Test
    public void aBannerThatFailsOrClosesHidesItsContainer() {
        final FrameLayout container = new FrameLayout(activity);
        BaseBannerAdStrategy banner = AdManger.getBannerAd(activity, container, 1);
        // The failure hook hides the container itself, so the check below proves this callback is
        // what runs when the load yields no ad.
        banner.setAdLoadResultCallback(new BaseBannerAdStrategy.OnAdLoadResultCallback() {
            @Override
            public void onAdLoadSuccess() {
            }

            @Override
            public void onAdLoadFailed(String errorMsg) {
                // As NewSearchActivity does.
                container.setVisibility(View.GONE);
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onAdClose() {
                events.add("close");
            }
        });
        banner.loadAd();
        // The load result is delivered through the main looper, so the GONE check only holds after
        // idle() has run the queued work.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, container.getVisibility());

        // Showing the container again isolates the close path, since only onADClosed can hide it
        // now; the cast throws ClassCastException if getBannerAd returned a different strategy.
        container.setVisibility(View.VISIBLE);
        ((SDKBannerAdStrategy) banner).onADClosed();
        // Closing must both hide the container and call onAdClose exactly once.
        assertEquals(View.GONE, container.getVisibility());
        assertEquals("[close]", events.toString());
    }

    @Test
    public void aFeedWithNoAdKeepsItsItemsAndStillRenders() {
        // Five plain items wrapped as feed entries; an inserted ad would make the list six long.
        List<AdMultiItem<String>> data = AdMultiItem.createAdMultiItemList(Arrays.asList("a", "b", "c", "d", "e"));
        // The anonymous AdMultiItem subclass only supplies a Class object to the builder; an
        // index, an offset and a start position are set, but with no ad returned nothing should be
        // inserted.
        OffsetInformationAdLoadPositionStrategy<AdMultiItem<String>> loader =
                new OffsetInformationAdLoadPositionStrategy.Builder<AdMultiItem<String>>(activity, new AdMultiItem<String>() {
                }.getClass())
                        .setAdIndex(3)
                        .setAdOffset(3)
                        .setInitLastPos(-1)
                        .setOnInformationAdLoadCallback(new OnInformationAdLoadEachInsertCallback<AdMultiItem<String>>() {
                            @Override
                            public void onAdManualInsert(int position, AdMultiItem<String> bean) {
                                events.add("insert");
                            }

                            @Override
                            public void onRenderUI() {
                                events.add("render");
                            }

                            @Override
                            public void onAdClick(int position) {
                            }

                            @Override
                            public void onAdClose(int position) {
                            }
                        })
                        .build();
        loader.loadAd(data);
        shadowOf(Looper.getMainLooper()).idle();
        // After the failed load the list still holds its 5 items and only onRenderUI fired, so the
        // page draws its content without any onAdManualInsert.
        assertEquals(5, data.size());
        assertEquals("[render]", events.toString());
    }

    @Test
    public void aRewardThatFailsToastsAndKeepsTheMask() {
        HostFragment host = new HostFragment();
        // commitNow attaches the fragment synchronously, so the helper has an attached host before
        // loadAd is called.
        activity.getSupportFragmentManager().beginTransaction().add(host, "host").commitNow();
        MaskRewordAdHelper helper = new MaskRewordAdHelper(host, () -> events.add("finish"));
        helper.loadAd("pos");
        // The loading dialog is already up when loadAd returns, before any looper work runs.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        // Once the queued work runs, the dialog is dismissed, a failure toast is shown and finish
        // has not been called, so the mask stays on.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("获取激励视频广告失败"));
        assertEquals("[]", events.toString());

        // Without ads (a member, or the switch off) the mask is lifted at once.
        BelrivelUserManager.getInstance().setAdSwitch(false);
        // With the switch off, finish runs synchronously: no idle() is needed before the check,
        // and this fragment is never even attached.
        new MaskRewordAdHelper(new HostFragment(), () -> events.add("finish")).loadAd("pos");
        assertEquals("[finish]", events.toString());
    }

    @Test
    public void interstitialLoadsCountAgainstTheDailyCapEvenWhenTheyFail() {
        // A cap of 2 under a key used only by this test.
        InterstitialAdHelper helper = new InterstitialAdHelper.Builder()
                .activity(activity).lifecycle(activity.getLifecycle()).spKey("daily_test").maxNum(2).build();
        helper.loadInterstitialAd();
        helper.loadInterstitialAd();
        helper.loadInterstitialAd();
        // Three calls leave the count at 2: each failed load still counts, and the third call does
        // not raise the count past the cap.
        assertEquals(2, stored().getNum());

        // A count from an earlier day starts over.
        SPUtil.putString("daily_test", "{\"date\":\"19991231\",\"num\":2}");
        // This helper is built without maxNum, and the stored past-day record at 2 is reset, so
        // one call gives a count of 1 stamped with today's date string.
        new InterstitialAdHelper.Builder()
                .activity(activity).lifecycle(activity.getLifecycle()).spKey("daily_test").build()
                .loadInterstitialAd();
        assertEquals(1, stored().getNum());
        assertEquals(InterstitialAdHelper.DailyNum.getTodayStr(), stored().getDate());
    }

    /**
     * Parses the helper's JSON record straight from preferences with Gson, so the checks see
     * exactly what the helper stored.
     */
    private static InterstitialAdHelper.DailyNum stored() {
        return new com.google.gson.Gson().fromJson(SPUtil.getString("daily_test"), InterstitialAdHelper.DailyNum.class);
    }

    /**
     * A minimal concrete BaseFragment, with a framework list-item layout and empty init hooks,
     * that hosts the reward helper without any app screen; it is public and static so the fragment
     * manager can instantiate it.
     */
    public static class HostFragment extends BaseFragment {
        @Override
        protected int contentView() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void initView(Bundle savedInstanceState) {
        }

        @Override
        protected void initListener() {
        }

        @Override
        protected void initData() {
        }
    }
}
