/*
 * Checks how the offset and last-position strategies place feed ads among AdMultiItem rows, and
 * how they report render, click and close. Each strategy is built through its Builder, then has
 * its mInformationAdStrategy replaced in an instance initializer by InstantAdStrategy. That class
 * answers every load synchronously, with a fresh ad or a failure depending on adArrives, so the
 * outcome is settled when loadAd returns. The callbacks either insert the ad themselves and log
 * it, or only log render and leave insertion to the strategy. describe() then prints the list,
 * showing each ad row as AD.
 */
package cn.brisafen.adadapter_controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.belrivel.ad.CstInformationLastLoadStrategy;
import cn.belrivel.bean.AdMultiItem;
import cn.brisafen.adadapter_controller.information.BaseInformationAdStrategy;
import cn.brisafen.adadapter_controller.information.position.OffsetInformationAdLoadPositionStrategy;
import cn.brisafen.adadapter_controller.information.position.OnInformationAdLoadCallback;
import cn.brisafen.adadapter_controller.information.position.OnInformationAdLoadEachInsertCallback;

import com.belrivel.adsdk.support.base.IEcokInformationAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Where feed ads go among the items, and what a failed or closed ad does to the list. The ad
 * network is replaced by a strategy that answers at once, with an ad or a failure.
 */
@RunWith(RobolectricTestRunner.class)
public class InformationAdPlacementTest {

