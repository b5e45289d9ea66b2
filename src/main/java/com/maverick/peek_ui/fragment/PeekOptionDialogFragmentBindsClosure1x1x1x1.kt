/*
 * Runs the delete action wired to the sheet's delete button, reading the fragment's preview, view
 * and rollCallViewModel.
 */
package com.maverick.peek_ui.fragment

import android.text.TextUtils
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import com.maverick.base.http.NetworkUtil
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R
import kotlinx.coroutines.launch

// Deletes the previewed roll call, showing the waiting state until the request finishes
internal class PeekOptionDialogFragmentBindsClosure1x1x1x1(val fragment: PeekOptionDialogFragment) : (() -> Unit) {


    override fun invoke() {
        // Offline taps do nothing, and the waiting view is not shown.
        if (NetworkUtil.isNetworkConnected()) {
            runCatching {
                fragment.lifecycleScope.launch {
                    fragment.view?.findViewById<FrameLayout>(R.id.viewDeleteWaiting)?.setVisible(true)
                    fragment.view?.findViewById<FrameLayout>(R.id.viewDelete)?.setVisible(false)
                }
            }
            // A missing preview or id becomes an empty string, which the branch below routes to
            // only resetting the waiting view.
            val rollCallId = fragment.preview?.rollCallId ?: ""
            when (TextUtils.isEmpty(rollCallId)) {
                true -> fragment.hideWaitingDialog()
                // The first lambda resets the waiting view and closes the sheet; the second only
                // resets it, leaving the sheet open.
                false -> fragment.rollCallViewModel?.deleteRollCall(rollCallId, {
                    fragment.hideWaitingDialog()
                    fragment.dismissAllowingStateLoss()
                }, { fragment.hideWaitingDialog() })
            }
        }
    }
}
