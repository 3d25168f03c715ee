/*
 * Checks how AdManger.getBannerAd picks a banner controller from two inputs: the platform id in
 * the shared default AdConfig and the slot index. The callback set in banner appends each load
 * result to events, and the test reads that list right after loadAd returns. tearDown puts the
 * platform id back to "gdt" because the test changes a config that other tests also read.
 */
package com.belrivel.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import cn.brisafen.adadapter_controller.banner.BaseBannerAdStrategy;
import cn.brisafen.adadapter_controller.support.AdManger;

import com.belrivel.adsdk.support.entity.AdConfig;
import com.qq.e.ads.banner2.UnifiedBannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Which ad platform a slot loads from.
 */
@RunWith(RobolectricTestRunner.class)
public class AdPlatformTest {

    private Activity activity;
    /**
     * Holds "success" or "failed" for each load in call order; JUnit makes a new instance for
     * every test, so the list starts empty each time.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        AdConfig.getDefault().setPlatformId("gdt");
    }

    @Test
    public void aBannerLoadsFromTheConfiguredPlatformOrFailsAtOnce() {
        // GDT puts its banner view into the slot's container as the load starts.
        FrameLayout container = new FrameLayout(activity);
        // Under "gdt", slot 1 has a controller that adds its view to the container as soon as
        // loading starts, before any network answer.
        banner(container, 1).loadAd();
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof UnifiedBannerView);

        // A platform with no banner controller fails before anything is added.
        AdConfig.getDefault().setPlatformId("adSuyi");
        container = new FrameLayout(activity);
        // The failure is reported synchronously, so events already holds it when loadAd returns
        // and the container is still empty.
        banner(container, 1).loadAd();
        assertEquals(0, container.getChildCount());
        assertEquals("[failed]", events.toString());

        // So does a slot index with no code position.
        AdConfig.getDefault().setPlatformId("gdt");
        // Clearing events makes the next check see only this load's result; the container from the
        // failing case is reused, still empty.
        events.clear();
        banner(container, 99).loadAd();
        assertEquals("[failed]", events.toString());
    }

    private BaseBannerAdStrategy banner(FrameLayout container, int adIndex) {
        // The strategy comes back without a callback, so the callback must be attached before
        // loadAd or failures would go unrecorded.
        BaseBannerAdStrategy strategy = AdManger.getBannerAd(activity, container, adIndex);
        strategy.setAdLoadResultCallback(new BaseBannerAdStrategy.OnAdLoadResultCallback() {
            @Override
            public void onAdLoadSuccess() {
                events.add("success");
            }

            @Override
            public void onAdLoadFailed(String errorMsg) {
                events.add("failed");
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onAdClose() {
            }
        });
        return strategy;
    }
}
