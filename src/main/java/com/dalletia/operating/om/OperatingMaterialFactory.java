/*
 * Maps a MaterialType to a new operating-material instance, creating a fresh object on every call.
 */
package com.dalletia.operating.om;

import com.dalletia.operating.material.IMaterial;
import com.dalletia.operating.material.MaterialType;

public class OperatingMaterialFactory {

    private OperatingMaterialFactory() {
    }

    /**
     * The unchecked casts let the caller choose T, so the caller must pair the type with its
     * material class, e.g. INTERSTITIAL with InterstitialMaterial.
     */
    public static <T extends IMaterial> IOperatingMaterial<T> getOperatingMaterial(MaterialType materialType) {
        if (MaterialType.INTERSTITIAL == materialType) {
            return (IOperatingMaterial<T>) new InterstitialOperatingMaterial();
        } else if (MaterialType.NATIVE == materialType) {
            return (IOperatingMaterial<T>) new NativeOperatingMaterial();
        } else if (MaterialType.FLOATING == materialType) {
            return (IOperatingMaterial<T>) new FloatingOperatingMaterial();
        }
        // Any other type, including null, yields null, so callers must check the result.
        return null;
    }

}
