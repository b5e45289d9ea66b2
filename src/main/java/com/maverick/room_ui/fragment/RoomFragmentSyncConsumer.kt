/*
 * An Rx consumer that ignores its value and refreshes the mic state only while roomManager reports
 * zero online users.
 */
package com.maverick.room_ui.fragment

import io.reactivex.functions.Consumer

internal class RoomFragmentSyncConsumer(
    private val fragment: RoomFragment
) : Consumer<Any> {
    override fun accept(value: Any) {
        // runCatching swallows any exception from the count or the update, so the subscription
        // keeps receiving items.
        kotlin.runCatching {
            if (fragment.roomManager.getOnlineCount() == 0) {
                fragment.roomManager.updateMicState()
            }
        }
    }
}
