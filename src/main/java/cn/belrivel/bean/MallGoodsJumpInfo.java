/*
 * Bundles a product selection: payType, imgId, title, the selected specification bean, a number,
 * productId and coinplus. Each field has a getter and a setter that stores its argument as given,
 * so a field holds whatever its last setter wrote, or its default of null or 0.
 */
package cn.belrivel.bean;

public class MallGoodsJumpInfo {
    private int payType;
    private String imgId;
    private String title;
    /**
     * setBean stores the reference it receives, so later changes to that specification object show
     * through getBean.
     */
    private CoinMallGoodsDetailBean.DataBean.ProductSpecificationListBean bean;
    /**
     * The int fields number, payType and coinplus all read 0 until their setters are called.
     */
    private int number;
    private String productId;
    private int coinplus;

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public CoinMallGoodsDetailBean.DataBean.ProductSpecificationListBean getBean() {
        return bean;
    }

    public void setBean(CoinMallGoodsDetailBean.DataBean.ProductSpecificationListBean bean) {
        this.bean = bean;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getCoinplus() {
        return coinplus;
    }

    public void setCoinplus(int coinplus) {
        this.coinplus = coinplus;
    }
}
