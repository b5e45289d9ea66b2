package com.maverick.soundcloud.manager

import kotlinx.coroutines.CoroutineScope

// Delivers a lobby playlist loading error to the failure callback.
internal class SoundCloudTracksManagerFetchLobbyPlayListTracksClosure2x1(
    private val onFailed: (Throwable) -> Unit,
    private val it: Throwable,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Passes the error caught by launchOnIO to the caller's failure callback.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        onFailed(it)
    }
}
