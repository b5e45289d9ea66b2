/*
 * Yields the hosting activity's default ViewModelProvider.Factory for creating activity-scoped
 * view models.
 */
package com.maverick.home.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class LobbyFragmentSpecialInlinedActivityViewModelsDefaultClosure2(private val thisActivityViewModels: Fragment) : () -> ViewModelProvider.Factory {
    /**
     * Resolved on each call, so the fragment must be attached when invoked.
     */
    override fun invoke(): ViewModelProvider.Factory = thisActivityViewModels.requireActivity().defaultViewModelProviderFactory
}
