package cn.belrivel.bean;

public class ShareItem {
    private String platform;
    private String title;
    private String icon;
    private int position;

    public ShareItem(String PLATFORM_SHIHUA, int arg1, String WECHAT_FRIEND) {
    }

    public ShareItem(String PLATFORM_POSTER, int arg1, String arg2, int arg3) {
    }

    public String getPlatform() {
        return platform;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public int getPosition() {
        return position;
    }
}
