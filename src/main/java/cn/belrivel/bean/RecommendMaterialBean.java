/*
 * Holds a state, a message and a list of recommended ingredients. Each ingredient pairs a name
 * with a dosage string.
 */
package cn.belrivel.bean;

import java.util.List;

public class RecommendMaterialBean {
    private String state;
    private List<DataBean> data;
    private String message;

    public String getState() {
        return state;
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class DataBean {
        private String name;
        /**
         * Kept as free text rather than a number, so no unit or parsing is applied here.
         */
        private String dosage;

        public String getName() {
            return name;
        }

        public String getDosage() {
            return dosage;
        }
    }
}
