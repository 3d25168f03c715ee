package com.brisafen.thirdpartadapter.support.bean;

/**
 * What a platform hands back on sign-in: the access token, the user id on that platform and when
 * the token expires (ms since the epoch). unionId and code stay null for platforms that give none.
 */
public class ThirdLoginMessage {
    private final String token;
    private final String userId;
    private final long expiresTime;
    private String unionId;
    private String code;

    public ThirdLoginMessage(String token, String userId, long expiresTime) {
        this.token = token;
        this.userId = userId;
        this.expiresTime = expiresTime;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getCode() {
        return code;
    }
}
