/*
 * For each suggested-item event, parses the item's track JSON and, only if that gives a track,
 * adds one to the view model's page index. Off the main thread the increment is posted to the main
 * looper.
 */
package com.maverick.soundcloud.controller

import com.maverick.base.entity.TrackOnlineBean
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.thirdparty.soundcloud.model.TrackEntity
import com.maverick.base.util.JsonUtils
import app.event.MediaItemAddToSuggestedEvent
import android.os.Handler
import android.os.Looper
import io.reactivex.functions.Consumer
import org.json.JSONObject

internal class TrackCounterConsumer(
    private val controller: SoundCloudUiController
) : Consumer<MediaItemAddToSuggestedEvent> {

    override fun accept(event: MediaItemAddToSuggestedEvent) {
        val dataJson = event.mediaItem.track.dataJson
        val track = runCatching {
            val jsonObject = JSONObject(dataJson)
            // A top-level "obj" key means the track is wrapped in a TrackOnlineBean; otherwise it
            // is read as a bare TrackEntity. Malformed JSON makes runCatching give null, and
            // nothing changes.
            if (jsonObject.has("obj")) {
                JsonUtils.fromJson(dataJson, TrackOnlineBean::class.java).obj
            } else {
                JsonUtils.fromJson(dataJson, TrackEntity::class.java)
            }
        }.getOrNull()
        if (track != null) {
            controller.viewModel.run {
                val value = pageIndex.value
                    ?: throw NullPointerException("MutableLiveData<${Int::class.javaObjectType}> not contain value.")
                if (isMainThread()) {
                    pageIndex.value = value + 1
                } else {
                    Handler(Looper.getMainLooper()).post {
                        // Re-reads pageIndex when the post runs, so several queued increments each
                        // add one instead of overwriting each other.
                        pageIndex.value = (pageIndex.value ?: value) + 1
                    }
                }
            }
        }
    }
}
