package com.maverick.profile.extentions

import com.maverick.base.event.IgnoreEvent
import com.maverick.profile.fragment.UserProfileFragment
import io.reactivex.functions.Consumer as e_2

/**
 * Passes the ignore type and source tag on to handleIgnore; any failure is swallowed.
 */
class IgnoreEventConsumer(private val fragment: UserProfileFragment) : e_2<Any?> {
    override fun accept(`object`: Any?) {
        val value = `object` as IgnoreEvent
        runCatching {
            fragment.handleIgnore(value.ignoreType,  value.sourceTag)
        }
    }
}
