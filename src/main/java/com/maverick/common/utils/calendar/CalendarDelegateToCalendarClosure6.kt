/*
 * Handles the outcome of a calendar permission request. On a grant it hands the venue and both
 * callbacks to the delegate's hasCalendarPermission, then reports true. On a denial it first
 * reports a failed calendar result. If the denial came soon after the last request, it shows a
 * non-cancelable dialog that leads to app settings. Otherwise it reports the permission as false.
 */
package com.maverick.common.utils.calendar

import com.maverick.base.util.AppContext
import com.maverick.lobby.R
import dialog.AdPopupDialog
import kotlin.math.abs

/**
 * 触发日历权限之后是否展示弹窗
 *
 */
internal class CalendarDelegateToCalendarClosure6(
    private val calendarDelegate: CalendarDelegate,
    private val venue: String,
    private val onConfirmSetCalendar: (Boolean) -> Unit,
    private val onSetCalendarResult: (Boolean) -> Unit,
    private val permissionResult: (Boolean) -> Unit,
    private val toSystemSetting: () -> Unit,
    private val cancelToSystemSetting: () -> Unit
) : (Boolean) -> Unit {
    override fun invoke(aBoolean: Boolean) {
        if (aBoolean) {
            calendarDelegate.hasCalendarPermission(
                venue,
                onConfirmSetCalendar,
                onSetCalendarResult
            )
            // Reported only after hasCalendarPermission has returned.
            permissionResult.invoke(true)
        } else {
            // Sent on every denial, before choosing between the dialog and the plain false result.
            onSetCalendarResult.invoke(false)
            // A denial arriving within limit milliseconds of the last request is taken as the
            // system no longer prompting. For example, with limit 500, a denial 300 ms after the
            // request shows the dialog. abs also covers a clock that has moved backwards.
            if (abs(System.currentTimeMillis() - calendarDelegate.lastPermissionRequestTime) <= calendarDelegate.limit) {
                // 不再询问
                AdPopupDialog(calendarDelegate.activity).apply {
                    init(
                        AppContext.getContext()
                            .getString(R.string.add_to_calendar_permission_needed_title),
                        AppContext.getContext()
                            .getString(R.string.add_to_calendar_permission_needed_subtitle),
                        AppContext.getContext().getString(R.string.common_go_to_settings),
                        AppContext.getContext().getString(R.string.common_cancel),
                        AppContext.getContext().getColor(R.color.colorWhite),
                        cancelable = false
                    )
                    // In this branch permissionResult is never called; the dialog's buttons drive
                    // toSystemSetting or cancelToSystemSetting instead.
                    onConfirm = OpenAppSettingsAction(
                        toSystemSetting,
                        this,
                        calendarDelegate
                    )
                    onCancel = CancelSettingsAction(
                        this,
                        cancelToSystemSetting
                    )
                }
            } else {
                // Slower denials skip the dialog and only report false.
                permissionResult.invoke(false)
            }
        }
    }
}
