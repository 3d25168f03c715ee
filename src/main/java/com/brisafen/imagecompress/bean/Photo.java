package com.brisafen.imagecompress.bean;

/**
 * A photo to compress: its original file and, once compressed, the file to upload or share.
 */
public class Photo {
    private final String originalPath;
    private String compressPath;

    public Photo(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
