/*
 * Stand-in for Snap Kit (Login Kit, com.snap.loginkit), not the library: Snap Kit is not served by the Maven registry
 * this build uses. Snapchat login cannot happen here: a token grant reports failure.
 */
package com.snap.loginkit.models;

public final class BitmojiData {
    private final String avatarId;
    private final String twoDAvatarUrl;

    public BitmojiData(String avatarId, String twoDAvatarUrl) {
        this.avatarId = avatarId;
        this.twoDAvatarUrl = twoDAvatarUrl;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public String getTwoDAvatarUrl() {
        return twoDAvatarUrl;
    }
}
