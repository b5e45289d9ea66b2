/*
 * Shows a progress dialog in the bottom-dialog style with a message line that callers can show,
 * hide and change.
 */
package com.maverick.base.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R

class LobbyProgressDialog(context: Context) : Dialog(context, R.style.BottomDialog) {
    private var viewMessage: TextView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lobby_progress_dialog)
        // Outside taps never dismiss it. The back key still follows Dialog's cancelable flag.
        setCanceledOnTouchOutside(false)
        viewMessage = findViewById(R.id.viewMessage)
    }


    /**
     * Works only after onCreate has found viewMessage. The message text is set even when visible
     * is false.
     */
    fun updateMessage(visible: Boolean = false, message: String) {
        viewMessage?.setVisible(visible)
        viewMessage?.text = message
    }
}
