/*
 * Splits the raw pay result on semicolons and keeps the value of the resultStatus field, read from
 * between its braces.
 */
package cn.belrivel.util;

import android.text.TextUtils;

/**
 * The Alipay SDK's result text, "resultStatus={9000};memo={...};result={...}", of which the app reads the status.
 */
public class PayResult {

    private String resultStatus;

    public PayResult(String rawResult) {
        // Empty input leaves the status null.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            }
        }
    }

    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        int end = part.lastIndexOf("}");
        // A malformed part gives "". For example "resultStatus={9000}" gives 9000, with the prefix
        // 14 characters long and the closing brace at index 18.
        return part.startsWith(prefix) && end >= prefix.length() ? part.substring(prefix.length(), end) : "";
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
