/*
 * Builds fixed share content: the title, a share text with the link and an attribution suffix
 * appended, an image URL resolved through ImageUtil, and the raw link.
 */
package cn.belrivel.bean;

import cn.belrivel.util.ImageUtil;

public class ShareContent {
    private boolean friend;
    private String title;
    private String imageUrl;
    private String text;
    private String url;

    private final static String DEFAULT_ICON = "https://pic.cdn.example/icon/icon-default.png";

    public ShareContent(boolean friend, String title, String text, String imageId, String url) {
        this.friend = friend;
        this.title = title;
        // Null text gives title (or "") + url + suffix. Text containing the title gives text + url
        // + suffix, and otherwise the result is "title，text" + url + suffix. With non-null text
        // the title must be non-null, because contains(null) throws.
        this.text = text == null ? ((title == null ? "" : title) + url + "(分享自@网上厨房)") : text.contains(title) ? (text + url + "(分享自@网上厨房)") : (title + "，" + text + url + "(分享自@网上厨房)");
        //图片,尺寸为192
        this.imageUrl = ImageUtil.getImageUrl(imageId == null ? DEFAULT_ICON : imageId, 192, true);
        //网址
        this.url = url;
    }

    public boolean isFriend() {
        return friend;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }
}
