/*
 * Zero-argument function that always returns the fragment passed to its constructor.
 */
package com.maverick.peek_ui.fragment

import androidx.fragment.app.Fragment

class PeekPreviewFragmentSpecialInlinedViewModelsDefaultClosure(
    private val fragment: Fragment
) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
