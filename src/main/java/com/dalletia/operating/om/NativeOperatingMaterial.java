/*
 * Native counterpart of the base request flow: a successful result becomes a NativeMaterial named
 * after its ad code, which is then passed to the listener.
 */
package com.dalletia.operating.om;

import androidx.lifecycle.Lifecycle;

import com.dalletia.operating.listener.IMaterialListener;
import com.dalletia.operating.material.NativeMaterial;
import com.dalletia.operating.response.MaterialResult;

public class NativeOperatingMaterial extends BaseOperatingMaterial<NativeMaterial>
        implements IOperatingMaterial<NativeMaterial> {

    @Override
    protected void onMaterialSuccess(String adCode, Lifecycle lifecycle, MaterialResult materialResult, IMaterialListener<NativeMaterial> materialListener) {
        if (materialListener != null) {
            // The material is given the same listener it is about to be reported to.
            NativeMaterial nativeMaterial = new NativeMaterial(lifecycle, materialResult, materialListener);
            nativeMaterial.setMaterialName(adCode);
            materialListener.onMaterialSuccess(nativeMaterial);
        }

    }
}
