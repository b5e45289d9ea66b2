/*
 * Returns the fragment passed in at construction on every call, acting as a fragment producer.
 */
package com.maverick.profile.fragment

import androidx.fragment.app.Fragment

class VisitorFragmentSpecialInlinedViewModelsDefaultClosure3(private val fragment: Fragment) :
    () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
