/*
 * Posts a RemoveUserEvent for the user on the RxBus when the removal result arrives, whether
 * removed is true or false.
 */
package com.maverick.chat.controller

import com.maverick.base.database.entity.User
import com.maverick.base.event.RemoveUserEvent
import com.maverick.base.thirdparty.RxBus

internal class RemoveFollowerCallback(private val user: User) : Function1<Boolean, Unit> {
    override fun invoke(removed: Boolean) {
        RxBus.getInstance().bus.onNext(RemoveUserEvent(user))
    }
}
