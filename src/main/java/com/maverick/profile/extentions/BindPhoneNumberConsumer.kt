/*
 * On a BindPhoneNumberEvent, passes BindPhoneNumberBean to the fragment's updateMayKnowInfo. The
 * cast throws for other objects, but errors inside the update are swallowed by runCatching.
 */
package com.maverick.profile.extentions

import com.maverick.base.event.BindPhoneNumberEvent
import com.maverick.common.explore.data.BindPhoneNumberBean
import com.maverick.profile.fragment.UserProfileFragment
import io.reactivex.functions.Consumer

class BindPhoneNumberConsumer(private val fragment: UserProfileFragment) : Consumer<Any?> {
    override fun accept(`object`: Any?) {
        val value = `object` as BindPhoneNumberEvent
        runCatching {
            fragment.updateMayKnowInfo(BindPhoneNumberBean)
        }
    }
}
