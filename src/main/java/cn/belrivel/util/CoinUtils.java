/*
 * Formats an amount with a unit suffix: 元 for currency "cny" and 厨币 otherwise.
 */
package cn.belrivel.util;

public class CoinUtils {
    public static String getCoin(int coin, String currency) {
        StringBuilder coinStr = new StringBuilder();
        coinStr.append(coin);
        // Any other currency, including null, gets the second suffix. For example, 5 with "cny"
        // gives "5元".
        if ("cny".equals(currency)) {
            coinStr.append("元");
        } else {
            coinStr.append("厨币");
        }
        return coinStr.toString();
    }

    public static String getCoin(String coin, String currency) {
        StringBuilder coinStr = new StringBuilder();
        coinStr.append(coin);
        if ("cny".equals(currency)) {
            coinStr.append("元");
        } else {
            coinStr.append("厨币");
        }
        return coinStr.toString();
    }
}
