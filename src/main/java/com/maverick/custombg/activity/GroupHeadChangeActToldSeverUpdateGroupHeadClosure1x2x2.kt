/*
 * Waits, then on the main thread returns RESULT_OK with the activity's own intent and finishes it.
 */
package com.maverick.custombg.activity

import android.app.Activity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class GroupHeadChangeActToldSeverUpdateGroupHeadClosure1x2x2(
    private val act: GroupHeadChangeAct
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends for 800 ms without blocking the thread.
        delay(800)
        withContext(Dispatchers.Main) {
            act.setResult(Activity.RESULT_OK, act.intent)
            act.finish()
        }
    }
}
