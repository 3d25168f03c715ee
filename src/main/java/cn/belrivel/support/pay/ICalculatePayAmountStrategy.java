/*
 * Turns a numeric price into the display string for one payment method.
 */
package cn.belrivel.support.pay;

public interface ICalculatePayAmountStrategy<T extends Number> {

    String getPayAmount(T originalPayAmount);
}
