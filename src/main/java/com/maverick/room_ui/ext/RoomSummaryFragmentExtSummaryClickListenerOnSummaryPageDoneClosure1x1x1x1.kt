/*
 * Suspend callback that shows a "sent" toast only when the shared flag holds true, then always
 * leaves the summary page through navigateUp.
 */
package com.maverick.room_ui.ext

import com.maverick.base.util.AppContext
import com.maverick.room_ui.fragment.RoomSummaryFragment
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import toast.ToastUtils

internal class RoomSummaryFragmentExtSummaryClickListenerOnSummaryPageDoneClosure1x1x1x1(
    private val showToast: AtomicReference<Boolean?>,
    private val fragment: RoomSummaryFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null or false flag skips the toast but still navigates up.
        if (showToast.get() == true) {
            ToastUtils.show(AppContext.getContext(), fragment.requireContext().getString(com.maverick.lobby.R.string.common_sent))
        }
        fragment.navigateUp()
    }
}
