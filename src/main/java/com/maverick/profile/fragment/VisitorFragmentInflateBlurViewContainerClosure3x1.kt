/*
 * Wraps VisitorFragment.showShareWaiting as a (Boolean) -> Unit progress callback.
 */
package com.maverick.profile.fragment

class VisitorFragmentInflateBlurViewContainerClosure3x1(private val fragment: VisitorFragment): (Boolean) -> Unit {
    override fun invoke(show: Boolean) {
        fragment.showShareWaiting(show)
    }
}
