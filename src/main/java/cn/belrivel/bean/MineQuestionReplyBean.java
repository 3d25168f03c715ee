/*
 * Pairs a state with a DataBean of text and imageids. imageids is a single string, so any ids
 * inside it are not split here.
 */
package cn.belrivel.bean;

public class MineQuestionReplyBean {
    private DataBean data;
    private String state;

    public DataBean getData() {
        return data;
    }

    public String getState() {
        return state;
    }

    public static class DataBean {
        private String text;
        private String imageids;

        public String getText() {
            return text;
        }

        public String getImageids() {
            return imageids;
        }
    }
}
