/*
 * Maps a payment-type constant to a price-formatting strategy. Types 1 and 2 give two-decimal
 * strings, and type 3 gives a truncated whole number. Each call builds a new strategy instance.
 * Any other type falls through the switch and returns null, so callers must check the result
 * before calling getPayAmount.
 */
package cn.belrivel.support.pay;

public class CoursePayAmountCalculateFactory {

    /**
     * 支付宝支付
     */
    public static final int TYPE_ALI_PAY = 1;

    /**
     * 微信支付
     */
    public static final int TYPE_WECHAT_PAY = 2;

    /**
     * 厨房币支付
     */
    public static final int TYPE_BELRIVEL_COIN_PAY = 3;


    public static ICalculatePayAmountStrategy<Double> getPayAmountCalculcateFactory(int type) {
        ICalculatePayAmountStrategy<Double> calculateStrategy = null;
        switch (type) {
            case TYPE_ALI_PAY:
                calculateStrategy = new AliPayCalculateCoursePayAmountStrategy();
                break;
            case TYPE_WECHAT_PAY:
                calculateStrategy = new WeChatCalculateCoursePayAmountStrategy();
                break;
            case TYPE_BELRIVEL_COIN_PAY:
                calculateStrategy = new BelrivelCoinCalculateCoursePayAmountStrategy();
                break;
            default:
                break;
        }

        return calculateStrategy;
    }
}
