/*
 * Launches SplashActivity with Robolectric and checks the privacy dialog on the first start.
 * Agreeing stores the agreement through SharedPreferencesUtil and opens SelectInterestActivity,
 * while declining stores nothing and opens the tourist search screen. A second launch in the same
 * test finds the stored agreement, shows no dialog and goes to MainActivity.
 */
package cn.belrivel.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.belrivel.R;
import cn.belrivel.util.SharedPreferencesUtil;

/**
 * The start: the privacy step on the first launch, then the next screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Idles the main looper after setup so any work the splash posted has run before the test
     * looks at dialogs and started activities.
     */
    private SplashActivity launch() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void agreeingSavesTheAgreementAndOpensTheFirstBootScreen() {
        SplashActivity splash = launch();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());

        privacy.findViewById(R.id.tvPrivacyAgree).performClick();
        // Lets the work posted by the agree tap run before the stored flag and the next screen are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(new SharedPreferencesUtil().getProtocolAgree());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SelectInterestActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // A later start finds the agreement and does not ask again; the first boot is over.
        ShadowDialog.reset();
        // The dialog record was reset just before, so a null latest dialog proves this launch
        // showed none.
        SplashActivity again = launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void decliningOpensTheTouristMode() {
        SplashActivity splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPrivacyDisagree).performClick();

        assertFalse(new SharedPreferencesUtil().getProtocolAgree());
        // The tourist screen is named as a string and compared with the started component's class
        // name.
        assertEquals("cn.dalletia.recipe.touristmode.ui.search.TouristRecipeSearchActivity",
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
