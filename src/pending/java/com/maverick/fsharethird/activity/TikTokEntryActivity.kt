package com.maverick.fsharethird.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.maverick.base.mqtt.MqttLogKt
import com.maverick.base.util.LogUtil

class TikTokEntryActivity : Activity(), z1.a {

    var api: u1.a? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The API object is built from this activity and given the launch intent, which routes
        // results to the callbacks below.
        api = t1.d.a(this)
        api?.a(intent, this)

    }


    override fun a(req: a2.a?) {
        LogUtil.log("TikTokEntryActivity", "onReq()---   ")
    }

    override fun b(intent: Intent?) {
        LogUtil.log("TikTokEntryActivity", "onErrorIntent()---   ")

    }

    override fun c(resp: a2.b) {
        LogUtil.log("TikTokEntryActivity", "onResp()---  type = ${resp.a()}")
        // Only a result whose type reads 4 is cast to d2.b and has its error code logged.
        if (resp.a() == 4) {
            MqttLogKt.logWithPrefix((resp as d2.b).a, "tiktok  errorCode = ", "TikTokEntryActivity")
        }
    }
}
