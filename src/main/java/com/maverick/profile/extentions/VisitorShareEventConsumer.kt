/*
 * On a VisitorShareEvent, clears the visitor view model's sharingRequired flag and then logs it
 * with the fragment's tag. Because the flag is cleared first, the log always records false.
 */
package com.maverick.profile.extentions

import com.maverick.base.manager.user.repository.RepositoryLog
import com.maverick.profile.fragment.BaseUserProfileFragment
import io.reactivex.functions.Consumer
import video.event.VisitorShareEvent

class VisitorShareEventConsumer(private val fragment: BaseUserProfileFragment) : Consumer<Any?> {
    override fun accept(`object`: Any?) {
        val event = `object` as VisitorShareEvent
        fragment.userVisitorViewModel.sharingRequired = false
        RepositoryLog.logWithFlag(fragment.userVisitorViewModel.sharingRequired, "bindObserver: XXXYYY VisitorShareEvent  ", fragment.tagName)
    }
}
