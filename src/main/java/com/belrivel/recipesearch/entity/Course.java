package com.belrivel.recipesearch.entity;

/**
 * An online course in the results; status 5 is a video course, any other a live one.
 */
public class Course {
    private String id;
    private String title;
    private String himg;
    private int status;
    private Teacher teacher;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getHimg() {
        return himg;
    }

    public int getStatus() {
        return status;
    }

    public Teacher getTeacher() {
        return teacher;
    }

    public static class Teacher {
        private String nickname;

        public String getNickname() {
            return nickname;
        }
    }
}
