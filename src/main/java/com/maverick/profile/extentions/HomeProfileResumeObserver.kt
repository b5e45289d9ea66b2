package com.maverick.profile.extentions

import com.maverick.base.event.OnResumeEvent
import com.maverick.profile.fragment.HomeUserProfileFragment
import io.reactivex.functions.Consumer as e_2

/**
 * Passes every resume event on to the fragment's onResume.
 */
class HomeProfileResumeObserver(val fragment: HomeUserProfileFragment) : e_2<OnResumeEvent> {
        override fun accept(t: OnResumeEvent) {
            fragment.onResume()
        }
    }
