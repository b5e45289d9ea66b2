/*
 * Implements a no-argument callback that opens MemoryListShareActivity with the given share info,
 * then dismisses the step dialog and reports the tutorial as finished.
 */
package com.maverick.fsharethird

import android.app.Activity
import android.content.Intent
import com.maverick.base.entity.MemoryListShareActionInfo
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.fsharethird.activity.MemoryListShareActivity
import com.maverick.fsharethird.dialog.FeedShareStepDialog

// Opens the memory list share screen and closes the tutorial dialog
internal class FShareProviderLaunchMemoryListShareActionClosure1x1(
    private val activity: Activity,
    private val shareInfo: MemoryListShareActionInfo,
    private val dialog: FeedShareStepDialog
) : Function0<Unit> {

    override fun invoke() {
        val intent = Intent(activity, MemoryListShareActivity::class.java)
        // The receiving activity must read this exact "SHARE_INFO" key, and the info object must
        // be a type that an Intent extra accepts.
        intent.putExtra("SHARE_INFO", shareInfo)
        activity.startActivity(intent)
        // The dialog is dismissed only after the launch has been requested.
        dialog.dismiss()
        AmplitudeTracker.shareMemoriesInstagramTutorialFinishReport()
    }
}
