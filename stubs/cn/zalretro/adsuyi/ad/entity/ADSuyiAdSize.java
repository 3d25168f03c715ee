// Stand-in for the ADSuyi ad SDK's ad classes (cn.zalretro.adsuyi, not served): it loads no ad and reports that through the listener, so the callers go on.
package cn.zalretro.adsuyi.ad.entity;

public class ADSuyiAdSize {
    private final int width;
    private final int height;

    public ADSuyiAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
