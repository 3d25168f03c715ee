/*
 * Callbacks for loading a material, success or coded failure, and for its later exposure, click
 * and close events.
 */
package com.dalletia.operating.listener;

import com.dalletia.operating.material.IMaterial;

public interface IMaterialListener<T extends IMaterial> {

    void onMaterialSuccess(T material);

    void onMaterialFailed(int code, String errorReason);

    void onMaterialExpose(T material);

    void onMaterialClick(T material);

    void onMaterialClose(T material);
}
