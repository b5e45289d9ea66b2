/*
 * Returns the wrapped fragment unchanged; a Fragment is itself a ViewModelStoreOwner.
 */
package com.maverick.home.fragment

import androidx.fragment.app.Fragment

class LobbyFragmentSpecialInlinedViewModelsDefaultClosure(private val thisViewModels: Fragment) : () -> Fragment {
    override fun invoke() = thisViewModels
}
