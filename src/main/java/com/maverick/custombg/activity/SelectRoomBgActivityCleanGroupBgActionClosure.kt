/*
 * Clears a group's background as a suspend block. The request runs on Dispatchers.IO, and only a
 * successful response with a body records an empty background in GroupModule and finishes
 * SelectRoomBgActivity.
 */
package com.maverick.custombg.activity

import com.maverick.base.modules.GroupModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SelectRoomBgActivityCleanGroupBgActionClosure(
    private val activity: SelectRoomBgActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val response = withContext(Dispatchers.IO, SelectRoomBgActivityCleanGroupBgActionResponseClosure1x1(activity))

        if(response.body() != null && response.isSuccessful){
            GroupModule.getService().updateGroupInfoForMyUpdateGroupBg(activity.groupId, "")
            activity.finish()
        }else{
            // Any other outcome, including a null body on a successful status, hands failure
            // handling to a closure run on the main thread.
            withContext(Dispatchers.Main, SelectRoomBgActivityCleanGroupBgActionResponseClosure1x2x1(activity))
        }
    }
}
