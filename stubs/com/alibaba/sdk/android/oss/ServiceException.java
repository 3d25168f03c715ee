// Working replacement for the object storage SDK (Aliyun OSS, not served): uploads are kept in a local folder.
// A failure reported by the storage service.
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {
}
