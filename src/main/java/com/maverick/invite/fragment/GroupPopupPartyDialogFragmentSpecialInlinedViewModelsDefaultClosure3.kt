/*
 * Holds one Fragment reference and hands back that same instance whenever invoked.
 */
package com.maverick.invite.fragment

import androidx.fragment.app.Fragment

class GroupPopupPartyDialogFragmentSpecialInlinedViewModelsDefaultClosure3(private val thisViewModels: Fragment) : () -> Fragment {
    override fun invoke() = thisViewModels
}
