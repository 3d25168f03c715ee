/*
 * Common view of a loaded material: its result and id, listener, exposure and click reporting,
 * type, name and release.
 */
package com.dalletia.operating.material;

import com.dalletia.operating.listener.IMaterialListener;
import com.dalletia.operating.response.MaterialResult;

public interface IMaterial<T extends MaterialResult> {

    int getId();

    T getMaterial();

    IMaterialListener getMaterialListener();

    void exposeReport();

    void clickReport();

    MaterialType getMaterialType();

    void release();

    String getMaterialName();
}
