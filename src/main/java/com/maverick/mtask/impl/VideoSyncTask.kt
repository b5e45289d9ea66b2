/*
 * Chat task of type code 1005 for a YouTubeVideoSyncParam whose start hook does nothing and whose
 * success hook only writes a debug log, skipping the base handlers; failure keeps the base
 * behaviour.
 */
package com.maverick.mtask.impl

import com.maverick.base.util.JsonUtils
import com.maverick.base.util.LogUtil
import com.maverick.mtask.param.YouTubeVideoSyncParam

class VideoSyncTask : BaseChatTask<YouTubeVideoSyncParam>() {

    override fun getType(): Int = 1005

    override fun onStart() {}

    override fun onSuccess(result: Int) {
        LogUtil.debugWithTag("debug_log", " --> VideoSyncTask  onSuccess ")
    }


    override fun deserializeParam(json: String): YouTubeVideoSyncParam? {
        return try {
            JsonUtils.fromJson(json, YouTubeVideoSyncParam::class.java)
        } catch (e: Throwable) {
            null
        }
    }
}
