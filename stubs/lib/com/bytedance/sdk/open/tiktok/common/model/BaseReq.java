/*
 * Stand-in for the TikTok OpenSDK (com.bytedance.sdk.open.tiktok), not the library: it is not
 * served by the Maven registry this build uses. Only what the app names is here.
 */
package com.bytedance.sdk.open.tiktok.common.model;

/** A request TikTok sends to the app. */
public abstract class BaseReq {

    public abstract int getType();
}
