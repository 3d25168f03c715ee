package com.belrivel.recipesearch.callback;

/**
 * 返回字符串回调
 */
public interface ReshResponseCallback {
        /**
         * 返回接口回调
         *
         * @param responseString 字符串
         * @return 字符串
         */
        String onResponse(String responseString);
}
