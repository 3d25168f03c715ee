/*
 * A state string and a boolean result held in data, read through isData.
 */
package cn.belrivel.bean;

public class CollectionResult {
    private String state;
    private boolean data;

    public String getState() {
        return state;
    }

    public boolean isData() {
        return data;
    }
}
