/*
 * Returns the fragment it was built with, unchanged, on every call.
 */
package com.maverick.home.fragment

import androidx.fragment.app.Fragment

class AddFriendsFragmentSpecialInlinedViewModelsDefaultClosure(private val fragment: Fragment) : () -> Fragment {

    override fun invoke(): Fragment {
        return fragment
    }
}
