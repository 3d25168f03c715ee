package com.belrivel.recipesearch.http;

/**
 * The search server's envelope: a code, a message and the data, as the app's own servers send it.
 */
public class BaseResult<T> extends cn.belrivel.http.retrofit.BaseResult<T> {
}
