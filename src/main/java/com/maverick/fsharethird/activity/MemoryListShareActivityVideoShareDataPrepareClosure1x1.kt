/*
 * Implements suspend (CoroutineScope) -> Unit, so an instance can be passed as a coroutine block;
 * the scope argument is ignored.
 */
package com.maverick.fsharethird.activity

import android.widget.FrameLayout
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R
import kotlinx.coroutines.CoroutineScope

// Hides the waiting overlay and closes the share screen
internal class MemoryListShareActivityVideoShareDataPrepareClosure1x1(
    private val activity: MemoryListShareActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // If the layout has no such view, ?. skips hiding, and finish still runs.
        activity.findViewById<FrameLayout>(R.id.viewShareWaiting)?.setVisible(false)
        activity.finish()
    }
}
