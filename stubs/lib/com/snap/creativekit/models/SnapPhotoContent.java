/*
 * Stand-in for Snap Kit (Creative Kit, com.snap.creativekit), not the library: Snap Kit is not served by the Maven registry
 * this build uses. Nothing is sent to Snapchat: a send with a completion callback reports failure.
 */
package com.snap.creativekit.models;

import com.snap.creativekit.media.SnapPhotoFile;

public final class SnapPhotoContent extends SnapContent {
    private final SnapPhotoFile photo;

    public SnapPhotoContent(SnapPhotoFile photo) {
        this.photo = photo;
    }

    public SnapPhotoFile getPhoto() {
        return photo;
    }
}
