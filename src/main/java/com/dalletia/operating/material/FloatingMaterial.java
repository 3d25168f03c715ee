/*
 * Floating material whose show replaces any open dialog with a new FloatingMaterialDialog on the
 * given activity and tells the listener onMaterialClose when that dialog is dismissed.
 * FloatingMaterialManager reads the delayed and showed flags to decide when to show it; release,
 * called directly or on lifecycle destroy, dismisses the dialog.
 */
package com.dalletia.operating.material;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.lifecycle.Lifecycle;

import com.dalletia.operating.listener.IMaterialListener;
import com.dalletia.operating.response.MaterialResult;
import com.dalletia.operating.widget.dialog.FloatingMaterialDialog;

public class FloatingMaterial extends BaseMaterial<MaterialResult> {

    private FloatingMaterialDialog floatingMaterialDialog;
    /**
     * Set at the start of show and never reset, so the manager shows each instance at most once.
     */
    private boolean showed;
    /**
     * Set by the manager once the show delay has passed; this class only stores it.
     */
    private boolean delayed;

    public FloatingMaterial(Lifecycle lifecycle, MaterialResult material, IMaterialListener materialListener) {
        super(lifecycle, material, materialListener);
    }

    @Override
    public MaterialType getMaterialType() {
        return MaterialType.INTERSTITIAL;
    }

    @Override
    public void release() {
        super.release();
        dismissFloatingMaterialDialog();
    }

    public void show(Activity activity) {
        showed = true;
        // An earlier dialog is dismissed and dropped first, so at most one dialog per instance is
        // held; its dismiss listener may report a close before the new one opens.
        dismissFloatingMaterialDialog();
        floatingMaterialDialog = new FloatingMaterialDialog(activity, this);
        floatingMaterialDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (getMaterialListener() != null) {
                    getMaterialListener().onMaterialClose(FloatingMaterial.this);
                }
            }
        });
        floatingMaterialDialog.show();
    }

    public boolean isDelayed() {
        return delayed;
    }

    public void setDelayed(boolean delayed) {
        this.delayed = delayed;
    }

    public FloatingMaterialDialog getFloatingMaterialDialog() {
        return floatingMaterialDialog;
    }

    public boolean isShowed() {
        return showed;
    }

    private void dismissFloatingMaterialDialog() {
        if (floatingMaterialDialog != null) {
            floatingMaterialDialog.dismiss();
            floatingMaterialDialog = null;
        }
    }
}
