/*
 * Function that returns the fragment it was built with, as an owner.
 */
package com.maverick.room_ui.fragment

import androidx.fragment.app.Fragment

class RoomSummaryFragmentSpecialInlinedViewModelsDefaultClosure5(val fragment: Fragment): Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
