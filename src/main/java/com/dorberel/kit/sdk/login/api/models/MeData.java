/*
 * Gson-mapped holder for the me object of a user data response. Each field is filled from the JSON
 * key in its SerializedName and stays null when the response omits that key.
 */
package com.dorberel.kit.sdk.login.api.models;

import com.google.gson.annotations.SerializedName;

public class MeData {
    /**
     * This nested object holds the bitmoji fields and is null unless the query asked for bitmoji.
     */
    @SerializedName("bitmoji")
    private BitmojiData bitmojiData;
    @SerializedName("displayName")
    private String displayName;
    @SerializedName("externalID")
    private String externalId;
    @SerializedName("idToken")
    private String idToken;

    public BitmojiData getBitmojiData() {
        return bitmojiData;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getExternalId() {
        return externalId;
    }

    public String getIdToken() {
        return idToken;
    }
}
