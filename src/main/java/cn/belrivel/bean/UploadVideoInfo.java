/*
 * Holds size as an int and duration, width and height as strings, each with a getter and a setter.
 * Width and height stay text, so computing an aspect ratio means parsing them first and guarding
 * against null.
 */
package cn.belrivel.bean;

public class UploadVideoInfo {
    private int size;
    private String duration;
    private String width;
    private String height;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}
