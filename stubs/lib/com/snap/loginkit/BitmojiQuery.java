/*
 * Stand-in for Snap Kit (Login Kit, com.snap.loginkit), not the library: Snap Kit is not served by the Maven registry
 * this build uses. Snapchat login cannot happen here: a token grant reports failure.
 */
package com.snap.loginkit;

/** Which Bitmoji fields a user-data request asks for. */
public final class BitmojiQuery {
    private final boolean avatarId;
    private final boolean twoDAvatarUrl;

    private BitmojiQuery(Builder builder) {
        this.avatarId = builder.avatarId;
        this.twoDAvatarUrl = builder.twoDAvatarUrl;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public boolean hasAvatarId() {
        return avatarId;
    }

    public boolean hasTwoDAvatarUrl() {
        return twoDAvatarUrl;
    }

    public static final class Builder {
        private boolean avatarId;
        private boolean twoDAvatarUrl;

        public Builder withAvatarId() {
            avatarId = true;
            return this;
        }

        public Builder withTwoDAvatarUrl() {
            twoDAvatarUrl = true;
            return this;
        }

        public BitmojiQuery build() {
            return new BitmojiQuery(this);
        }
    }
}
