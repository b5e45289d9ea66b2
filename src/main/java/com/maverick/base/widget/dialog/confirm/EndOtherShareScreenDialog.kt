package com.maverick.base.widget.dialog.confirm

import android.content.Context
import com.maverick.base.widget.dialog.TwoButtonHintDialog
import com.maverick.lobby.R

/** Confirms ending another member's screen share; the positive click ends it. */
class EndOtherShareScreenDialog(context: Context) : TwoButtonHintDialog(context) {

    fun showDialog(title: String): EndOtherShareScreenDialog {
        showTexts(
            title,
            context.getString(R.string.common_cancel),
            context.getString(R.string.common_confirm)
        )
        return this
    }
}
