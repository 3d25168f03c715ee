// Working replacement for the object storage SDK (Aliyun OSS, not served): uploads are PUT to the bucket's endpoint.
// What an upload gives its callback once the object is stored.
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {
}
