// Working replacement for the object storage SDK (Aliyun OSS, not served): uploads are PUT to the bucket's endpoint.
// A running upload, which can be cancelled.
package com.alibaba.sdk.android.oss.internal;

import java.util.concurrent.Future;

public class OSSAsyncTask<T> {
    private final Future<T> future;

    public OSSAsyncTask(Future<T> future) {
        this.future = future;
    }

    public void cancel() {
        future.cancel(true);
    }
}
