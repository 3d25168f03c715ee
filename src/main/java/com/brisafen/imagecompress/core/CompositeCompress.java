package com.brisafen.imagecompress.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the compression jobs that a screen has started.
 */
public class CompositeCompress {
    private final List<IImageCompress> compresses = new ArrayList<>();

    public void add(IImageCompress compress) {
        compresses.add(compress);
    }
}
