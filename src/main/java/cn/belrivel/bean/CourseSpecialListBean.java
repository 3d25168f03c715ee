/*
 * Plain holder for one course special list entry: a course count, an id, a title and two image
 * fields. It has no logic.
 */
package cn.belrivel.bean;

public class CourseSpecialListBean {
    /**
     * An int, so an entry whose count was never set reads as 0 rather than null.
     */
    private int teachNum;//课程数量

    public int getTeachNum() {
        return teachNum;
    }

    public void setTeachNum(int teachNum) {
        this.teachNum = teachNum;
    }

    /**
     * vimg : 59380c0ed6138408046814c6.png
     * id : 5805895b8322c609b4d91307
     * himg : 59380c0ed6138408046814c6.png
     * title : 【营养课堂】预防近视眼，可以从另外10种维生素下手
     */

    private String vimg;
    /**
     * Kept as a string, so identifiers are compared as text.
     */
    private String id;
    private String himg;
    private String title;

    public String getVimg() {
        return vimg;
    }

    public void setVimg(String vimg) {
        this.vimg = vimg;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHimg() {
        return himg;
    }

    public void setHimg(String himg) {
        this.himg = himg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
