/*
 * Stand-in for the TikTok OpenSDK (com.bytedance.sdk.open.tiktok), not the library: it is not
 * served by the Maven registry this build uses. Only what the app names is here.
 */
package com.bytedance.sdk.open.tiktok.common.model;

/** A result TikTok sends back to the app; errorCode 0 means success. */
public abstract class BaseResp {

    public int errorCode;

    public String errorMsg;

    public abstract int getType();
}
