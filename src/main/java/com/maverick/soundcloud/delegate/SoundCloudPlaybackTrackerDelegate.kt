/*
 * Fetches a track's tracking endpoint, then sends its play, pause, stop and checkpoint beacons as
 * GET requests. All network work runs in one lazily created IO coroutine scope backed by a
 * SupervisorJob, so one failing job does not cancel the others. A beacon call whose job runs while
 * trackingEndpoint is still null does nothing, so updatePlaybackTrackingEndpoint must have
 * finished first.
 */
package com.maverick.soundcloud.delegate

import android.net.Uri
import android.os.SystemClock
import com.google.gson.Gson
import com.maverick.base.thirdparty.soundcloud.model.PlaybackTrackingEndpointEntity
import com.maverick.base.util.AppContext
import com.maverick.lobby.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Sends playback beacons of a track to the SoundCloud tracking endpoint.
 */
internal class SoundCloudPlaybackTrackerDelegate(private val httpClient: OkHttpClient) {

    /**
     * Stays null until a fetch succeeds; a failed fetch or an empty body sets it back to null.
     */
    internal var trackingEndpoint: PlaybackTrackingEndpointEntity? = null

    /**
     * Uptime in milliseconds of the last checkpoint. It is also reset when an endpoint is fetched,
     * so the first checkpoint comes at least 30 seconds after that.
     */
    internal var lastCheckpointTime = 0L

    private val trackerScope = lazy { CoroutineScope(SupervisorJob() + Dispatchers.IO) }

    fun updatePlaybackTrackingEndpoint(trackId: String) {
        trackerScope.value.launch {
            val url = AppContext.getContext().getString(R.string.soundcloud_tracking_endpoint, trackId)
            trackingEndpoint = runCatching {
                fetchBody(url)?.let {
                    Gson().fromJson(it, PlaybackTrackingEndpointEntity::class.java)
                }
            }.getOrNull()
            lastCheckpointTime = SystemClock.uptimeMillis()
        }
    }

    fun trackPlay() {
        withTrackingEndpoint {
            fetchBody(it.beacons.play)
        }
    }

    fun trackPause() {
        withTrackingEndpoint {
            fetchBody(it.beacons.pause)
        }
    }

    fun trackStop() {
        withTrackingEndpoint {
            fetchBody(it.beacons.stop)
        }
    }

    /**
     * Sends the checkpoint beacon at most once every 30 seconds.
     */
    fun updateCheckpoint() {
        withTrackingEndpoint {
            // Example: with the last checkpoint at 10000 ms, a call at 39999 ms sends nothing,
            // while a call at 40000 ms sends the beacon and stores 40000.
            if (SystemClock.uptimeMillis() - lastCheckpointTime >= 30000L) {
                lastCheckpointTime = SystemClock.uptimeMillis()
                fetchBody(it.beacons.checkpoint)
            }
        }
    }

    private fun fetchBody(url: String): String? {
        val result = runCatching {
            // Every request gets the current wall-clock time added as a ts query parameter.
            val newUrl = Uri.parse(url).buildUpon()
                .appendQueryParameter("ts", System.currentTimeMillis().toString())
                .build()
                .toString()
            val request = Request.Builder().url(newUrl).build()
            // execute blocks the thread, which is why every caller runs it inside the IO scope.
            val response = httpClient.newCall(request).execute()
            return@runCatching response.body?.string()
        }
        // Any failure, such as a bad URL or a network error, is printed and gives null; the beacon
        // callers ignore the body either way.
        result.exceptionOrNull()?.let {
            System.out.print("Error when executing get request: ${it.localizedMessage}")
            return null
        }
        return result.getOrNull()
    }

    /**
     * Returns the launched Job, so a caller can wait for it or cancel it.
     */
    fun withTrackingEndpoint(block: (PlaybackTrackingEndpointEntity) -> Unit): Job {
        return trackerScope.value.launch {
            trackingEndpoint?.let { block(it) }
        }
    }
}
