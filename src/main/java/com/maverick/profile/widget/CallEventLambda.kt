/*
 * Publishes a CallEvent on the shared RxBus subject, built from the stored User converted by
 * toUserPb plus the flag false.
 */
package com.maverick.profile.widget

import com.maverick.base.database.entity.User
import com.maverick.base.event.CallEvent
import com.maverick.base.thirdparty.RxBus
import app.chat.toUserPb

internal class CallEventLambda(val user: User) : () -> Unit {
     override fun invoke() {
         RxBus.getInstance().subject.onNext(CallEvent(user.toUserPb(), false))
    }
}
