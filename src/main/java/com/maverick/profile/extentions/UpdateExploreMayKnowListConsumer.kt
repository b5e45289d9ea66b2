/*
 * On an UpdateExploreMayKnowListEvent, calls the fragment's refreshSafely and swallows any
 * exception through runCatching. The event's fields are not read.
 */
package com.maverick.profile.extentions

import com.maverick.base.event.UpdateExploreMayKnowListEvent
import com.maverick.profile.fragment.UserProfileFragment
import io.reactivex.functions.Consumer

class UpdateExploreMayKnowListConsumer(private val fragment: UserProfileFragment) : Consumer<Any?> {
    override fun accept(`object`: Any?) {
        val value = `object` as UpdateExploreMayKnowListEvent
        runCatching {
            fragment.refreshSafely()
        }
    }
}
