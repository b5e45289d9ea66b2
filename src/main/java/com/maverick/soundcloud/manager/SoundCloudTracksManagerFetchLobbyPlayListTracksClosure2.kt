/*
 * Error callback that switches to the main dispatcher and runs
 * SoundCloudTracksManagerFetchLobbyPlayListTracksClosure2x1 with the stored onFailed handler and
 * the received throwable.
 */
package com.maverick.soundcloud.manager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 고 로비 플레이 리스트 데이터 실패시 리스너
 */
class SoundCloudTracksManagerFetchLobbyPlayListTracksClosure2(
  private val onFailed: (Throwable) -> Unit
) : suspend (Throwable) -> Unit {
  override suspend fun invoke(p1: Throwable) {
    withContext(Dispatchers.Main, SoundCloudTracksManagerFetchLobbyPlayListTracksClosure2x1(onFailed, p1))
  }
}
