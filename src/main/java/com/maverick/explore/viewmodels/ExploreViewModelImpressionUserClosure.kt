/*
 * Suspend block that sends the given user ids string to the shared API's impressions call and
 * discards whatever it returns.
 */
package com.maverick.explore.viewmodels

import com.maverick.base.http.ApiServices
import kotlinx.coroutines.CoroutineScope

internal class ExploreViewModelImpressionUserClosure(
    private val userIds: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        ApiServices.api.sendImpressions(userIds)
    }
}
