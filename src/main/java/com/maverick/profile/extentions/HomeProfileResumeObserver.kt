/*
 * Forwards each OnResumeEvent it receives to the held HomeUserProfileFragment by calling that
 * fragment's onResume.
 */
package com.maverick.profile.extentions

import com.maverick.base.event.OnResumeEvent
import com.maverick.profile.fragment.HomeUserProfileFragment
import io.reactivex.functions.Consumer

class HomeProfileResumeObserver(val fragment: HomeUserProfileFragment) : Consumer<OnResumeEvent> {
        override fun accept(t: OnResumeEvent) {
            fragment.onResume()
        }
    }
