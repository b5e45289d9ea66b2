/*
 * Shows a progress dialog in the bottom-dialog style with an optional message line. It never calls
 * setCanceledOnTouchOutside, so outside taps follow the style and the Dialog defaults.
 */
package com.maverick.base.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R

class LobbyProgressCanCaneledOutSideDialog(private val mContext: Context) : Dialog(mContext,
    R.style.BottomDialog) {



    private var viewMessage: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lobby_progress_dialog)
        viewMessage = findViewById(R.id.viewMessage)
    }


    /**
     * viewMessage is only set in onCreate, so a call before the dialog is first created changes
     * nothing. visible defaults to false, so callers must pass true to show the text.
     */
    fun updateMessage(visible: Boolean = false, message: String) {
        viewMessage?.setVisible(visible)
        viewMessage?.text = message
    }
}
