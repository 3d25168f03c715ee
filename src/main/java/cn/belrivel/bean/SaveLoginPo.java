/*
 * Holds a user code and password for a login, and is write-only from Java.
 */
package cn.belrivel.bean;

public class SaveLoginPo {
    private String password;
    private String userCode;

    /**
     * No getters exist, so the two values can only be read outside this class by reflection or
     * serialization.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
