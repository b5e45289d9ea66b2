package com.maverick.home.extentions

import com.maverick.base.event.CallEvent
import com.maverick.home.fragment.HomeFragment
import io.reactivex.functions.Consumer

class CallEventConsumer(
    private val fragment: HomeFragment
) : Consumer<CallEvent> {
    /**
     * A null event throws at the !! before onCallMoreUser runs.
     */
    override fun accept(event: CallEvent?) {
        fragment.run {
            viewActionManager.onCallMoreUser(event!!.userPB, event.isSip)
        }
    }
}
