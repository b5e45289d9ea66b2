/*
 * Refreshes the moving profile-picture view on the avatar screen when a payment-success event
 * arrives from the subscribed stream.
 */
package com.maverick.profile.activity

import com.maverick.base.event.GooglePaySuccessEvent
import com.maverick.profile.extentions.setMovingPfpView
import io.reactivex.functions.Consumer

class AvatarPaySuccessListener(val activity: AvatarPictureActivity) : Consumer<Any?> {
    override fun accept(o: Any?) {
        // Any other event type throws here.
        o as GooglePaySuccessEvent
        activity.run {
            setMovingPfpView()
        }
    }
}
