/*
 * Carries three system values: two int values named iscontributing and inappopen, which read 0
 * until set, and a long maxActId.
 */
package cn.belrivel.bean;

public class SystemPo {
    private int iscontributing;
    private long maxActId;
    private int inappopen;

    public int getInappopen() {
        return inappopen;
    }

    public void setInappopen(int inappopen) {
        this.inappopen = inappopen;
    }

    public int getIscontributing() {
        return iscontributing;
    }

    public void setIscontributing(int iscontributing) {
        this.iscontributing = iscontributing;
    }

    public long getMaxActId() {
        return maxActId;
    }

    public void setMaxActId(long maxActId) {
        this.maxActId = maxActId;
    }
}
