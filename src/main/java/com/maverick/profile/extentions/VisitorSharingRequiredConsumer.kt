/*
 * On a VisitorShareEvent, sets the fragment's sharing_required argument to false, then calls
 * refreshShareState and logs. With no arguments bundle the write is skipped, but the refresh and
 * log still run.
 */
package com.maverick.profile.extentions

import com.maverick.base.util.LogUtil
import com.maverick.profile.fragment.VisitorFragment
import io.reactivex.functions.Consumer
import video.event.VisitorShareEvent

class VisitorSharingRequiredConsumer(private val fragment: VisitorFragment) : Consumer<Any?> {
    override fun accept(`object`: Any?) {
        val event = `object` as VisitorShareEvent
        val args = fragment.arguments
        args?.putBoolean("sharing_required", false)
        fragment.refreshShareState()
        LogUtil.info(fragment.tagName, "bindObserver()---   XXXYYY bindObserver()  updateSharingRequired")
    }
}
