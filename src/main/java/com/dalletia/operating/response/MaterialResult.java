package com.dalletia.operating.response;

/**
 * One material as the server describes it: its image, where a click leads, its size relative to
 * the screen (in percent) and, for floating materials, the delay before it shows (in ms).
 */
public class MaterialResult {
    private int id;
    private String imageLink;
    private String skipType;
    private String skipLinks;
    private int screenWidthProportion;
    private int wideHighProportion;
    private long showDelay;

    public int getId() {
        return id;
    }

    public String getImageLink() {
        return imageLink;
    }

    public String getSkipType() {
        return skipType;
    }

    public String getSkipLinks() {
        return skipLinks;
    }

    public int getScreenWidthProportion() {
        return screenWidthProportion;
    }

    public int getWideHighProportion() {
        return wideHighProportion;
    }

    public long getShowDelay() {
        return showDelay;
    }
}
