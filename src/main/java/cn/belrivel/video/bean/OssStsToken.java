/*
 * Holds a server answer with a result code and a set of storage credentials: key id, key secret,
 * security token and expiration, read through getters only.
 */
package cn.belrivel.video.bean;

public class OssStsToken {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String accessKeyId;
        private String accessKeySecret;
        private String securityToken;
        /**
         * Kept as the raw string from the answer; nothing here parses it.
         */
        private String expiration;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public String getExpiration() {
            return expiration;
        }
    }
}
