/*
 * Acts as an RxJava predicate that lets a resume event through only while the main view model's
 * current tab equals MainTab.Explore.
 */
package com.maverick.explore.extention

import com.maverick.base.event.OnResumeEvent
import com.maverick.base.modules.main.MainTab
import com.maverick.explore.fragment.ExploreFragment

class ExploreTabResumeFilter(@JvmField val fragment: ExploreFragment) : io.reactivex.functions.Predicate<OnResumeEvent> {
    override fun test(event: OnResumeEvent): Boolean {
        // A null tab value makes this comparison false, so the event is dropped.
        return MainTab.Explore == fragment.mainViewModel.currentTab.value
    }
}
