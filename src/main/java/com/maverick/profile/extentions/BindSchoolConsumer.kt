/*
 * On a BindSchoolEvent, passes FindSchoolFriendBean to the fragment's updateMayKnowInfo. The cast
 * throws for other objects, but errors inside the update are swallowed by runCatching.
 */
package com.maverick.profile.extentions

import com.maverick.base.event.BindSchoolEvent
import com.maverick.common.explore.data.FindSchoolFriendBean
import com.maverick.profile.fragment.UserProfileFragment
import io.reactivex.functions.Consumer

class BindSchoolConsumer(private val fragment: UserProfileFragment) : Consumer<Any?> {
    override fun accept(`object`: Any?) {
        val value = `object` as BindSchoolEvent
        runCatching {
            fragment.updateMayKnowInfo(FindSchoolFriendBean)
        }
    }
}
