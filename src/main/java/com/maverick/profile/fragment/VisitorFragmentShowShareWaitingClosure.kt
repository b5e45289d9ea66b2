/*
 * Runs as a suspend block that shows or dismisses the fragment's progress dialog according to the
 * show flag; a null dialog makes it do nothing.
 */
package com.maverick.profile.fragment

import kotlinx.coroutines.CoroutineScope

/**
 * 隐藏或者显示分享等待dialog
 * @param show true 显示，false 隐藏
 */
internal class VisitorFragmentShowShareWaitingClosure(
    private val show: Boolean,
    private val fragment: VisitorFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (show) {
            fragment.progressDialog?.show()
        } else {
            fragment.progressDialog?.dismiss()
        }
    }
}
