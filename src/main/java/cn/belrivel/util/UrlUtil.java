/*
 * Splits a URL into the text before the first '?' and a map of its query parameters.
 */
package cn.belrivel.util;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 *     默认格式化 http://xxx?a=b&c=d
 * </p>
 */
public class UrlUtil {

    public static UrlEntity parse(final String url) {
        UrlEntity entity = new UrlEntity();
        if (url == null) {
            return entity;
        }
        String realUrl = url.trim();
        if (realUrl.equals(""))
            return entity;
        // The split is on every '?', so text after a second '?' is dropped. For example, a?x=1&y
        // gives baseUrl a and params {x=1, y=}.
        String[] data = realUrl.split("\\?");
        entity.baseUrl = data[0];
        if (data.length == 1) {
            return entity;
        }
        data = data[1].split("&");
        // params stays null for null, blank or query-less input. A duplicate key keeps its last
        // value, and values are not URL-decoded.
        entity.params = new HashMap<>();
        for (String item : data) {
            // The limit of 2 keeps any further '=' inside the value.
            String[] keyAndValue = item.split("=", 2);
            entity.params.put(keyAndValue[0], keyAndValue.length > 1 ? keyAndValue[1] : "");
        }
        return entity;
    }

    public static class UrlEntity {
        public String baseUrl;
        public Map<String, String> params;
    }
}
