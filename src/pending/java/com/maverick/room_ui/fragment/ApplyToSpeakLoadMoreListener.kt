package com.maverick.room_ui.fragment

import com.maverick.base.kotlin_ext.loadList50

/**
 * Loads the next page of the raise-hand list, 50 entries per request.
 */
class ApplyToSpeakLoadMoreListener(
    val dialogFragment: ApplyToSpeakListDialogFragment
) : af.e_2 {
    override fun i(refreshLayout: xe.f_2) {
        // The first callback handles the end of loading and the second handles the result; both
        // receive the refresh layout so it can stop its animation.
        dialogFragment.loadList50(dialogFragment.roomManager.loadApplyToSpeakList(
            dialogFragment.roomId(),
            50,
            dialogFragment.RAISE_HAND_POPUP,
            { dialogFragment.onLoadMoreEnd(refreshLayout) }),
            { dialogFragment.onLoadMoreResult(refreshLayout) })
    }
}
