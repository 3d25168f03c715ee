// Working replacement for the object storage SDK (Aliyun OSS, not served): uploads are kept in a local folder.
// The credentials the client is made with; the local store needs none.
package com.alibaba.sdk.android.oss.common.auth;

public class OSSStsTokenCredentialProvider {

    public OSSStsTokenCredentialProvider(String accessKeyId, String secretKeyId, String securityToken) {
    }
}
