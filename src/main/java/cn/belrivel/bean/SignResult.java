/*
 * Holds three integers returned together: days, additionalCoins and rewardCoins. Nothing sums
 * them, and unset values read as 0.
 */
package cn.belrivel.bean;

public class SignResult {

    private int days;
    private int additionalCoins;
    private int rewardCoins;

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getAdditionalCoins() {
        return additionalCoins;
    }

    public void setAdditionalCoins(int additionalCoins) {
        this.additionalCoins = additionalCoins;
    }

    public int getRewardCoins() {
        return rewardCoins;
    }

    public void setRewardCoins(int rewardCoins) {
        this.rewardCoins = rewardCoins;
    }
}
