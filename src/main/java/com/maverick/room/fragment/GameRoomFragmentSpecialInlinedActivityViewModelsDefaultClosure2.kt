/*
 * Lazily yields the host activity's default ViewModelProvider.Factory, which builds view models
 * the store does not yet hold.
 */
package com.maverick.room.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

class GameRoomFragmentSpecialInlinedActivityViewModelsDefaultClosure2(private val fragment: Fragment) : Lambda<ViewModelProvider.Factory>(0), () -> ViewModelProvider.Factory
{

    override fun invoke(): ViewModelProvider.Factory
    {
        // requireActivity throws when the fragment is not attached to an activity.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
