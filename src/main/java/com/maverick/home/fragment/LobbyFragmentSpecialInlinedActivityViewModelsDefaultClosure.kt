/*
 * Yields the ViewModelStore of the activity hosting the given fragment, so the view models it
 * holds are activity-scoped.
 */
package com.maverick.home.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class LobbyFragmentSpecialInlinedActivityViewModelsDefaultClosure(private val thisActivityViewModels: Fragment) : () -> ViewModelStore {
    /**
     * requireActivity throws IllegalStateException if the fragment is not attached.
     */
    override fun invoke(): ViewModelStore = thisActivityViewModels.requireActivity().viewModelStore
}
