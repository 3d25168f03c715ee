/*
 * Wraps wallet figures: balance is an int while income is a double, so adding the two in one
 * expression widens balance to a double.
 */
package cn.belrivel.bean;

public class WalletPageBean {
    private WalletPagePro data;

    public WalletPagePro getData() {
        return data;
    }

    public static class WalletPagePro {
        private int balance;
        private double income;

        public int getBalance() {
            return balance;
        }

        public double getIncome() {
            return income;
        }
    }
}
