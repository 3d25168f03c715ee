/*
 * Holds title, sex, region, profile and pic, all as read-only strings; sex is text here, unlike
 * the int sex in UsersPo and UserWeiboPo.
 */
package cn.belrivel.bean;

public class UserInfoBean {
    private String title;
    private String sex;
    private String region;
    private String profile;
    private String pic;

    public String getTitle() {
        return title;
    }

    public String getSex() {
        return sex;
    }

    public String getRegion() {
        return region;
    }

    public String getProfile() {
        return profile;
    }

    public String getPic() {
        return pic;
    }
}
