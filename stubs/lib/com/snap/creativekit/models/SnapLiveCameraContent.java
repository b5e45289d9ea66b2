/*
 * Stand-in for Snap Kit (Creative Kit, com.snap.creativekit), not the library: Snap Kit is not served by the Maven registry
 * this build uses. Nothing is sent to Snapchat: a send with a completion callback reports failure.
 */
package com.snap.creativekit.models;

/** Opens the camera with the caption, link and sticker set on it. */
public final class SnapLiveCameraContent extends SnapContent {
    public SnapLiveCameraContent() {
    }
}
