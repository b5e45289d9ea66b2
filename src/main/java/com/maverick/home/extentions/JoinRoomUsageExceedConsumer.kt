package com.maverick.home.extentions

import com.maverick.base.event.JoinRoomErrorByUsageExceedEvent
import com.maverick.home.fragment.HomeFragment
import io.reactivex.functions.Consumer

/**
 * A join failed because the usage time is used up; the main screen shows the popup, the home
 * screen only drops its loading dialog.
 */
class JoinRoomUsageExceedConsumer(private val fragment: HomeFragment) : Consumer<JoinRoomErrorByUsageExceedEvent> {
    override fun accept(event: JoinRoomErrorByUsageExceedEvent) {
        fragment.viewActionManager.dismissLoading()
    }
}
