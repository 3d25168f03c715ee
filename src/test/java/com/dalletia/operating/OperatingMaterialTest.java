/*
 * These tests cover the operating-material code under Robolectric. Before each test the SDK is set
 * up with app id "test" and a fresh FragmentActivity is created. The tests load an interstitial by
 * name and expect it to fail. They also build interstitial and native materials straight from
 * Gson-parsed MaterialResult JSON and check OperatingMaterialUtil's sizing against the display
 * metrics. The shared listener appends one word per callback to events, so each test compares the
 * exact order of callbacks.
 */
package com.dalletia.operating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.dalletia.operating.listener.SimpleMaterialListener;
import com.dalletia.operating.material.IMaterial;
import com.dalletia.operating.material.InterstitialMaterial;
import com.dalletia.operating.material.MaterialType;
import com.dalletia.operating.material.NativeMaterial;
import com.dalletia.operating.response.MaterialResult;
import com.dalletia.operating.util.OperatingMaterialUtil;
import com.dalletia.operating.web.BaseWebActivity;
import com.dalletia.operating.web.NormalWebActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Operating materials as MainActivity and the home page load and show them.
 */
@RunWith(RobolectricTestRunner.class)
public class OperatingMaterialTest {
    /**
     * The activity supplies the lifecycle that each material is tied to and the context its views
     * and dialog use.
     */
    private FragmentActivity activity;
    /**
     * JUnit creates a new test instance for each test, so every test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    private final SimpleMaterialListener<IMaterial> listener = new SimpleMaterialListener<IMaterial>() {
        @Override
        public void onMaterialSuccess(IMaterial material) {
            events.add("success");
        }

        @Override
        public void onMaterialFailed(int code, String errorReason) {
            events.add("failed");
        }

        @Override
        public void onMaterialExpose(IMaterial material) {
            events.add("expose");
        }

        @Override
        public void onMaterialClick(IMaterial material) {
            events.add("click");
        }

        @Override
        public void onMaterialClose(IMaterial material) {
            events.add("close");
        }
    };

    @Before
    public void setUp() {
        // Runs before every test, ahead of any material being requested.
        OperatingSdk.getInstance().init(RuntimeEnvironment.getApplication(), new OperatingConfig.Builder().appId("test").build());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void openingMaterialThatCannotBeLoadedIsReportedAsFailed() throws InterruptedException {
        // The load is expected to end only in onMaterialFailed; this anonymous listener overrides
        // just success and failure.
        OperatingSdk.getInstance().<InterstitialMaterial>getOperatingMaterial(MaterialType.INTERSTITIAL)
                .getMaterialInfo("opening", activity.getLifecycle(), new SimpleMaterialListener<InterstitialMaterial>() {
                    @Override
                    public void onMaterialSuccess(InterstitialMaterial material) {
                        events.add("success");
                    }

                    @Override
                    public void onMaterialFailed(int code, String errorReason) {
                        events.add("failed");
                    }
                });
        // Up to 300 rounds of 50 ms (15 s), idling the main looper each time so that a posted
        // callback can run.
        for (int i = 0; i < 300 && events.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The exact list also proves that success was never reported alongside the failure.
        assertEquals(List.of("failed"), events);
    }

    @Test
    public void interstitialShowsExposesAndOpensItsLinkOnClick() {
        // Built straight from a parsed result, so no loading is involved; skipType "web" with
        // skipLinks should open that page in the web activity.
        InterstitialMaterial material = new InterstitialMaterial(activity.getLifecycle(),
                result("{\"id\":7,\"skipType\":\"web\",\"skipLinks\":\"http://page.example/a\"}"), listener);
        material.show(activity);
        // The dialog that show() just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.materialImageView).performClick();
        // Runs any work the click posted, such as the dismissal and the activity start, before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The expected order is exposure on show, then the click, then close as the dialog goes
        // away.
        assertEquals(List.of("expose", "click", "close"), events);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(NormalWebActivity.class.getName(), next.getComponent().getClassName());
        // The link arrives unchanged under BaseWebActivity.WEB_URL.
        assertEquals("http://page.example/a", next.getStringExtra(BaseWebActivity.WEB_URL));
    }

    @Test
    public void closingANativeMaterialHidesItsViewWithoutAClick() {
        ImageView imageView = new ImageView(activity);
        View closeView = new View(activity);
        NativeMaterial material = new NativeMaterial(activity.getLifecycle(), result("{\"id\":8}"), listener);
        // The second view is passed as null, so rendering must cope without it.
        material.render(imageView, null, closeView);
        closeView.performClick();
        assertEquals(View.GONE, imageView.getVisibility());
        // Closing reports only exposure and close, with no click.
        assertEquals(List.of("expose", "close"), events);
    }

    @Test
    public void materialSizeFollowsItsScreenShareAndAspect() {
        // Sizes come from the shorter screen side, so they are the same in portrait and landscape.
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int minSide = Math.min(dm.widthPixels, dm.heightPixels);
        ImageView view = new ImageView(activity);
        // The view needs layout params before the call, and the 1×1 start shows that they get
        // overwritten.
        view.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
        // Worked example, if minSide were 320: a share of 50 gives a width of 160, and a
        // width-to-height ratio of 200 (2:1) gives a height of 80, which is minSide / 4.
        OperatingMaterialUtil.changSizeWithMaterial(view, result("{\"screenWidthProportion\":50,\"wideHighProportion\":200}"));
        assertEquals(minSide / 2, view.getLayoutParams().width);
        assertEquals(minSide / 4, view.getLayoutParams().height);
        // Missing proportions mean the full short side, square.
        OperatingMaterialUtil.changSizeWithMaterial(view, result("{}"));
        assertEquals(minSide, view.getLayoutParams().width);
        assertEquals(minSide, view.getLayoutParams().height);
    }

    /**
     * Tests give only the JSON fields they care about; Gson leaves the rest at their defaults.
     */
    private static MaterialResult result(String json) {
        return new Gson().fromJson(json, MaterialResult.class);
    }
}
