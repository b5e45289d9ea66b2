package com.dorberel.kit.sdk.bitmoji.networking;

/**
 * Result of a request made through a Bitmoji API client.
 */
public interface BitmojiClientCallback {

    void onSuccess(Object response);

    /**
     * cancelled is true when the call was cancelled; statusCode is the HTTP status, or -1 when no
     * response arrived.
     */
    void onFailure(boolean cancelled, int statusCode);
}
