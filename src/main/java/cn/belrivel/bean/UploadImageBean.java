/*
 * Carries a single count, kept as a string rather than a number.
 */
package cn.belrivel.bean;

public class UploadImageBean {
    private String count;

    public String getCount() {
        return count;
    }
}
