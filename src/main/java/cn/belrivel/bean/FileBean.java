package cn.belrivel.bean;

import java.io.File;

public class FileBean {
    private String newFile;
    private String filePath;
    private String imgId;
    private int pos;

    public FileBean(String arg0, File file, int i) {
    }

    public String getNewFile() {
        return newFile;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public int getPos() {
        return pos;
    }
}
