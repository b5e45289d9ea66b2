package com.maverick.profile.extentions

import com.maverick.base.event.BindPhoneNumberEvent
import com.maverick.common.explore.data.BindPhoneNumberBean
import com.maverick.profile.fragment.UserProfileFragment
import io.reactivex.functions.Consumer as e_2

/**
 * After a phone number is bound, updates the may-know info with BindPhoneNumberBean; failures are
 * ignored.
 */
class BindPhoneNumberConsumer(private val fragment: UserProfileFragment) : e_2<Any?> {
    override fun accept(`object`: Any?) {
        val value = `object` as BindPhoneNumberEvent
        runCatching {
            fragment.updateMayKnowInfo(BindPhoneNumberBean)
        }
    }
}
