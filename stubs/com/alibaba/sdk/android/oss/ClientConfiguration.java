// Working replacement for the object storage SDK (Aliyun OSS, not served): uploads are kept in a local folder.
// The client's settings; the local store uses the number of parallel uploads.
package com.alibaba.sdk.android.oss;

public class ClientConfiguration {
    private int maxConcurrentRequest = 5;

    /** The local store opens no connection: nothing times out. */
    public void setConnectionTimeout(int connectionTimeout) {
    }

    public void setSocketTimeout(int socketTimeout) {
    }

    public int getMaxConcurrentRequest() {
        return maxConcurrentRequest;
    }

    public void setMaxConcurrentRequest(int maxConcurrentRequest) {
        this.maxConcurrentRequest = maxConcurrentRequest;
    }

    /** A copy into the local store is not retried. */
    public void setMaxErrorRetry(int maxErrorRetry) {
    }
}
