package com.maverick.chatthread.fragment

import androidx.fragment.app.Fragment

class SelfOwnerProducer(
        private val fragment: Fragment
) : Function0<Fragment> {
    /**
     * Supplies the fragment itself as the view model store owner.
     */
    override fun invoke(): Fragment {
        return fragment
    }
}
