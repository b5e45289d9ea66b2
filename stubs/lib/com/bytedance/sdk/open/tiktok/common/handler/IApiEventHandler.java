/*
 * Stand-in for the TikTok OpenSDK (com.bytedance.sdk.open.tiktok), not the library: it is not
 * served by the Maven registry this build uses. Only what the app names is here.
 */
package com.bytedance.sdk.open.tiktok.common.handler;

import android.content.Intent;

import com.bytedance.sdk.open.tiktok.common.model.BaseReq;
import com.bytedance.sdk.open.tiktok.common.model.BaseResp;

/** Receives what TikTok sends back to the app's entry activity. */
public interface IApiEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);

    void onErrorIntent(Intent intent);
}
