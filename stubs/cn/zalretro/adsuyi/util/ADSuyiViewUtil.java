// Working replacement for the ADSuyi ad SDK's view helper (cn.zalretro.adsuyi, not served):
// moves an ad view into its container.
package cn.zalretro.adsuyi.util;

import android.view.View;
import android.view.ViewGroup;

public class ADSuyiViewUtil {
    private ADSuyiViewUtil() {
    }

    /** Takes the ad view out of its old parent and makes it the container's only child. */
    public static void addAdViewToAdContainer(ViewGroup adContainer, View adView) {
        if (adView.getParent() == adContainer) {
            return;
        }
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adContainer.removeAllViews();
        adContainer.addView(adView);
    }
}
