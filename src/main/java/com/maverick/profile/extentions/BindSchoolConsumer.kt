package com.maverick.profile.extentions

import com.maverick.base.event.BindSchoolEvent
import com.maverick.common.explore.data.FindSchoolFriendBean
import com.maverick.profile.fragment.UserProfileFragment
import io.reactivex.functions.Consumer as e_2

/**
 * After a school is bound, updates the may-know info with FindSchoolFriendBean; failures are
 * ignored.
 */
class BindSchoolConsumer(private val fragment: UserProfileFragment) : e_2<Any?> {
    override fun accept(`object`: Any?) {
        val value = `object` as BindSchoolEvent
        runCatching {
            fragment.updateMayKnowInfo(FindSchoolFriendBean)
        }
    }
}
