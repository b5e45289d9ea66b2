package com.dorberel.kit.sdk.login.api.models;

import com.google.gson.annotations.SerializedName;

/**
 * The "extensions" object of a GraphQL error.
 */
public class ExtensionsData {

    @SerializedName("code")
    private String code;

    public String getCode() {
        return code;
    }
}
