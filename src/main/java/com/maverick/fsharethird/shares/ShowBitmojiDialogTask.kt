/*
 * Shows a progress dialog and stores it in SnapchatShare's shared progressDialog field. It then
 * schedules DismissDialogTask on the main thread two seconds later.
 */
package com.maverick.fsharethird.shares

import android.content.Context
import com.maverick.base.util.LogUtil
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.widget.LobbyProgressCanCaneledOutSideDialog

class ShowBitmojiDialogTask(
    private val context: Context,
) : Runnable {

    override fun run() {
        try {
            LobbyProgressCanCaneledOutSideDialog(context)
                .also { SnapchatShare.progressDialog = it }
                .show()

        } catch (ignored: Exception) {
            LogUtil.info(SnapchatShare.TAG, "getBitmoji()---   mDialog show Exception")
        }
        // Scheduled even when showing the dialog threw, so the dismissal runs in both cases.
        MainThreadHandler.get().postDelayed(DismissDialogTask.INSTANCE, 2000)
    }
}
