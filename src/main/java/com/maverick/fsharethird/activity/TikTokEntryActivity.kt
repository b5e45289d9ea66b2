package com.maverick.fsharethird.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.bytedance.sdk.open.tiktok.TikTokOpenApiFactory
import com.bytedance.sdk.open.tiktok.api.TikTokOpenApi
import com.bytedance.sdk.open.tiktok.common.handler.IApiEventHandler
import com.bytedance.sdk.open.tiktok.common.model.BaseReq
import com.bytedance.sdk.open.tiktok.common.model.BaseResp
import com.bytedance.sdk.open.tiktok.share.Share
import com.maverick.base.mqtt.log
import com.maverick.base.util.LogUtil

class TikTokEntryActivity : Activity(), IApiEventHandler {

    var api: TikTokOpenApi? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The API object is built from this activity and given the launch intent, which routes
        // results to the callbacks below; the activity then closes, as it shows nothing.
        api = TikTokOpenApiFactory.create(this)
        api?.handleIntent(intent, this)
        finish()

    }


    override fun onReq(req: BaseReq?) {
        LogUtil.log("TikTokEntryActivity", "onReq()---   ")
    }

    override fun onErrorIntent(intent: Intent?) {
        LogUtil.log("TikTokEntryActivity", "onErrorIntent()---   ")

    }

    override fun onResp(resp: BaseResp) {
        LogUtil.log("TikTokEntryActivity", "onResp()---  type = ${resp.type}")
        // Only a result whose type reads 4 is cast to Share.Response and has its error code logged.
        if (resp.type == 4) {
            log((resp as Share.Response).errorCode, "tiktok  errorCode = ", "TikTokEntryActivity")
        }
    }
}
