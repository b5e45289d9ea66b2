/*
 * Calls updateAdapterItems on the AddYourMayKnowFriends dialog fragment each time a
 * BindPhoneNumberEvent reaches this RxJava Consumer.
 */
package com.maverick.invite.fragment

import com.maverick.base.event.BindPhoneNumberEvent
import io.reactivex.functions.Consumer

class AddYourMayKnowFriendsBindPhoneListener(
    private val fragment: AddYourMayKnowFriendsDialogFragment
) : Consumer<BindPhoneNumberEvent> {
    override fun accept(bindPhoneNumberEvent: BindPhoneNumberEvent) {
        fragment.updateAdapterItems()
    }
}
