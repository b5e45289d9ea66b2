/*
 * Stand-in for the TikTok OpenSDK (com.bytedance.sdk.open.tiktok), not the library: it is not
 * served by the Maven registry this build uses. Only what the app names is here.
 */
package com.bytedance.sdk.open.tiktok.share;

import com.bytedance.sdk.open.tiktok.common.model.BaseResp;

public final class Share {
    private Share() {
    }

    /** Result of a share; its type is 4 (share response). */
    public static class Response extends BaseResp {
        @Override
        public int getType() {
            return 4;
        }
    }

    /** How the shared media is laid out in TikTok. */
    public enum Format {
        DEFAULT
    }
}
