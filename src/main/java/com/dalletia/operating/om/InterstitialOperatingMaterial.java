/*
 * Interstitial counterpart of the base request flow: on success it wraps the lifecycle, result and
 * listener into an InterstitialMaterial named after the ad code and reports it to the listener.
 */
package com.dalletia.operating.om;

import androidx.lifecycle.Lifecycle;

import com.dalletia.operating.listener.IMaterialListener;
import com.dalletia.operating.material.InterstitialMaterial;
import com.dalletia.operating.response.MaterialResult;

public class InterstitialOperatingMaterial extends BaseOperatingMaterial<InterstitialMaterial>
        implements IOperatingMaterial<InterstitialMaterial> {

    @Override
    protected void onMaterialSuccess(String adCode, Lifecycle lifecycle, MaterialResult materialResult, IMaterialListener<InterstitialMaterial> materialListener) {
        // Construction is skipped entirely when no listener is given, since nothing would receive
        // the material.
        if (materialListener != null) {
            InterstitialMaterial interstitialMaterial = new InterstitialMaterial(lifecycle, materialResult, materialListener);
            interstitialMaterial.setMaterialName(adCode);
            materialListener.onMaterialSuccess(interstitialMaterial);
        }
    }
}
