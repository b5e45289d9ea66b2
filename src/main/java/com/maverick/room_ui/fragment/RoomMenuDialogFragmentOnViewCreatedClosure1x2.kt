/*
 * Failure callback for loading the menu's user. On the fragment's lifecycle scope it dismisses the
 * dialog and shows a connection-failed toast if an activity is attached. It then logs a
 * FetchUserInfoOnMenuFailed connection report.
 */
package com.maverick.room_ui.fragment

import androidx.lifecycle.lifecycleScope
import com.maverick.base.modules.common.GeneralConnectionFailed
import com.maverick.base.thirdparty.amplitude.OthersAmp
import com.maverick.lobby.R
import kotlinx.coroutines.launch
import toast.ToastUtils

internal class RoomMenuDialogFragmentOnViewCreatedClosure1x2(val fragment: RoomMenuDialogFragment) : () -> Unit {

    // Fetching the user info failed: close the menu and report it
    override fun invoke() {
        // Using lifecycleScope ties this work to the fragment and cancels it if the fragment is
        // destroyed before it runs.
        fragment.lifecycleScope.launch {
            fragment.dismissAllowingStateLoss()
            val activity = fragment.activity
            if (activity != null) {
                ToastUtils.showToast(activity, activity.getString(R.string.common_connection_failed))
            }
            OthersAmp.generalConnectionFailReport2(
                GeneralConnectionFailed.FetchUserInfoOnMenuFailed.value,
                "FetchUserInfoOnMenuFailed"
            )
        }
    }
}
