package com.maverick.invite.fragment

import com.maverick.base.event.BindPhoneNumberEvent
import io.reactivex.functions.Consumer as Consumer2

class AddYourMayKnowFriendsBindPhoneListener(
    private val fragment: AddYourMayKnowFriendsDialogFragment
) : Consumer2<BindPhoneNumberEvent> {
    /**
     * Rebuilds the adapter items after a phone number gets bound.
     */
    override fun accept(bindPhoneNumberEvent: BindPhoneNumberEvent) {
        fragment.updateAdapterItems()
    }
}
