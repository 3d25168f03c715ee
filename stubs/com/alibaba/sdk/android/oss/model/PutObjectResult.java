// Working replacement for the object storage SDK (Aliyun OSS, not served): uploads are kept in a local folder.
// The stored object's size and content hash.
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {
    private final long size;
    private final String eTag;

    public PutObjectResult(long size, String eTag) {
        this.size = size;
        this.eTag = eTag;
    }

    public long getSize() {
        return size;
    }

    public String getETag() {
        return eTag;
    }
}
