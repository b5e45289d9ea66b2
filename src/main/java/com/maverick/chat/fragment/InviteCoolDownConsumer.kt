/*
 * On an InviteCoolDownUpdatedEvent, sets followState to true. It writes directly on the main
 * thread and posts from other threads.
 */
package com.maverick.chat.fragment

import com.maverick.base.event.InviteCoolDownUpdatedEvent
import com.maverick.base.kotlin_ext.isMainThread
import io.reactivex.functions.Consumer

class InviteCoolDownConsumer(@JvmField val fragment: ChatRoomFragment) : Consumer<Any> {
    override fun accept(t: Any) {
        fragment.apply { 
                t as InviteCoolDownUpdatedEvent
                viewModel.followState.run { if (isMainThread()) { value = true } else { postValue(true) } }
            }
    }
}
