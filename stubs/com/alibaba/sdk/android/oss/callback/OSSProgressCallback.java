// Working replacement for the object storage SDK (Aliyun OSS, not served): uploads are PUT to the bucket's endpoint.
package com.alibaba.sdk.android.oss.callback;

public interface OSSProgressCallback<T> {
    void onProgress(T request, long currentSize, long totalSize);
}
