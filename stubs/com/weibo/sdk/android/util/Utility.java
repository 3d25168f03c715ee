// Working replacement for the old Weibo SDK's helper (com.weibo.sdk.android, not served):
// writes parameters as a URL query.
package com.weibo.sdk.android.util;

import com.weibo.sdk.android.WeiboParameters;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Utility {
    private Utility() {
    }

    /** "a=1&b=x%20y": each name and value URL-encoded as UTF-8, null values as empty. */
    public static String encodeUrl(WeiboParameters parameters) {
        if (parameters == null) {
            return "";
        }
        StringBuilder query = new StringBuilder();
        try {
            for (int i = 0; i < parameters.size(); i++) {
                if (i > 0) {
                    query.append('&');
                }
                String value = parameters.getValue(i);
                query.append(URLEncoder.encode(parameters.getKey(i), "UTF-8")).append('=')
                        .append(value == null ? "" : URLEncoder.encode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return query.toString();
    }
}
