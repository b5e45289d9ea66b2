package com.dorberel.kit.sdk.login.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply to the Me GraphQL query: data holds the requested fields, errors any field that failed.
 */
public class UserDataResult {

    @SerializedName("data")
    private UserData data;

    @SerializedName("errors")
    private List<UserDataError> errors;

    public UserData getData() {
        return data;
    }

    public List<UserDataError> getErrors() {
        return errors;
    }

    public boolean hasError() {
        return errors != null && !errors.isEmpty();
    }

    /**
     * The "data" object, which wraps the "me" field.
     */
    public static class UserData {
        @SerializedName("me")
        private MeData me;

        public MeData getMe() {
            return me;
        }
    }
}
