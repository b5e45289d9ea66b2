/*
 * Forwards an IgnoreEvent's ignoreType and sourceTag to the fragment's handleIgnore, and swallows
 * any error it raises through runCatching.
 */
package com.maverick.profile.extentions

import com.maverick.base.event.IgnoreEvent
import com.maverick.profile.fragment.UserProfileFragment
import io.reactivex.functions.Consumer

class IgnoreEventConsumer(private val fragment: UserProfileFragment) : Consumer<Any?> {
    override fun accept(`object`: Any?) {
        val value = `object` as IgnoreEvent
        runCatching {
            fragment.handleIgnore(value.ignoreType,  value.sourceTag)
        }
    }
}
