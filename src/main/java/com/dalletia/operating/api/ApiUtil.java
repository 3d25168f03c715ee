/*
 * Static shortcuts for two endpoints. Each one creates a Retrofit service from the shared
 * HttpManager and passes the call to request.
 */
package com.dalletia.operating.api;

import com.dalletia.operating.entity.ReportType;
import com.dalletia.operating.http.BaseSubscriber;
import com.dalletia.operating.http.HttpHelper;
import com.dalletia.operating.response.BaseResult;
import com.dalletia.operating.response.MaterialResult;

public class ApiUtil extends HttpHelper {
    public static void getMaterialInfo(String materialId, BaseSubscriber<BaseResult<MaterialResult>> subscriber) {
        request(getService(MaterialService.class).getMaterialInfo(materialId), subscriber);
    }

    public static void report(ReportType reportType, int materialId) {
        // A report passes no subscriber, so HttpManager subscribes without an observer and no
        // callback sees the outcome.
        request(getService(ReportService.class).report(reportType.getData(), materialId), null);
    }
}
