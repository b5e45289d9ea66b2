/*
 * Each call returns the activity's defaultViewModelProviderFactory through requireActivity. It
 * must therefore run while the fragment is attached to an activity, or requireActivity throws
 * IllegalStateException.
 */
package com.maverick.room_ui.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

// Supplies the default ViewModel factory of the fragment's activity.
class RoomFragmentSpecialInlinedActivityViewModelsDefaultClosure2(val fragment: Fragment) :
    Lambda<ViewModelProvider.Factory>(0), () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
