/*
 * Producer function that returns the same captured Fragment on every invocation.
 */
package com.maverick.invite.fragment

import androidx.fragment.app.Fragment

class GroupPopupPartyDialogFragmentSpecialInlinedViewModelsDefaultClosure(private val thisViewModels: Fragment) : () -> Fragment {
    override fun invoke() = thisViewModels
}
