/*
 * Exposes a channel for activity result data and, on first access, creates a Facebook callback
 * manager and a share callback whose success handler only writes a debug log.
 */
package com.maverick.fsharethird.shares

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.maverick.base.entity.ActivityResultData
import com.maverick.base.util.LogUtil
import kotlinx.coroutines.channels.Channel

object FacebookShareManager {
    /**
     * Created with default capacity, which in kotlinx.coroutines is a rendezvous channel, so each
     * send suspends until a receiver takes the value.
     */
    val activityResults = Channel<ActivityResultData>()

    init {
        CallbackManager.Factory.create()
        object : FacebookCallback<Sharer.Result> {
            override fun onCancel() {

            }

            override fun onError(error: FacebookException) {
            }

            override fun onSuccess(result: Sharer.Result) {
                LogUtil.debugWithTag("debug_log", "  --> facebook 分享成功")
            }
        }
    }
}
