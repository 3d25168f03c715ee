/*
 * Holds a state, a message and titled groups of tags. Each tag carries a title, a selected flag
 * and a rec flag.
 */
package cn.belrivel.bean;

import java.util.List;

public class RecommendTypeBean {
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
        private String title;
        /**
         * May be null when a group has no tags. Iterating it unchecked would throw.
         */
        private List<TagsBean> tags;

        public String getTitle() {
            return title;
        }

        public List<TagsBean> getTags() {
            return tags;
        }

        public static class TagsBean {
            private String title;
            /**
             * The only mutable field in the file. setSelected changes this tag object in place, so
             * every holder of the same instance sees the new selection.
             */
            private boolean selected;
            /**
             * This flag has no setter, so its value stays as filled from outside the class.
             */
            private boolean rec;

            public String getTitle() {
                return title;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public boolean isRec() {
                return rec;
            }
        }
    }
}
