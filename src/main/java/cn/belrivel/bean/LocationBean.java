/*
 * Pairs a boolean success flag with a nested DataBean that carries only a city; success reads
 * false when unset.
 */
package cn.belrivel.bean;

public class LocationBean {
    private DataBean data;
    private boolean success;

    public DataBean getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }

    public static class DataBean {
        private String city;

        public String getCity() {
            return city;
        }
    }
}
