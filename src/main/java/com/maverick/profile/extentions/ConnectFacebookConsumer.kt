/*
 * On a ConnectFacebookEvent, passes ConnectFacebookBean to the fragment's updateMayKnowInfo. The
 * cast throws for other objects, but errors inside the update are swallowed by runCatching.
 */
package com.maverick.profile.extentions

import com.maverick.base.event.ConnectFacebookEvent
import com.maverick.common.explore.data.ConnectFacebookBean
import com.maverick.profile.fragment.UserProfileFragment
import io.reactivex.functions.Consumer

class ConnectFacebookConsumer(private val fragment: UserProfileFragment) : Consumer<Any?> {
    override fun accept(`object`: Any?) {
        val value = `object` as ConnectFacebookEvent
        runCatching {
            fragment.updateMayKnowInfo(ConnectFacebookBean)
        }
    }
}
