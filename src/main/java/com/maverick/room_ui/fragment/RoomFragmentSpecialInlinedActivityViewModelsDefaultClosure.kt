/*
 * Each call reads the store through requireActivity, so the fragment must be attached when it is
 * invoked, or requireActivity throws IllegalStateException.
 */
package com.maverick.room_ui.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

// Supplies the ViewModelStore of the fragment's activity.
class RoomFragmentSpecialInlinedActivityViewModelsDefaultClosure(val fragment: Fragment) :
    Lambda<ViewModelStore>(0), () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
