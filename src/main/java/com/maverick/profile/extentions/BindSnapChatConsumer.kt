package com.maverick.profile.extentions

import com.maverick.base.event.BindSnapChatEvent
import com.maverick.common.explore.data.FindSnapFriendBean
import com.maverick.profile.fragment.UserProfileFragment
import io.reactivex.functions.Consumer as e_2

/**
 * After Snapchat is bound, updates the may-know info with FindSnapFriendBean; failures are
 * ignored.
 */
class BindSnapChatConsumer(private val fragment: UserProfileFragment) : e_2<Any?> {
    override fun accept(`object`: Any?) {
        val value = `object` as BindSnapChatEvent
        runCatching {
            fragment.updateMayKnowInfo(FindSnapFriendBean)
        }
    }
}
