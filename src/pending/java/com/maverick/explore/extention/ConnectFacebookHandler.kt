/*
 * Acts as an RxJava consumer that, on a connect-Facebook event, passes ConnectFacebookBean to the
 * fragment's removeMayKnowItem and discards any exception that call throws.
 */
package com.maverick.explore.extention

import com.maverick.base.event.ConnectFacebookEvent
import com.maverick.common.explore.data.ConnectFacebookBean
import com.maverick.explore.fragment.ExploreFragment

class ConnectFacebookHandler(@JvmField val fragment: ExploreFragment) : io.reactivex.functions.Consumer<ConnectFacebookEvent> {
    override fun accept(event: ConnectFacebookEvent) {
        runCatching {
            fragment.removeMayKnowItem(ConnectFacebookBean)
        }
    }
}
