/*
 * Returns the fragment it was built with, unchanged, each time it is invoked.
 */
package com.maverick.invite.fragment

import androidx.fragment.app.Fragment

class InviteInGroupRoomDialogFragmentSpecialInlinedViewModelsDefaultClosure(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
