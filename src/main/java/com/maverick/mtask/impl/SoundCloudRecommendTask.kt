/*
 * Chat task of type code 1014 for a SoundCloudRecommendParam that keeps the base lifecycle and
 * only adds log lines around success and failure before delegating to the base handlers.
 */
package com.maverick.mtask.impl

import android.util.Log
import com.maverick.base.util.JsonUtils
import com.maverick.mtask.param.SoundCloudRecommendParam

class SoundCloudRecommendTask : BaseChatTask<SoundCloudRecommendParam>() {
    override fun getType(): Int = 1014

    override fun onStart() {
        super.onStart()
    }

    /**
     * After logging, passes the incoming Int to the base handler unchanged.
     */
    override fun onSuccess(jiaMiWrapper: Int) {
        Log.i("SoundCloudRecommendTask", "onSuccess: ")
        super.onSuccess(jiaMiWrapper)
    }


    override fun deserializeParam(json: String): SoundCloudRecommendParam? {
        return try {
            JsonUtils.fromJson(json, SoundCloudRecommendParam::class.java)
        } catch (e: Throwable) {
            null
        }
    }

    override fun onFailure() {
        Log.i("SoundCloudRecommendTask", "onFailure: ")
        super.onFailure()
    }
}
