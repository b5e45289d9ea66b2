/*
 * Passes the message from the response body to the activity's error-and-finish method.
 */
package com.maverick.custombg.activity

import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

internal class GroupHeadChangeActToldSeverUpdateGroupHeadClosure1x2x1(
    private val act: GroupHeadChangeAct,
    private val resp: Response<LobbyProto.EnumResponse>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The body must be present: a null body throws NullPointerException.
        act.showErrorAndFinish(resp.body()!!.message)
    }
}
