/*
 * Invokes the optional callback only for a click on logoutTv. The dialog is cancelled afterwards
 * on every click.
 */
package com.maverick.common.profile

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.maverick.lobby.R

class LogoutOptionClickListener(
    private val callback: (() -> Unit)?,
    private val dialog: BottomSheetDialog
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (v.id == R.id.logoutTv) {
            callback?.invoke()
        }
        dialog.cancel()
    }
}
