/*
 * Wraps the fragment's onToUserProfileClick. When a user profile is tapped, it closes the invite
 * dialog, logs the action and posts RoomMinimizeEvent(true) on the shared RxBus subject.
 */
package com.maverick.invite.fragment

import com.maverick.base.event.RoomMinimizeEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.common.room.data.ToUserProfileClickedEvent
import kotlin.jvm.internal.FunctionReferenceImpl

class BaseInviteInRoomFragmentBindsClosure8(baseInviteInRoomFragment: Any?) :
    FunctionReferenceImpl(1, baseInviteInRoomFragment, BaseInviteInRoomFragment::class.java, "onToUserProfileClick", "onToUserProfileClick(Lcom/maverick/common/room/data/ToUserProfileClickedEvent;)V", 0),
    Function1<ToUserProfileClickedEvent, Unit> {
    override fun invoke(p1: ToUserProfileClickedEvent) {
        val fragment = receiver as BaseInviteInRoomFragment
        // dismissAllowingStateLoss still dismisses after the fragment's state has been saved,
        // where a plain dismiss would throw.
        fragment.dismissAllowingStateLoss()
        LogUtil.info("BaseInviteInRoomFragment", "onToUserProfileClick()---   toggleMinimizeMode")
        RxBus.getInstance().subject.onNext(RoomMinimizeEvent(true))
    }

}
