/*
 * Stand-in for the TikTok OpenSDK (com.bytedance.sdk.open.tiktok), not the library: it is not
 * served by the Maven registry this build uses. Only what the app names is here.
 */
package com.bytedance.sdk.open.tiktok.api;

import android.content.Intent;

import com.bytedance.sdk.open.tiktok.common.handler.IApiEventHandler;

public interface TikTokOpenApi {

    /**
     * Parses a TikTok request or response out of intent and hands it to eventHandler.
     */
    boolean handleIntent(Intent intent, IApiEventHandler eventHandler);
}
