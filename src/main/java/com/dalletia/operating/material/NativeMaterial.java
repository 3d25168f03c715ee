/*
 * Native material the host lays out itself: render loads the image through the configured
 * ImageLoader, passes itself to OperatingMaterialUtil.expose, and wires click and close handling
 * onto the host's views. It opens no dialog, so release does nothing beyond the base.
 */
package com.dalletia.operating.material;

import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;

import com.dalletia.operating.OperatingConfig;
import com.dalletia.operating.OperatingSdk;
import com.dalletia.operating.listener.IMaterialListener;
import com.dalletia.operating.response.MaterialResult;
import com.dalletia.operating.util.OperatingMaterialUtil;

public class NativeMaterial extends BaseMaterial<MaterialResult> {

    public NativeMaterial(Lifecycle lifecycle, MaterialResult material, IMaterialListener materialListener) {
        super(lifecycle, material, materialListener);
    }

    @Override
    public MaterialType getMaterialType() {
        return MaterialType.NATIVE;
    }

    public void render(ImageView imageView) {
        render(imageView, null);
    }

    public void render(ImageView imageView, View clickView) {
        render(imageView, clickView, null);
    }

    public void render(ImageView imageView, View clickView, View closeView) {
        OperatingConfig config = OperatingSdk.getInstance().getConfig();
        // Without a config or loader the image is not loaded, but exposure and click wiring still
        // happen.
        if (config != null && config.getImageLoader() != null) {
            config.getImageLoader().loadImage(imageView, getMaterialName(), getMaterial().getImageLink());
        }
        OperatingMaterialUtil.expose(this);
        // With no separate click target, the image itself takes the clicks.
        if (clickView == null) {
            clickView = imageView;
        }
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OperatingMaterialUtil.click(v.getContext(), NativeMaterial.this);
            }
        });

        // Close hides only the click view, which is the image when no click view was given, then
        // the listener hears onMaterialClose.
        if (closeView != null) {
            final View finalClickView = clickView;
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalClickView.setVisibility(View.GONE);
                    if (getMaterialListener() != null) {
                        getMaterialListener().onMaterialClose(NativeMaterial.this);
                    }
                }
            });
        }
    }

}
