/*
 * Chat task of type code 1015 for a SoundCloudSyncParam whose start, success and failure hooks
 * replace the base ones without calling super, so only logging happens at those points.
 */
package com.maverick.mtask.impl

import android.util.Log
import com.maverick.base.util.JsonUtils
import com.maverick.mtask.param.SoundCloudSyncParam

class SoundCloudSyncTask : BaseChatTask<SoundCloudSyncParam>() {

    override fun getType(): Int = 1015

    override fun onStart() {

    }

    override fun onSuccess(jiaMiWrapper: Int) {
        Log.i("SoundCloudRecommendTask", "onSuccess: ")
    }

    override fun onFailure() {
        Log.i("SoundCloudRecommendTask", "onFailure: ")
    }


    /**
     * Malformed JSON yields null.
     */
    override fun deserializeParam(json: String): SoundCloudSyncParam? {
        return try {
            JsonUtils.fromJson(json, SoundCloudSyncParam::class.java)
        } catch (e: Throwable) {
            null
        }
    }
}
