/*
 * Handles a click through to a user profile. It dismisses the fragment, then posts
 * RoomMinimizeEvent(true) on the shared RxBus subject. The event's payload is never read.
 */
package com.maverick.invite.fragment

import com.maverick.base.event.RoomMinimizeEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.Logger
import roomdata.ToUserProfileClickedEvent
import kotlin.jvm.internal.FunctionReferenceImpl

class BaseInviteInSignUpRoomFragmentBindsClosure8(p0: Any?) :
    FunctionReferenceImpl(1, p0, BaseInviteInSignUpRoomFragment::class.java, "onToUserProfileClick", "onToUserProfileClick(Lcom/maverick/common/room/data/ToUserProfileClickedEvent;)V", 0),
    (ToUserProfileClickedEvent) -> Unit {
    override fun invoke(p1: ToUserProfileClickedEvent) {
        val reference = this.receiver as BaseInviteInSignUpRoomFragment
        // Allowing state loss means the dismiss does not throw if the fragment's state has already
        // been saved.
        reference.dismissAllowingStateLoss()
        Logger.d("onToUserProfileClick()---   toggleMinimizeMode")
        RxBus.instance.subject.onNext(RoomMinimizeEvent(true))
    }
}
