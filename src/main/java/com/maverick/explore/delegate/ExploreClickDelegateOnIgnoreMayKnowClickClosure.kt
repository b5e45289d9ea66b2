/*
 * Ignore-click callback. Its Boolean argument is cast but never read, and it posts an IgnoreEvent
 * on the RxBus wrapping the captured bean's userPb with the ignore_may_know_on_explore_tab_click
 * tag. A bean that is not a LobbyFriendBean throws ClassCastException.
 */
package com.maverick.explore.delegate

import com.maverick.base.entity.IgnoreLobbyFriend
import com.maverick.base.entity.MayKnowBean
import com.maverick.base.event.IgnoreEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.common.explore.data.LobbyFriendBean

internal class ExploreClickDelegateOnIgnoreMayKnowClickClosure(private val mayKnowBean: MayKnowBean) :
    Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        p1 as Boolean
        RxBus.getInstance().bus.onNext(
            IgnoreEvent(
                IgnoreLobbyFriend((mayKnowBean as LobbyFriendBean).userPb),
                "ignore_may_know_on_explore_tab_click"
            )
        )
    }
}