    /**
     * Built without setup; it serves only as the Context for views and builders.
     */
    private Activity activity;
    /**
     * Read by InstantAdStrategy on every load; tests clear it to make the next load fail.
     */
    private boolean adArrives = true;
    private final List<String> events = new ArrayList<>();
    /**
     * The each-insert callback inserts into whatever list this field holds, so a test that
     * reassigns it must do so before loading.
     */
    private List<AdMultiItem<String>> data;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).get();
        data = items(0, 10);
    }

    @Test
    public void offsetPutsAnAdAfterEveryOffsetItemsAndGoesOnAfterLoadMore() {
        // As HomeRecommendFragment and the recipe lists join it: the callback inserts each ad.
        OffsetInformationAdLoadPositionStrategy<AdMultiItem<String>> loader = offset(3, -1, eachInsert());

        // With offset 3 and initLastPos -1, each ad goes at the last ad position + offset + 1.
        // That gives -1+3+1 = 3, then 7, then 11, and render is reported once after all three
        // inserts.
        loader.loadAd(data);
        assertEquals("r0 r1 r2 AD r3 r4 r5 AD r6 r7 r8 AD r9", describe(data));
        assertEquals("[insert 3, insert 7, insert 11, render]", events.toString());

        // After five more rows the stride continues from the last ad: 11+3+1 = 15, which falls
        // between r11 and r12.
        data.addAll(items(10, 15));
        events.clear();
        loader.loadAd(data);
        assertEquals("r9 r10 r11 AD r12 r13 r14", describe(data.subList(12, data.size())));
        assertEquals("[insert 15, render]", events.toString());

        // The ad row is a list item of the ad type, and renders its ad view into a row.
        AdMultiItem<String> ad = data.get(3);
        assertEquals(1074, ad.getItemType());
        FrameLayout row = new FrameLayout(activity);
        // renderAdView puts the ad's view into the row as its first child.
        ad.renderAdView(row);
        assertSame(ad.getAdView(), row.getChildAt(0));
    }

    @Test
    public void initLastPosShiftsTheFirstAdAndResetStartsOver() {
        OffsetInformationAdLoadPositionStrategy<AdMultiItem<String>> loader = offset(5, -2, eachInsert());
        data = items(0, 6);
        // Offset 5 with initLastPos -2 places the first ad at -2+5+1 = 4. The next would be 10,
        // beyond the six rows.
        loader.loadAd(data);
        assertEquals("r0 r1 r2 r3 AD r4 r5", describe(data));

        // A refresh gives a new list; without resetConfig the next ad would come after position 4.
        data = items(0, 6);
        loader.resetConfig();
        loader.loadAd(data);
        assertEquals("r0 r1 r2 r3 AD r4 r5", describe(data));
    }

    @Test
    public void withoutAnInsertCallbackTheStrategyInsertsItself() {
        // A plain callback cannot insert, so the strategy puts the ad at index 3 itself and
        // reports only render.
        OffsetInformationAdLoadPositionStrategy<AdMultiItem<String>> loader = offset(3, -1, plain());
        data = items(0, 5);
        loader.loadAd(data);
        assertEquals("r0 r1 r2 AD r3 r4", describe(data));
        assertEquals("[render]", events.toString());
    }

    @Test
    public void aFailedAdKeepsTheItemsRendersAndIsRetriedAtTheSamePlace() {
        OffsetInformationAdLoadPositionStrategy<AdMultiItem<String>> loader = offset(3, -1, eachInsert());
        adArrives = false;
        // A failed load leaves the rows untouched but still reports render. The position does not
        // advance, so the next load places ads at 3, 7 and 11 again.
        loader.loadAd(data);
        assertEquals("r0 r1 r2 r3 r4 r5 r6 r7 r8 r9", describe(data));
        assertEquals("[render]", events.toString());

        adArrives = true;
        events.clear();
        loader.loadAd(data);
        assertEquals("r0 r1 r2 AD r3 r4 r5 AD r6 r7 r8 AD r9", describe(data));
    }

    @Test
    public void aClosedAdLeavesTheListAndItsPositionIsReported() {
        OffsetInformationAdLoadPositionStrategy<AdMultiItem<String>> loader = offset(3, -1, eachInsert());
        loader.loadAd(data);
        events.clear();

        // The strategy removes the closed ad at index 7 itself and reports that index; a click
        // reports the clicked ad's index without changing the list.
        loader.onADClose(data.get(7).getAdView());
        assertEquals("r0 r1 r2 AD r3 r4 r5 r6 r7 r8 AD r9", describe(data));
        loader.onAdClick(data.get(3).getAdView());
        assertEquals("[close 7, click 3]", events.toString());
    }

    @Test
    public void lastLoadStrategyAppendsOrHandsTheAdOverAndAlwaysRenders() {
        data = items(0, 2);
        // With adIndex 2 and a plain callback, the ad is appended after the last row.
        cst(plain()).loadAd(data);
        assertEquals("r0 r1 AD", describe(data));
        assertEquals("[render]", events.toString());

        // CollectionSpecialActivity and CookingStepFragment place the ad themselves.
        events.clear();
        data = items(0, 2);
        // With this callback, the ad is handed to onAdManualInsert and the list is left unchanged.
        cst(new CstInformationLastLoadStrategy.OnCstInformationCallback<AdMultiItem<String>>() {
            @Override
            public void onAdManualInsert(AdMultiItem<String> bean) {
                events.add("manual " + bean.getItemType());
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
        }).loadAd(data);
        assertEquals("r0 r1", describe(data));
        assertEquals("[manual 1074, render]", events.toString());

        events.clear();
        adArrives = false;
        // When the load fails, nothing is appended, but render is still reported.
        cst(plain()).loadAd(data);
        assertEquals("r0 r1", describe(data));
        assertEquals("[render]", events.toString());
    }

    private OffsetInformationAdLoadPositionStrategy<AdMultiItem<String>> offset(int adOffset, int initLastPos,
            OnInformationAdLoadCallback<AdMultiItem<String>> callback) {
        // The Builder sets ad index 0, the given offset, the initial last position and the
        // callback, and it receives the class of an anonymous AdMultiItem subclass.
        OffsetInformationAdLoadPositionStrategy.Builder<AdMultiItem<String>> builder =
                new OffsetInformationAdLoadPositionStrategy.Builder<AdMultiItem<String>>(activity, new AdMultiItem<String>() {
                }.getClass())
                        .setAdIndex(0)
                        .setAdOffset(adOffset)
                        .setInitLastPos(initLastPos)
                        .setOnInformationAdLoadCallback(callback);
        return new OffsetInformationAdLoadPositionStrategy<AdMultiItem<String>>(builder) {
            {
                // The initializer runs after the superclass constructor, so it replaces whatever
                // ad strategy that constructor set. It passes this loader as the result callback.
                mInformationAdStrategy = new InstantAdStrategy(this);
            }
        };
    }

    @SuppressWarnings("unchecked")
    private CstInformationLastLoadStrategy<AdMultiItem<String>> cst(OnInformationAdLoadCallback callback) {
        CstInformationLastLoadStrategy.Builder<AdMultiItem<String>> builder =
                new CstInformationLastLoadStrategy.Builder<AdMultiItem<String>>(activity, new AdMultiItem<String>() {
                }.getClass()).setAdIndex(2);
        builder.setOnInformationAdLoadCallback(callback);
        return new CstInformationLastLoadStrategy<AdMultiItem<String>>(builder) {
            {
                mInformationAdStrategy = new InstantAdStrategy(this);
            }
        };
    }

    private OnInformationAdLoadEachInsertCallback<AdMultiItem<String>> eachInsert() {
        // Each inserted ad is also logged with the index it was inserted at.
        return new OnInformationAdLoadEachInsertCallback<AdMultiItem<String>>() {
            @Override
            public void onAdManualInsert(int position, AdMultiItem<String> bean) {
                data.add(position, bean);
                events.add("insert " + position);
            }

            @Override
            public void onRenderUI() {
                events.add("render");
            }

            @Override
            public void onAdClick(int position) {
                events.add("click " + position);
            }

            @Override
            public void onAdClose(int position) {
                events.add("close " + position);
            }
        };
    }

    private OnInformationAdLoadCallback<AdMultiItem<String>> plain() {
        return new OnInformationAdLoadCallback<AdMultiItem<String>>() {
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
        };
    }

    /**
     * Names the rows r<from> through r<to-1>; the result is empty when from is at least to.
     */
    private static List<AdMultiItem<String>> items(int from, int to) {
        List<String> names = new ArrayList<>();
        for (int i = from; i < to; i++) {
            names.add("r" + i);
        }
        return AdMultiItem.createAdMultiItemList(names);
    }

    private static String describe(List<AdMultiItem<String>> list) {
        List<String> parts = new ArrayList<>();
        for (AdMultiItem<String> item : list) {
            // Ad rows carry no item, so a null item is printed as AD.
            parts.add(item.getItem() == null ? "AD" : item.getItem());
        }
        return String.join(" ", parts);
    }

    /** Answers each load at once: a new ad, or a failure. */
    private class InstantAdStrategy extends BaseInformationAdStrategy<AdMultiItem<String>> {

        @SuppressWarnings({"unchecked", "rawtypes"})
        InstantAdStrategy(OnAdLoadResultCallback<AdMultiItem<String>> callback) {
            // The raw Class cast lets the anonymous subclass's class be passed where the
            // constructor expects one typed to the generic item.
            super(activity, 0, (Class) new AdMultiItem<String>() {
            }.getClass(), callback);
        }

        @Override
        public void loadAd() {
            if (adArrives) {
                // A new View on every successful load, so each ad row holds a distinct view, as
                // the close and click lookups in the tests need.
                final View adView = new View(activity);
                mAdLoadResultCallback.onAdLoadSuccess(createAdBean(new IEcokInformationAd() {
                    @Override
                    public View getAdView() {
                        return adView;
                    }

                    @Override
                    public void render(ViewGroup container) {
                        container.addView(adView);
                    }
                }));
            } else {
                // Reports a failure instead of an ad, and no ad bean is created.
                mAdLoadResultCallback.onAdLoadFailed("no ad");
            }
        }
    }
}
