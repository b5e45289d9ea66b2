package com.dorberel.kit.sdk.login.api;

/**
 * Helper class to build the User's bitmoji query.
 */
public final class BitmojiQuery {
    private final String query;

    /**
     * Returns a new instance of {@link Builder} to build a {@link BitmojiQuery}.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public final String getQuery() {
        return query;
    }

    /**
     * @hide
     */
    private BitmojiQuery(String query) {
        this.query = query;
    }

    /**
     * Utility class to build a {@link BitmojiQuery} so that you can include
     * the Bitmoji fields you would like to fetch.
     */
    public static class Builder {
        private static final String BITMOJI_AVATAR_ID_QUERY_FIELD = "avatarID";
        private static final String BITMOJI_TWO_D_AVATAR_URL_QUERY_FIELD = "twoDAvatarUrl";

        private boolean withAvatarId;
        private boolean withTwoDAvatarUrl;

        /**
         * @hide
         */
        private Builder() {
        }

        /**
         * Builds a {@link BitmojiQuery} with the bitmoji fields you would like to fetch.
         * If no field is specified, it will build the query to fetch all of the possible
         * bitmoji fields.
         */
        public BitmojiQuery build() {
            // With no field chosen, both are turned on, so an empty builder still yields a
            // non-empty selection.
            if (!withAvatarId && !withTwoDAvatarUrl) {
                // build mutates the builder, so a later build on the same instance keeps both
                // fields on.
                withAvatarId = true;
                withTwoDAvatarUrl = true;
            }
            // A field left off becomes an empty string, not omitted from the template, so the
            // spacing stays fixed.
            final String avatarId = withAvatarId ? BITMOJI_AVATAR_ID_QUERY_FIELD : "";
            final String twoDAvatarUrl = withTwoDAvatarUrl ? BITMOJI_TWO_D_AVATAR_URL_QUERY_FIELD : "";
            // Only avatar ID gives "bitmoji{avatarID }"; both give "bitmoji{avatarID
            // twoDAvatarUrl}". The stray space is harmless in a GraphQL selection.
            return new BitmojiQuery(String.format("bitmoji{%s %s}", avatarId, twoDAvatarUrl));
        }

        /**
         * Fetches the Bitmoji Avatar ID when building the query.
         */
        public Builder withAvatarId() {
            this.withAvatarId = true;
            return this;
        }

        /**
         * Fetches the Bitmoji Avatar URL in 2D format when building the query.
         */
        public Builder withTwoDAvatarUrl() {
            this.withTwoDAvatarUrl = true;
            return this;
        }
    }
}
