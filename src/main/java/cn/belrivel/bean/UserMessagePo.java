/*
 * Holds six int counters: fans, atme, comment, secret, aboutme and common. None has a setter, and
 * each reads 0 when never assigned, so a zero cannot be told apart from a missing value.
 */
package cn.belrivel.bean;

public class UserMessagePo {
    private int fans;
    private int atme;
    private int comment;
    private int secret;
    private int aboutme;
    private int common;

    public int getFans() {
        return fans;
    }

    public int getAtme() {
        return atme;
    }

    public int getComment() {
        return comment;
    }

    public int getSecret() {
        return secret;
    }

    public int getAboutme() {
        return aboutme;
    }

    public int getCommon() {
        return common;
    }
}
