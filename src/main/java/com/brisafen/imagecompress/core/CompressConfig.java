package com.brisafen.imagecompress.core;

import android.content.Context;

import java.io.File;

/**
 * Limits for a compression job: the largest file size in bytes and the longest side in pixels;
 * compressed files go to the app's cache.
 */
public class CompressConfig {
    private int maxSize = 200 * 1024;
    private int maxPixel = 1280;
    private File outputDir;

    private CompressConfig() {
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public File getOutputDir() {
        return outputDir;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder(Context context) {
            config.outputDir = new File(context.getCacheDir(), "compress");
        }

        public Builder maxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
