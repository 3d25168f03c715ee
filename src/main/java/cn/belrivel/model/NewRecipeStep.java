/*
 * Data holder for one recipe step with image, description and order number, all Strings; ordernum
 * is not parsed or checked here, and unset fields stay null.
 */
package cn.belrivel.model;

public class NewRecipeStep {
    private String stepImg;
    private String describe;
    private String ordernum;

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getStepImg() {
        return stepImg;
    }

    public void setStepImg(String stepImg) {
        this.stepImg = stepImg;
    }


    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

}
