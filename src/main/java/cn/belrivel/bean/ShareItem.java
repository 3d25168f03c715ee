package cn.belrivel.bean;

/**
 * One entry of the share dialog: its platform key, its icon, its title and where it goes in the
 * dialog (-1, the default, puts it after the others).
 */
public class ShareItem {
    private String platform;
    private int icon;
    private String title;
    private int position = -1;

    public ShareItem(String platform, int icon, String title) {
        this.platform = platform;
        this.icon = icon;
        this.title = title;
    }

    public ShareItem(String platform, int icon, String title, int position) {
        this(platform, icon, title);
        this.position = position;
    }

    public String getPlatform() {
        return platform;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public int getPosition() {
        return position;
    }
}
