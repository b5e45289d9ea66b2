/*
 * Sends the reset-to-default request for the group's head photo as a suspend block on a coroutine
 * scope, then picks a main-thread follow-up from the result.
 */
package com.maverick.custombg.activity

import com.maverick.base.component.ApiResult
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Asks the server to reset the group head, then reports the outcome on the main thread.
 */
internal class SelectGroupHeadActivityOnResetToDefaultClickClosure(
    private val activity: SelectGroupHeadActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The activity's groupId is read when the block runs, and processApiResponse wraps the
        // response as an ApiResult.
        val responseBeanResult = processApiResponse(ApiServices.api.resetGroupProfilePhoto(activity.groupId))
        // A result that is neither Success nor Failure runs no follow-up.
        if (responseBeanResult is ApiResult.Success) {
            withContext(Dispatchers.Main, SelectGroupHeadActivityOnResetToDefaultClickClosure1x1(activity))
        } else if (responseBeanResult is ApiResult.Failure) {
            withContext(Dispatchers.Main, SelectGroupHeadActivityOnResetToDefaultClickClosure1x2(activity))
        }
    }
}
