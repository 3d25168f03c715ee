package cn.belrivel.bean;

/**
 * One entry of the third-party login list: its icon, its name and which service it is.
 */
public class ThirdLoginBean {
    public enum Type {
        WECHAT, GOOGLE, FACEBOOK
    }

    private int imgId;
    private String name;
    private Type type;

    public ThirdLoginBean(int imgId, String name, Type type) {
        this.imgId = imgId;
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getImgId() {
        return imgId;
    }

    public Type getType() {
        return type;
    }
}
