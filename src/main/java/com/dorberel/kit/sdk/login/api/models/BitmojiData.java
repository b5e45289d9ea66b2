package com.dorberel.kit.sdk.login.api.models;

import com.google.gson.annotations.SerializedName;

/**
 * The Bitmoji part of MeData, with the fields BitmojiQuery can request; unrequested ones stay null.
 */
public class BitmojiData {

    @SerializedName("avatarID")
    private String avatarId;

    @SerializedName("twoDAvatarUrl")
    private String twoDAvatarUrl;

    public String getAvatarId() {
        return avatarId;
    }

    public String getTwoDAvatarUrl() {
        return twoDAvatarUrl;
    }
}
