/*
 * On a BindSnapChatEvent, passes FindSnapFriendBean to the fragment's updateMayKnowInfo. The cast
 * throws for other objects, but errors inside the update are swallowed by runCatching.
 */
package com.maverick.profile.extentions

import com.maverick.base.event.BindSnapChatEvent
import com.maverick.common.explore.data.FindSnapFriendBean
import com.maverick.profile.fragment.UserProfileFragment
import io.reactivex.functions.Consumer

class BindSnapChatConsumer(private val fragment: UserProfileFragment) : Consumer<Any?> {
    override fun accept(`object`: Any?) {
        val value = `object` as BindSnapChatEvent
        runCatching {
            fragment.updateMayKnowInfo(FindSnapFriendBean)
        }
    }
}
