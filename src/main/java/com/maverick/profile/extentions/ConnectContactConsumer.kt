/*
 * On a ConnectContactEvent, passes ConnectContactFriendBean to the fragment's updateMayKnowInfo.
 * The cast throws for other objects, but errors inside the update are swallowed by runCatching.
 */
package com.maverick.profile.extentions

import com.maverick.base.event.ConnectContactEvent
import com.maverick.common.explore.data.ConnectContactFriendBean
import com.maverick.profile.fragment.UserProfileFragment
import io.reactivex.functions.Consumer

class ConnectContactConsumer(private val fragment: UserProfileFragment) : Consumer<Any?> {
    override fun accept(`object`: Any?) {
        val value = `object` as ConnectContactEvent
        runCatching {
            fragment.updateMayKnowInfo(ConnectContactFriendBean)
        }
    }
}
