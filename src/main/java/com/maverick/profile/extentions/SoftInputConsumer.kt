/*
 * Makes the profile cover follow the keyboard. When the soft input is displayed it collapses the
 * cover with argument 100, and when hidden it calls onCoverExpanded.
 */
package com.maverick.profile.extentions

import com.maverick.base.event.DisplaySoftInputEvent
import com.maverick.profile.fragment.BaseUserProfileFragment
import io.reactivex.functions.Consumer

class SoftInputConsumer(val fragment: BaseUserProfileFragment) : Consumer<Any?> {
    override fun accept(`object`: Any?) {
        val event = `object` as DisplaySoftInputEvent
        if (event.display) {
            fragment.collapseCover(100)
        } else {
            fragment.onCoverExpanded()
        }
    }
}
