/*
 * Adds a follow state to the base response, stored as a String rather than a boolean.
 */
package cn.belrivel.bean;

public class TeacherAttention extends BaseResponse{

    private String isfollow;

    public String getIsfollow() {
        return isfollow;
    }

    public void setIsfollow(String isfollow) {
        this.isfollow = isfollow;
    }
}
