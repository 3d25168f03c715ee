package cn.belrivel.bean;

import java.io.File;

/**
 * One picked image on its way up: its original path, the compressed copy that is posted, its
 * place in the selection and, once uploaded, its image id.
 */
public class FileBean {
    private String filePath;
    private File newFile;
    private int pos;
    private String imgId;

    public FileBean(String filePath, File newFile, int pos) {
        this.filePath = filePath;
        this.newFile = newFile;
        this.pos = pos;
    }

    public File getNewFile() {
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
