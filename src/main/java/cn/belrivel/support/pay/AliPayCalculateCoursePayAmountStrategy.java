/*
 * Formats a course price as a China-locale two-decimal string, e.g. 12.5 gives "12.50".
 */
package cn.belrivel.support.pay;

import java.util.Locale;

public class AliPayCalculateCoursePayAmountStrategy implements ICalculatePayAmountStrategy<Double> {

    @Override
    public String getPayAmount(Double originalPayAmount) {
        return String.format(Locale.CHINA, "%.2f", originalPayAmount);
    }
}
