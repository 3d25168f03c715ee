/*
 * Holds high and width as doubles, both 0.0 until assigned.
 */
package cn.belrivel.bean;

public class ImageSize {
    private double high;
    private double width;

    public double getHigh() {
        return high;
    }

    public double getWidth() {
        return width;
    }
}
