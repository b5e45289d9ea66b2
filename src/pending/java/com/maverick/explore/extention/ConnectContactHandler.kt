/*
 * Acts as an RxJava consumer that, on a connect-contact event, passes ConnectContactFriendBean to
 * the fragment's removeMayKnowItem and discards any exception that call throws.
 */
package com.maverick.explore.extention

import com.maverick.base.event.ConnectContactEvent
import com.maverick.common.explore.data.ConnectContactFriendBean
import com.maverick.explore.fragment.ExploreFragment

class ConnectContactHandler(@JvmField val fragment: ExploreFragment) : io.reactivex.functions.Consumer<ConnectContactEvent> {
    override fun accept(event: ConnectContactEvent) {
        runCatching {
            fragment.removeMayKnowItem(ConnectContactFriendBean)
        }
    }
}
