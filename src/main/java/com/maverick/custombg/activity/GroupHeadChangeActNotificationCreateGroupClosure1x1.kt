/*
 * Coroutine body that returns RESULT_OK with the activity's own intent and then finishes
 * GroupHeadChangeAct.
 */
package com.maverick.custombg.activity

import android.app.Activity
import kotlinx.coroutines.CoroutineScope

class GroupHeadChangeActNotificationCreateGroupClosure1x1(
    private val act: GroupHeadChangeAct
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        act.setResult(Activity.RESULT_OK, act.intent)
        act.finish()
    }
}
