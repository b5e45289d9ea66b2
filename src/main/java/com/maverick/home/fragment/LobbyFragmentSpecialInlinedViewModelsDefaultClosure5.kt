/*
 * Returns the captured fragment, which can serve as its own ViewModelStoreOwner.
 */
package com.maverick.home.fragment

import androidx.fragment.app.Fragment

class LobbyFragmentSpecialInlinedViewModelsDefaultClosure5(private val thisViewModels: Fragment) : () -> Fragment {
    override fun invoke() = thisViewModels
}
