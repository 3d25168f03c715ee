/*
 * Implements every material callback with an empty body, so a caller can subclass it and override
 * only the events it needs, as the floating manager does with success.
 */
package com.dalletia.operating.listener;

import com.dalletia.operating.material.IMaterial;

public class SimpleMaterialListener<T extends IMaterial> implements IMaterialListener<T> {

    @Override
    public void onMaterialSuccess(T material) {

    }

    @Override
    public void onMaterialFailed(int code, String errorReason) {

    }

    @Override
    public void onMaterialExpose(T material) {

    }

    @Override
    public void onMaterialClick(T material) {

    }

    @Override
    public void onMaterialClose(T material) {

    }
}
