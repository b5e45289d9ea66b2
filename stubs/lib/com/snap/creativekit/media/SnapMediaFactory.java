/*
 * Stand-in for Snap Kit (Creative Kit, com.snap.creativekit), not the library: Snap Kit is not served by the Maven registry
 * this build uses. Nothing is sent to Snapchat: a send with a completion callback reports failure.
 */
package com.snap.creativekit.media;

import com.snap.creativekit.models.SnapSticker;

import java.io.File;

/** Wraps media files for snap content. */
public final class SnapMediaFactory {
    public SnapMediaFactory() {
    }

    public SnapPhotoFile getSnapPhotoFromFile(File file) {
        return new SnapPhotoFile(file);
    }

    public SnapVideoFile getSnapVideoFromFile(File file) {
        return new SnapVideoFile(file);
    }

    public SnapSticker getSnapStickerFromFile(File file) {
        return new SnapSticker(file);
    }
}
