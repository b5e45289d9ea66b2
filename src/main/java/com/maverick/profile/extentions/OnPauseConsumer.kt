/*
 * Hides the fragment's soft keyboard whenever an OnPauseEvent arrives. The cast checks the type,
 * and the event's fields are not read.
 */
package com.maverick.profile.extentions

import com.maverick.base.event.OnPauseEvent
import com.maverick.profile.fragment.BaseUserProfileFragment
import io.reactivex.functions.Consumer

class OnPauseConsumer(private val fragment: BaseUserProfileFragment) : Consumer<Any?> {
    override fun accept(`object`: Any?) {
        val value = `object` as OnPauseEvent
        fragment.hideKeyboard()
    }
}
