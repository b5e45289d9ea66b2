/*
 * Confirm action for the settings dialog. It opens this app's system details screen from the
 * delegate's activity and shows a toast if the launch throws. It then runs toSystemSetting and
 * dismisses the dialog.
 */
package com.maverick.common.utils.calendar

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.maverick.base.util.AppContext
import dialog.AdPopupDialog
import toast.ToastUtils

internal class OpenAppSettingsAction(
    private val toSystemSetting: () -> Unit,
    private val adDialog: AdPopupDialog,
    private val calendarDelegate: CalendarDelegate
) : () -> Unit {
    override fun invoke() {
        runCatching {
            val intent =
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // A package URI built from the dialog context's package name selects this
                    // app's details page.
                    data =
                        Uri.fromParts("package", adDialog.context.packageName, null)
                }
            calendarDelegate.activity.startActivity(intent)
        }.onFailure {
            ToastUtils.showToast(AppContext.getContext(), "Calendar permission needed")
        }
        // Runs whether or not the launch succeeded, because runCatching absorbs the exception.
        toSystemSetting()
        adDialog.dismiss()
    }
}
