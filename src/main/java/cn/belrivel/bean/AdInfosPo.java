/*
 * Pairs a platform string with its ImageListPo list; both fields are read-only here.
 */
package cn.belrivel.bean;

import java.util.List;

public class AdInfosPo {
    private String platform;
    private List<ImageListPo> imageList;

    public String getPlatform() {
        return platform;
    }

    public List<ImageListPo> getImageList() {
        return imageList;
    }
}
