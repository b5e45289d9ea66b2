/*
 * Lazily yields the host activity's ViewModelStore, so view models obtained through it live in the
 * activity's scope.
 */
package com.maverick.room.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

class GameRoomFragmentSpecialInlinedActivityViewModelsDefaultClosure(private val fragment: Fragment) : Lambda<ViewModelStore>(0), () -> ViewModelStore
{

    override fun invoke(): ViewModelStore
    {
        // requireActivity throws if the fragment has no host activity.
        return fragment.requireActivity().viewModelStore
    }
}
