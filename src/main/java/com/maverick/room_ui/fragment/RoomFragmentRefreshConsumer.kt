/*
 * An Rx consumer that ignores its value and asks the fragment's roomManager to refresh the mic
 * state.
 */
package com.maverick.room_ui.fragment

import io.reactivex.functions.Consumer

internal class RoomFragmentRefreshConsumer(
    private val fragment: RoomFragment
) : Consumer<Any> {
    override fun accept(value: Any) {
        fragment.roomManager.updateMicState()
    }
}
