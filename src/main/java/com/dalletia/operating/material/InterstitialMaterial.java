/*
 * Interstitial material that, on show, dismisses any dialog it already opened, opens a new
 * InterstitialMaterialDialog on the given activity and tells the listener onMaterialClose when
 * that dialog is dismissed. Unlike the floating kind it keeps no shown or delay state, so each
 * show call opens a dialog again. release, called directly or through lifecycle destroy, dismisses
 * the dialog.
 */
package com.dalletia.operating.material;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.lifecycle.Lifecycle;

import com.dalletia.operating.listener.IMaterialListener;
import com.dalletia.operating.response.MaterialResult;
import com.dalletia.operating.widget.dialog.InterstitialMaterialDialog;

public class InterstitialMaterial extends BaseMaterial<MaterialResult> {

    private InterstitialMaterialDialog interstitialMaterialDialog;

    public InterstitialMaterial(Lifecycle lifecycle, MaterialResult material, IMaterialListener materialListener) {
        super(lifecycle, material, materialListener);
    }

    @Override
    public MaterialType getMaterialType() {
        return MaterialType.INTERSTITIAL;
    }

    @Override
    public void release() {
        super.release();
        dismissInterstitialMaterialDialog();
    }

    public void show(Activity activity) {
        // Only one dialog per instance stays open: the old one is dismissed and dropped before the
        // new one is built.
        dismissInterstitialMaterialDialog();
        interstitialMaterialDialog = new InterstitialMaterialDialog(activity, this);
        interstitialMaterialDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (getMaterialListener() != null) {
                    getMaterialListener().onMaterialClose(InterstitialMaterial.this);
                }
            }
        });
        interstitialMaterialDialog.show();
    }

    private void dismissInterstitialMaterialDialog() {
        if (interstitialMaterialDialog != null) {
            interstitialMaterialDialog.dismiss();
            interstitialMaterialDialog = null;
        }
    }
}
