package com.belrivel.recipesearch.callback;

/**
 * 请求接口回调
 */
public interface ReshRequestCallback {
     /**
      * 请求接口回调
      *
      * @param path 请求内容
      * @return 处理后的请求内容
      */
     String onRequest(String path);
}
