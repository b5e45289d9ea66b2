/*
 * Passes an event only while the controller's isScreenSharingByMe2 extension is false; the event's
 * own content is never read.
 */
package com.maverick.sharescreen.controller

import com.maverick.sharescreen.ext.isScreenSharingByMe2
import io.reactivex.functions.Predicate

class NotSharingOnSwitchPredicate(private val controller: ShareScreenUiController) :
    Predicate<Any?> {
    override fun test(p0: Any): Boolean {
        return !controller.isScreenSharingByMe2
    }

}
