/*
 * One payment option: icon, type string, selection flag, amount and remaining coin balance. The
 * constructor fills a display description from the type string.
 */
package cn.belrivel.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 支付方式
 */
public class PayMethodBean {
    /**
     * Compile-time constant strings, which lets them serve as switch case labels.
     */
    public final static String PAY_TYPE_BELRIVEL_COIN = "other";
    public final static String PAY_TYPE_ALIPAY = "alipay";
    public    final static String PAY_TYPE_WEHCAT = "weixinpay";

    /**
     * Carries no values and is dropped at compile time, so it restricts nothing.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PayMethod{}

    private int icon;
    private String payType;
    private boolean isSelected;
    private String payAmount;
    private String lastCookCoin;

    /**
     * For example, new PayMethodBean(icon, "alipay", true) sets payTypeDes to "支付宝支付".
     */
    public PayMethodBean(int icon, String payType, boolean isSelected) {
        this.icon = icon;
        this.payType = payType;
        this.isSelected = isSelected;
        getPayTypeDescription();
    }

    /**
     * A null payType throws NullPointerException, as any switch on a String does. An unknown type
     * leaves payTypeDes null.
     */
    private void getPayTypeDescription(){
        switch (payType){
            case PAY_TYPE_ALIPAY:
                payTypeDes = "支付宝支付";
                break;
            case PAY_TYPE_WEHCAT:
                payTypeDes = "微信支付";
                break;
            case PAY_TYPE_BELRIVEL_COIN:
                payTypeDes = "厨币兑换";
                break;
        }
    }

    public String getPayType() {
        return payType;
    }

    /**
     * Does not recompute payTypeDes, so set the description too when the type changes.
     */
    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getPayTypeDes() {
        return payTypeDes;
    }

    public void setPayTypeDes(String payTypeDes) {
        this.payTypeDes = payTypeDes;
    }

    /**
     * Declared after the constructor, but it has no initializer, so the value assigned during
     * construction stays.
     */
    private String payTypeDes;
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getLastCookCoin() {
        return lastCookCoin;
    }

    public void setLastCookCoin(String lastCookCoin) {
        this.lastCookCoin = lastCookCoin;
    }
}
