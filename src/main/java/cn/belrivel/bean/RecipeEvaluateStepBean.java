/*
 * Holds a numeric code, a message and a list of step entries. Each entry pairs a step number with
 * a type string.
 */
package cn.belrivel.bean;

import java.util.List;

public class RecipeEvaluateStepBean {
    private int code;
    private List<DataBean> data;
    private String msg;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public static class DataBean {
        /**
         * Defaults to 0 when never set, which is indistinguishable from an explicit step 0.
         */
        private int step;
        private String type;

        public int getStep() {
            return step;
        }

        public String getType() {
            return type;
        }
    }
}
