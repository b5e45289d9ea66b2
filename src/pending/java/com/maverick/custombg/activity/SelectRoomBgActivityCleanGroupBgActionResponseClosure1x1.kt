package com.maverick.custombg.activity

import com.maverick.base.http.ApiService
import kotlinx.coroutines.CoroutineScope

/**
 * The request clears the group background for the activity's current groupId. The second argument
 * is always an empty string.
 */
class SelectRoomBgActivityCleanGroupBgActionResponseClosure1x1(
    private val act: SelectRoomBgActivity
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? =
        ApiService.defaultApi.updateGroupBackground(
            act.groupId,
            ""
        )
}
