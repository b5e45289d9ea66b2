/*
 * Finishes the fragment's activity when invoked, and does nothing if the fragment has no activity.
 */
package com.maverick.peek_ui.ext

import com.maverick.peek_ui.fragment.PeekCameraFragment

internal class FinishActivityAction(private val fragment: PeekCameraFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.activity?.finish()
    }
}
