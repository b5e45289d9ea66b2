/*
 * Callback that ignores its Boolean and publishes a ProfileJoinEvent carrying the stored userId on
 * the shared RxBus subject.
 */
package com.maverick.profile.widget

import com.maverick.base.event.ProfileJoinEvent
import com.maverick.base.thirdparty.RxBus

internal class ProfileJoinEventLambda(val userId: String) : (Boolean) -> Unit {
     override fun invoke(boolean: Boolean) {
         RxBus.getInstance().subject.onNext(
                ProfileJoinEvent(
                    userId
                )
            )
    }
}
