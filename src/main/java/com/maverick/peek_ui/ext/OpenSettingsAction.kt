/*
 * Action that opens the app settings with the dialog's context and silently swallows anything the
 * open call throws.
 */
package com.maverick.peek_ui.ext

import com.maverick.base.widget.dialog.CommonHintDialog
import settings.AppSettings

internal class OpenSettingsAction(private val dialog: CommonHintDialog) : Function0<Unit> {
    override fun invoke() {
        try {
            AppSettings.open(dialog.context)
        } catch (e: Throwable) {
        }
    }
}
