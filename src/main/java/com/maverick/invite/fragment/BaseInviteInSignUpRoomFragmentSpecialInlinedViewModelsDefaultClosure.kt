/*
 * Function object that returns the same captured Fragment every time it is invoked.
 */
package com.maverick.invite.fragment

import androidx.fragment.app.Fragment

class BaseInviteInSignUpRoomFragmentSpecialInlinedViewModelsDefaultClosure(
    val fragment: Fragment,
) : () -> Fragment {

    override fun invoke(): Fragment {
        return fragment
    }
}
