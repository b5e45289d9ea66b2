package com.maverick.profile.extentions

import com.maverick.base.event.OnPauseEvent
import com.maverick.profile.fragment.BaseUserProfileFragment
import io.reactivex.functions.Consumer as e_2

/**
 * Hides the keyboard when a pause event arrives.
 */
class OnPauseConsumer(private val fragment: BaseUserProfileFragment) : e_2<Any?> {
    override fun accept(`object`: Any?) {
        val value = `object` as OnPauseEvent
        fragment.hideKeyboard()
    }
}
