package com.dorberel.kit.sdk.login.api;

/**
 * Helper class to build the User's data query when wanting to retrieve
 * {@link com.dorberel.kit.sdk.login.api.models.MeData}.
 */
public final class UserDataQuery {
    private final String query;

    /**
     * Returns a new instance of {@link Builder} to build a {@link UserDataQuery}.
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
    private UserDataQuery(String query) {
        this.query = query;
    }

    /**
     * Utility class to construct a {@link UserDataQuery} so that
     * you can build the query with the requested fields.
     */
    public static class Builder {
        private static final String ME_DISPLAY_NAME_QUERY_FIELD = "displayName";
        private static final String ME_ID_TOKEN_QUERY_FIELD = "idToken";
        private static final String ME_EXTERNAL_ID_QUERY_FIELD = "externalID";

        private BitmojiQuery bitmojiQuery;
        private boolean withDisplayName;
        private boolean withIdToken;
        private boolean withExternalId;

        /**
         * @hide
         */
        private Builder() {
        }

        /**
         * Builds up the query for the Login Me data based on the provided fields.
         * <p> If no field is requested, the query will be built to fetch all of them.
         */
        public UserDataQuery build() {
            // Defaults apply only when nothing at all was requested; setting just a Bitmoji query
            // suppresses the other three fields.
            if (!withDisplayName && !withIdToken && !withExternalId && bitmojiQuery == null) {
                withDisplayName = true;
                withExternalId = true;
                withIdToken = true;
                // The default Bitmoji part is the all-fields Bitmoji query, "bitmoji{avatarID
                // twoDAvatarUrl}".
                bitmojiQuery = BitmojiQuery.newBuilder().build();
            }
            final String withDisplayNameQuery = withDisplayName ? ME_DISPLAY_NAME_QUERY_FIELD : "";
            final String withExternalIdQuery = withExternalId ? ME_EXTERNAL_ID_QUERY_FIELD : "";
            final String withIdTokenQuery = withIdToken ? ME_ID_TOKEN_QUERY_FIELD : "";
            final String withBitmojiQuery = bitmojiQuery != null ? bitmojiQuery.getQuery() : "";
            // Field order is display name, external ID, ID token, Bitmoji, whatever order the
            // setters were called in. For example, only withIdToken gives "{me{  idToken }}" with
            // empty slots left as spaces.
            return new UserDataQuery(String.format("{me{%s %s %s %s}}", withDisplayNameQuery, withExternalIdQuery, withIdTokenQuery, withBitmojiQuery));
        }

        /**
         * @param query {@link BitmojiQuery} pointing with the bitmoji query data to be fetched.
         */
        public Builder withBitmoji(BitmojiQuery query) {
            // Passing null clears an earlier Bitmoji choice, and that counts as not requested when
            // defaults are decided.
            bitmojiQuery = query;
            return this;
        }

        /**
         * Includes the user's display name in its query.
         */
        public Builder withDisplayName() {
            withDisplayName = true;
            return this;
        }

        /**
         * Includes the user's external id in its query.
         */
        public Builder withExternalId() {
            withExternalId = true;
            return this;
        }

        /**
         * Includes the user's id token in its query.
         */
        public Builder withIdToken() {
            withIdToken = true;
            return this;
        }
    }
}
