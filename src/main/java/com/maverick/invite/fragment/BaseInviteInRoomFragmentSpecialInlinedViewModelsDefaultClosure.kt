/*
 * Wraps one fragment as a no-argument producer that returns that same fragment on every call.
 */
package com.maverick.invite.fragment

import androidx.fragment.app.Fragment

class BaseInviteInRoomFragmentSpecialInlinedViewModelsDefaultClosure(private val thisViewModels: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return thisViewModels
    }
}
