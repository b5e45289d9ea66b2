/*
 * Stand-in for Snap Kit (Login Kit, com.snap.loginkit), not the library: Snap Kit is not served by the Maven registry
 * this build uses. Snapchat login cannot happen here: a token grant reports failure.
 */
package com.snap.loginkit;

/** Which user fields a user-data request asks for. */
public final class UserDataQuery {
    private final boolean displayName;
    private final boolean externalId;
    private final boolean idToken;
    private final BitmojiQuery bitmojiQuery;

    private UserDataQuery(Builder builder) {
        this.displayName = builder.displayName;
        this.externalId = builder.externalId;
        this.idToken = builder.idToken;
        this.bitmojiQuery = builder.bitmojiQuery;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public boolean hasDisplayName() {
        return displayName;
    }

    public boolean hasExternalId() {
        return externalId;
    }

    public boolean hasIdToken() {
        return idToken;
    }

    public BitmojiQuery getBitmojiQuery() {
        return bitmojiQuery;
    }

    public static final class Builder {
        private boolean displayName;
        private boolean externalId;
        private boolean idToken;
        private BitmojiQuery bitmojiQuery;

        public Builder withDisplayName() {
            displayName = true;
            return this;
        }

        public Builder withExternalId() {
            externalId = true;
            return this;
        }

        public Builder withIdToken() {
            idToken = true;
            return this;
        }

        public Builder withBitmoji(BitmojiQuery query) {
            bitmojiQuery = query;
            return this;
        }

        public UserDataQuery build() {
            return new UserDataQuery(this);
        }
    }
}
