/*
 * A suspending lambda object that, when run, shows or hides the activity's share-waiting overlay
 * according to the flag it was built with.
 */
package com.maverick.fsharethird.activity

import android.widget.FrameLayout
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R
import kotlinx.coroutines.CoroutineScope

internal class FeedVoteResultShareActivityShowShareWaitingClosure(
    private val activity: FeedVoteResultShareActivity,
    private val show: Boolean
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The safe call skips the update if the layout has no such view.
        activity.findViewById<FrameLayout>(R.id.viewShareWaiting)?.apply {
            setVisible(this, show)
        }
    }
}
