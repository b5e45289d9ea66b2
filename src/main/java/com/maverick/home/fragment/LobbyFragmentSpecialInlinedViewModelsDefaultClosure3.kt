/*
 * Hands back the same fragment instance each time it is invoked.
 */
package com.maverick.home.fragment

import androidx.fragment.app.Fragment

class LobbyFragmentSpecialInlinedViewModelsDefaultClosure3(private val thisViewModels: Fragment) : () -> Fragment {
    override fun invoke() = thisViewModels
}
