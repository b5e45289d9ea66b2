/*
 * Returns the same fragment it was built with on every call.
 */
package com.maverick.group.fragment

import androidx.fragment.app.Fragment

class NewGroupChatFragmentSpecialInlinedViewModelsDefaultClosure(private val fragment: Fragment) :
    () -> Fragment {
    override fun invoke(): Fragment = fragment
}
