/*
 * Read-only record with id, nickname and imageid as strings and star as an int that reads 0 when
 * unset.
 */
package cn.belrivel.bean;

public class TeacherBean {
    private String id;
    private String nickname;
    private String imageid;
    private int star;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getImageid() {
        return imageid;
    }

    public int getStar() {
        return star;
    }
}
