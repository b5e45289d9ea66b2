/*
 * Stand-in for the TikTok OpenSDK (com.bytedance.sdk.open.tiktok), not the library: it is not
 * served by the Maven registry this build uses. Only what the app names is here.
 */
package com.bytedance.sdk.open.tiktok.share;

public final class Share {
    private Share() {
    }

    /** How the shared media is laid out in TikTok. */
    public enum Format {
        DEFAULT
    }
}
