/*
 * Stand-in for Snap Kit (Creative Kit, com.snap.creativekit), not the library: Snap Kit is not served by the Maven registry
 * this build uses. Nothing is sent to Snapchat: a send with a completion callback reports failure.
 */
package com.snap.creativekit.models;

import java.io.File;

/** A sticker image placed on the snap; posY is a fraction of the snap height. */
public final class SnapSticker {
    private final File file;
    private float width;
    private float height;
    private float posY = 0.5f;

    public SnapSticker(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getPosY() {
        return posY;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }
}
