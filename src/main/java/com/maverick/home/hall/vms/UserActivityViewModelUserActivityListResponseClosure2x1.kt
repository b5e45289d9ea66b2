/*
 * Suspending request for one page of user activities from the API, 20 items per call, with the
 * cursor held in lastId.
 */
package com.maverick.home.hall.vms

import api.ApiClient
import com.maverick.base.proto.LobbyProto
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

internal class UserActivityViewModelUserActivityListResponseClosure2x1(
    private val lastId: AtomicReference<String?>
) : suspend (CoroutineScope) -> Response<LobbyProto.UserActivityListPB> {

    override suspend fun invoke(scope: CoroutineScope): Response<LobbyProto.UserActivityListPB> {
        // lastId is read when the block runs, so a cursor updated between calls is used.
        return ApiClient.api.getUserActivityList(20, lastId.get())
    }
}
