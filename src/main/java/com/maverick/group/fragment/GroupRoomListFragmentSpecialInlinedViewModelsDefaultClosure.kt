/*
 * Returns the captured fragment on every call, serving as an owner producer for a ViewModelStore
 * lookup.
 */
package com.maverick.group.fragment

import androidx.fragment.app.Fragment

class GroupRoomListFragmentSpecialInlinedViewModelsDefaultClosure(private val thisViewModels: Fragment) : () -> Fragment {
    override fun invoke() = thisViewModels
}
