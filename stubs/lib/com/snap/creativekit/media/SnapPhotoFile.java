/*
 * Stand-in for Snap Kit (Creative Kit, com.snap.creativekit), not the library: Snap Kit is not served by the Maven registry
 * this build uses. Nothing is sent to Snapchat: a send with a completion callback reports failure.
 */
package com.snap.creativekit.media;

import java.io.File;

public final class SnapPhotoFile {
    private final File file;

    public SnapPhotoFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
