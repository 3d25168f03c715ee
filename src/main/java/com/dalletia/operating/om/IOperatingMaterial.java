package com.dalletia.operating.om;

import androidx.lifecycle.Lifecycle;

import com.dalletia.operating.listener.IMaterialListener;
import com.dalletia.operating.material.IMaterial;

/**
 * Loads the material placed under adCode and hands it to the listener as a material of type T.
 */
public interface IOperatingMaterial<T extends IMaterial> {

    void getMaterialInfo(String adCode, Lifecycle lifecycle, IMaterialListener<T> materialListener);
}
