/*
 * Holds good and bad values for one contentid.
 */
package cn.belrivel.bean;

public class EvaluationPo {
    private String contentid;
    /**
     * good is a boxed Integer that can be null, while bad is an int that reads 0 when unset.
     */
    private Integer good;
    private int bad;

    public String getContentid() {
        return contentid;
    }

    public Integer getGood() {
        return good;
    }

    public void setGood(Integer good) {
        this.good = good;
    }

    public int getBad() {
        return bad;
    }

    public void setBad(int bad) {
        this.bad = bad;
    }
}
