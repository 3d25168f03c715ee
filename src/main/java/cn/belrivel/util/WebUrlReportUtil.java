/*
 * Reports a web view redirection by posting the source and destination URLs, as form fields
 * sourceurl and desturl, to a fixed statistics endpoint. Both callbacks only call super, so the
 * outcome is not acted on.
 */
package cn.belrivel.util;

import cn.belrivel.http.HttpRequestUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 地址统计统计类
 */
public class WebUrlReportUtil {
    public static final String REPORT_URL = "http://api.recipes.example/public/statisticWebViewRedirection.shtml";
    public static void report(String sourceUrl,String desturl){
        RequestParams requestParams = new RequestParams();
        requestParams.put("sourceurl",sourceUrl);
        requestParams.put("desturl", desturl);
        HttpRequestUtils.post(REPORT_URL, requestParams, new AsyncHttpResponseHandler(){

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }
        });
    }
}
