/*
 * Cancel action for the settings dialog: it dismisses the dialog, then invokes
 * cancelToSystemSetting.
 */
package com.maverick.common.utils.calendar

import dialog.AdPopupDialog

internal class CancelSettingsAction(
    private val adDialog: AdPopupDialog,
    private val cancelToSystemSetting: () -> Unit
) : () -> Unit {
    override fun invoke() {
        adDialog.dismiss()
        cancelToSystemSetting()
    }
}
