/*
 * Returns the same fragment it was built with on every call, for use as an owner producer.
 */
package com.maverick.home.fragment

import androidx.fragment.app.Fragment

class UserActivityListFragmentSpecialInlinedViewModelsDefaultClosure(val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
