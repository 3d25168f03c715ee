/*
 * Builds a FloatingMaterial from a loaded MaterialResult and hands it to the listener;
 * OperatingMaterialFactory creates this class for MaterialType.FLOATING.
 */
package com.dalletia.operating.om;

import androidx.lifecycle.Lifecycle;

import com.dalletia.operating.listener.IMaterialListener;
import com.dalletia.operating.material.FloatingMaterial;
import com.dalletia.operating.response.MaterialResult;

public class FloatingOperatingMaterial extends BaseOperatingMaterial<FloatingMaterial>
        implements IOperatingMaterial<FloatingMaterial> {

    @Override
    protected void onMaterialSuccess(String adCode, Lifecycle lifecycle, MaterialResult materialResult, IMaterialListener<FloatingMaterial> materialListener) {
        // With no listener the material would have nowhere to go, so it is not built at all.
        if (materialListener != null) {
            FloatingMaterial floatingMaterial = new FloatingMaterial(lifecycle, materialResult, materialListener);
            // The ad code becomes the material's name, which lets a listener tell which ad code a
            // material came from.
            floatingMaterial.setMaterialName(adCode);
            materialListener.onMaterialSuccess(floatingMaterial);
        }

    }
}
