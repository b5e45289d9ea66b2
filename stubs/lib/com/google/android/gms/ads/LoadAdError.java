/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), not the library: the
 * registry this build uses does not serve play-services-ads-api, which the ads artifacts need.
 * No ad is ever loaded: every request reports "no fill" to its AdListener.
 */
package com.google.android.gms.ads;

public final class LoadAdError {
    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "LoadAdError{code=" + code + ", message=" + message + "}";
    }
}
