/*
 * Lets an OnResumeEvent through only when mainViewModel.isHomeTabSelected() is true at test time;
 * nothing in the event is read.
 */
package com.maverick.home.extentions

import com.maverick.base.event.OnResumeEvent
import com.maverick.home.fragment.HomeFragment
import io.reactivex.functions.Predicate

class OnResumePredicate(
    private val fragment: HomeFragment
) : Predicate<OnResumeEvent> {
    override fun test(event: OnResumeEvent): Boolean {
        return fragment.run {
            mainViewModel.isHomeTabSelected()
        }
    }
}
