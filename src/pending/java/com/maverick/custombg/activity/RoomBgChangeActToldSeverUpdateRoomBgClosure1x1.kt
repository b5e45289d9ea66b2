package com.maverick.custombg.activity

import com.maverick.base.http.ApiService
import kotlinx.coroutines.CoroutineScope

/**
 * fileName must be non-null; invoke returns the raw API result.
 */
class RoomBgChangeActToldSeverUpdateRoomBgClosure1x1(
    private val fileName: String?
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? =
        ApiService.getDefaultApi().setRoomBackground(fileName!!)
}
