/*
 * Zero-argument producer that returns the Fragment it was constructed with, on every call.
 */
package com.maverick.profile.fragment

import androidx.fragment.app.Fragment

class BaseUserProfileFragmentSpecialInlinedViewModelsDefaultClosure3(private val fragment: Fragment) : () -> Fragment{
    override fun invoke() = fragment
}
