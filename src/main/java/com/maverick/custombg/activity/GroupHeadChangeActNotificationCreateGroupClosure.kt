/*
 * Posts the chosen head path as a create-group event on the shared RxBus subject, then continues
 * on the main thread.
 */
package com.maverick.custombg.activity

import com.maverick.base.event.group.CreateGroupSelectGroupHeadEvent
import com.maverick.base.thirdparty.RxBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GroupHeadChangeActNotificationCreateGroupClosure(
    private val headPath: String,
    private val act: GroupHeadChangeAct
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        RxBus.getInstance().subject.onNext(CreateGroupSelectGroupHeadEvent(headPath))
        // The post above runs on the caller's dispatcher; only the follow-up object, given the
        // activity, runs on Main.
        withContext(Dispatchers.Main, GroupHeadChangeActNotificationCreateGroupClosure1x1(act))
    }
}
