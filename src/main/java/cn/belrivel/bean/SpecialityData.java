/*
 * Holds a state and a data object. The data object has a list of SpecialityBean entries and a
 * separate list of plain speciality strings.
 */
package cn.belrivel.bean;

import java.util.List;

public class SpecialityData {
    private String state;
    private Data data;

    public String getState() {
        return state;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<SpecialityBean> list;
        /**
         * This list is independent of the list above. Nothing here keeps the strings in step with
         * the entries' titles or selected flags.
         */
        private List<String> specialities;

        public List<SpecialityBean> getList() {
            return list;
        }

        public List<String> getSpecialities() {
            return specialities;
        }
    }

    /**
     * A sibling of Data rather than nested in it, so it is referenced as
     * SpecialityData.SpecialityBean.
     */
    public static class SpecialityBean {
        private String title;
        private boolean selected;
        private String imageid;

        public String getTitle() {
            return title;
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * Changes this entry in place; every holder of the same list sees the new selection.
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getImageid() {
            return imageid;
        }
    }
}
