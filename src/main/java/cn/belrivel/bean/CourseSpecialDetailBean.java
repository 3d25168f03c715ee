/*
 * Describes one course special in detail: its vimg and himg strings, title, teachNum, tags,
 * description and id, plus the list of teachs it contains. Each TeachsBean entry holds its own
 * himg, title, id and a TeacherBean, so one object carries the whole nested tree.
 */
package cn.belrivel.bean;

import java.util.List;

public class CourseSpecialDetailBean {
    private String vimg;
    private String title;
    private String teachNum;
    private List<String> tags;
    private String description;
    /**
     * teachs is null until filled, and each nested teacher may be null too, so walking from teachs
     * to getTeacher needs a check at each level.
     */
    private List<TeachsBean> teachs;
    private String id;
    private String himg;

    public String getVimg() {
        return vimg;
    }

    public String getTitle() {
        return title;
    }

    public String getTeachNum() {
        return teachNum;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getDescription() {
        return description;
    }

    public List<TeachsBean> getTeachs() {
        return teachs;
    }

    public String getId() {
        return id;
    }

    public String getHimg() {
        return himg;
    }

    public static class TeachsBean {
        private String himg;
        private TeacherBean teacher;
        private String title;
        private String id;

        public String getHimg() {
            return himg;
        }

        public TeacherBean getTeacher() {
            return teacher;
        }

        public String getTitle() {
            return title;
        }

        public String getId() {
            return id;
        }
    }
}
