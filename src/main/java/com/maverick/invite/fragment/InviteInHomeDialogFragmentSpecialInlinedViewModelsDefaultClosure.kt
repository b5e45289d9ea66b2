/*
 * Returns the fragment it was built with, on every call.
 */
package com.maverick.invite.fragment

import androidx.fragment.app.Fragment

class InviteInHomeDialogFragmentSpecialInlinedViewModelsDefaultClosure(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return this.fragment
    }
}
