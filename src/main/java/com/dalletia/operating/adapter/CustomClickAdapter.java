/*
 * A callback through which the host app handles a material click itself.
 */
package com.dalletia.operating.adapter;

import android.content.Context;

import com.dalletia.operating.response.MaterialResult;

public interface CustomClickAdapter {
    /**
     * 素材的点击事件
     */
    boolean onMaterialClick(Context context, MaterialResult material);
}
