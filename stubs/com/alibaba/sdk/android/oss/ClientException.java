// Working replacement for the object storage SDK (Aliyun OSS, not served): uploads are kept in a local folder.
// A local failure (file not readable, store not writable, cancelled).
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message) {
        super(message);
    }

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
