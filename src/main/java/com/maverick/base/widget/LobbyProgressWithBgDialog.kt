/*
 * Shows a progress dialog with its own background layout and no message. Taps outside the window
 * cannot dismiss it.
 */
package com.maverick.base.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.maverick.lobby.R

class LobbyProgressWithBgDialog(private val mContext: Context) : Dialog(
    mContext,
    R.style.BottomDialog
) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lobby_progress_with_bg_dialog)
        setCanceledOnTouchOutside(false)
    }
}
