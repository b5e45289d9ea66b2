/*
 * A suspend block that shows or hides the activity's share-waiting frame according to show,
 * ignoring its scope argument.
 */
package com.maverick.fsharethird.activity

import android.widget.FrameLayout
import com.maverick.base.kotlin_ext.setViewVisible
import com.maverick.lobby.R
import kotlinx.coroutines.CoroutineScope

internal class RoomPhotoShareActivityShowShareWaitingClosure(
    private val activity: RoomPhotoShareActivity,
    private val show: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val flVideoWaiting = activity.findViewById<FrameLayout>(R.id.viewShareWaiting)
        // If the layout lacks that view, nothing happens.
        flVideoWaiting?.let {
            it.setViewVisible(show)
        }
    }
}
