package com.maverick.profile.extentions

import com.maverick.base.event.UpdateExploreMayKnowListEvent
import com.maverick.profile.fragment.UserProfileFragment
import io.reactivex.functions.Consumer as e_2

/**
 * Refreshes the profile when the explore may-know list changes; errors are swallowed by
 * runCatching.
 */
class UpdateExploreMayKnowListConsumer(private val fragment: UserProfileFragment) : e_2<Any?> {
    override fun accept(`object`: Any?) {
        val value = `object` as UpdateExploreMayKnowListEvent
        runCatching {
            fragment.refreshSafely()
        }
    }
}
