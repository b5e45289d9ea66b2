/*
 * Acts as an RxJava consumer that, on a SnapChat bind event, passes FindSnapFriendBean to the
 * fragment's removeMayKnowItem and discards any exception it throws.
 */
package com.maverick.explore.extention

import com.maverick.base.event.BindSnapChatEvent
import com.maverick.common.explore.data.FindSnapFriendBean
import com.maverick.explore.fragment.ExploreFragment

class BindSnapChatHandler(@JvmField val fragment: ExploreFragment) : io.reactivex.functions.Consumer<BindSnapChatEvent> {
    override fun accept(event: BindSnapChatEvent) {
        runCatching {
            fragment.removeMayKnowItem(FindSnapFriendBean)
        }
    }
}
