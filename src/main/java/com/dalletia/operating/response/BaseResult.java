package com.dalletia.operating.response;

import com.dalletia.operating.http.BaseResponse;

/**
 * A server body carrying one data object.
 */
public class BaseResult<T> extends BaseResponse {
    private T data;

    public T getData() {
        return data;
    }
}
