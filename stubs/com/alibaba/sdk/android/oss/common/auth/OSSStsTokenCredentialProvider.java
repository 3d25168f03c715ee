// Working replacement for the object storage SDK (Aliyun OSS, not served): uploads are kept in a local folder.
// Holds the temporary credentials the client was made with.
package com.alibaba.sdk.android.oss.common.auth;

public class OSSStsTokenCredentialProvider {
    private final OSSFederationToken token;

    public OSSStsTokenCredentialProvider(String accessKeyId, String secretKeyId, String securityToken) {
        this.token = new OSSFederationToken(accessKeyId, secretKeyId, securityToken, null);
    }

    public OSSFederationToken getFederationToken() {
        return token;
    }
}
