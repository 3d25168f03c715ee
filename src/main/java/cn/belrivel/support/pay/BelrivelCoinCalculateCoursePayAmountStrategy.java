/*
 * Turns a course price into a coin count by truncating toward zero, so 12.9 gives "12".
 */
package cn.belrivel.support.pay;

class BelrivelCoinCalculateCoursePayAmountStrategy implements ICalculatePayAmountStrategy<Double> {

    @Override
    public String getPayAmount(Double originalPayAmount) {
        return String.valueOf(originalPayAmount.intValue());
    }
}
