package com.dorberel.kit.sdk.core.models;

import com.google.gson.annotations.SerializedName;

/**
 * Request body asking the Firebase extension to mint a custom token for the logged-in user.
 */
public class CustomTokenRequest {

    @SerializedName("access_token")
    private final String accessToken;

    @SerializedName("client_id")
    private final String clientId;

    public CustomTokenRequest(String accessToken, String clientId) {
        this.accessToken = accessToken;
        this.clientId = clientId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getClientId() {
        return clientId;
    }
}
