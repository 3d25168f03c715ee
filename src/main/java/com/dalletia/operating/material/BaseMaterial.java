/*
 * Shared base for materials: holds the loaded result and its listener, sends exposure and click
 * reports through ApiUtil.report at most once each per instance, and ties cleanup to a lifecycle.
 * When a lifecycle is given, its ON_DESTROY unregisters this observer and calls release, which
 * subclasses override to dismiss their views.
 */
package com.dalletia.operating.material;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.dalletia.operating.api.ApiUtil;
import com.dalletia.operating.entity.ReportType;
import com.dalletia.operating.listener.IMaterialListener;
import com.dalletia.operating.response.MaterialResult;

public abstract class BaseMaterial<T extends MaterialResult> implements IMaterial<T>, LifecycleObserver {

    private Lifecycle lifecycle;
    private boolean isExposed;
    private boolean isClicked;
    private final T material;
    private final IMaterialListener materialListener;
    private String materialName;

    public BaseMaterial(Lifecycle lifecycle, T material, IMaterialListener materialListener) {
        this.lifecycle = lifecycle;
        this.material = material;
        this.materialListener = materialListener;
        // With a null lifecycle nothing releases the material automatically; its owner must call
        // release itself.
        if (lifecycle != null) {
            lifecycle.addObserver(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        try {
            if (lifecycle != null) {
                lifecycle.removeObserver(this);
                lifecycle = null;
            }
            // Runs the subclass's release so dialogs are dismissed on destroy; errors are only
            // printed, so the host's destroy handling carries on.
            release();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public int getId() {
        return material.getId();
    }

    @Override
    public T getMaterial() {
        return material;
    }

    @Override
    public IMaterialListener getMaterialListener() {
        return materialListener;
    }

    @Override
    public void exposeReport() {
        // The flag is set before reporting, so repeat exposures of the same instance send nothing,
        // while a new instance with the same id reports again.
        if (!isExposed) {
            isExposed = true;
            ApiUtil.report(ReportType.SHOW, getMaterial().getId());
        }
    }

    @Override
    public void clickReport() {
        // Same one-shot rule as exposure, kept by a separate flag, so a click is reported even if
        // no exposure was.
        if (!isClicked) {
            isClicked = true;
            ApiUtil.report(ReportType.CLICK, getMaterial().getId());
        }
    }

    @Override
    public void release() {
    }

    public String getMaterialName() {
        return materialName;
    }


    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }
}
