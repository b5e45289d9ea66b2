/*
 * Confirmation callback for a language change that shows a yes/no hint dialog and, on yes,
 * restarts the app through its launch intent and ends the current process.
 */
package com.maverick.setting.fragment

import android.content.Intent
import androidx.core.content.ContextCompat
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.lobby.R
import kotlin.system.exitProcess

class KillAppAction(private val fragment: SwitchLanguageFragment) : () -> Unit {
    override fun invoke() {
        val requireContext = fragment.requireContext()
        val msg =  requireContext.getString( R.string.settings_change_language_toast)
        val cancelText =  requireContext.getString(R.string.common_no)
        val sureText = requireContext.getString(R.string.common_yes)

        // Dialog texts and button colours are read from the fragment's context, so the fragment
        // must be attached when this runs.
        CommonHintDialog(requireContext).showDialog(msg, cancelText, sureText,
            cancelTextColor = ContextCompat.getColor(requireContext, R.color.dialog_color_white),
            sureTextColor = ContextCompat.getColor(requireContext, R.color.dialog_color_62FD75)).apply {
            setOnPositiveClick {
                // getLaunchIntentForPackage may return null, so the flag is only added through a
                // safe call.
                val restartApp = this.context.packageManager.getLaunchIntentForPackage(this.context.packageName)
                restartApp?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                this.context.startActivity(restartApp)
                // exitProcess stops this process at once, so nothing after the launch request runs
                // here.
                exitProcess(0)
            }
            // Declining does nothing beyond what the dialog itself does; the language is not
            // changed.
            setOnNegativeClick {

            }
        }
    }
}
