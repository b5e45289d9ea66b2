package com.maverick.home.extentions

import com.maverick.base.event.CallEvent
import com.maverick.home.fragment.HomeFragment
import io.reactivex.functions.Consumer as Consumer2

class CallEventConsumer(
    private val fragment: HomeFragment
) : Consumer2<CallEvent> {
    /**
     * A null event throws at the !! before onCallMoreUser runs.
     */
    override fun accept(event: CallEvent?) {
        fragment.run {
            viewActionManager.onCallMoreUser(event!!.userPB, event.isSip)
        }
    }
}
