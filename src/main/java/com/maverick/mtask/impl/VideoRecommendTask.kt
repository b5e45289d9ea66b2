/*
 * Chat task of type code 1006 for a VideoRecommendParam that keeps the base lifecycle and logs
 * through LogUtil on success and failure before handing off to the base handlers.
 */
package com.maverick.mtask.impl

import com.maverick.base.util.JsonUtils
import com.maverick.base.util.LogUtil
import com.maverick.mtask.param.VideoRecommendParam

class VideoRecommendTask : BaseChatTask<VideoRecommendParam>() {
    override fun getType(): Int = 1006

    override fun onStart() {
        super.onStart()
    }

    override fun onSuccess(result: Int) {
        LogUtil.info("VideoRecommendTask", "onSuccess: ")
        super.onSuccess(result)
    }


    /**
     * A parse error of any kind yields null.
     */
    override fun deserializeParam(json: String): VideoRecommendParam? {
        return try {
            JsonUtils.fromJson(json, VideoRecommendParam::class.java)
        } catch (e: Throwable) {
            null
        }
    }

    override fun onFailure() {
        LogUtil.info("VideoRecommendTask", "onFailure: ")
        super.onFailure()
    }
}
