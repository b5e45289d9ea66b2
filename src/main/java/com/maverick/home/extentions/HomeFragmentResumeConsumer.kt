/*
 * Reacts to each OnResumeEvent by clearing the shared UserFlagStore flags, logging under the
 * fragment's tag and then calling the fragment's own onResume.
 */
package com.maverick.home.extentions

import com.maverick.base.event.OnResumeEvent
import com.maverick.base.util.LogUtil
import com.maverick.home.fragment.HomeFragment
import com.maverick.home.manager.UserFlagStore
import io.reactivex.functions.Consumer

class HomeFragmentResumeConsumer(val fragment: HomeFragment) : Consumer<OnResumeEvent> {
    override fun accept(e: OnResumeEvent) {
        with(fragment) {
            UserFlagStore.userFlags.clear()
            LogUtil.info(tagName, "OnResumeEvent")
            // Runs last, so the flags are already empty when onResume starts.
            onResume()
        }
    }
}
