/*
 * Gson model for one error entry of a GraphQL response, with a message, the path of response keys
 * where it occurred, and an extensions object.
 */
package com.dorberel.kit.sdk.login.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserDataError {

    /**
     * Each element names one key from the response root down to the field that failed.
     */
    @SerializedName("path")
    private List<String> path;
    @SerializedName("message")
    private String message;
    @SerializedName("extensions")
    private ExtensionsData extensionsData;

    public ExtensionsData getExtensionsData() {
        return extensionsData;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getPath() {
        return path;
    }
}
