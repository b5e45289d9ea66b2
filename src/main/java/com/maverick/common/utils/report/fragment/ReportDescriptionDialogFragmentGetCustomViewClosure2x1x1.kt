/*
 * Submits a report as the coroutine body launched by the description dialog's Complete action. It
 * reads the fields of the fragment's reportData and the trimmed description, then calls one of two
 * reportRepository methods depending on reportData.isReportRoom. On either result it posts a
 * ReportResultEvent on RxBus, logs, and dismisses both loadingDialog and the description dialog.
 * Only success also calls OthersAmp.sendReport.
 */
package com.maverick.common.utils.report.fragment

import android.view.View
import com.maverick.base.component.ApiResult
import com.maverick.base.event.ReportResultEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.OthersAmp
import com.maverick.base.util.LogUtil
import com.maverick.common.profile.repository.ReportRepositoryHolder
import kotlinx.android.synthetic.main.dialog_report_description.view.*
import kotlinx.coroutines.CoroutineScope

/**
 * Report Submit
 */
internal class ReportDescriptionDialogFragmentGetCustomViewClosure2x1x1(
    private val fragment: ReportDescriptionDialogFragment,
    private val view: View,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Destructuring follows ReportData's constructor order: userId, reportScene, reportType,
        // isReportRoom, chat_messages. Reordering those parameters would silently swap the values
        // here.
        val (userId, reportScene, reportType, isReportRoom, chatMessages) = fragment.reportData
        // The trimmed text is sent as it is, so an empty or all-whitespace description goes out as
        // an empty string.
        val desc = view.editDescInput.text.toString().trim()
        // Non-room reports pass the scene but no chat messages. Room reports pass chatMessages and
        // no scene.
        if (!isReportRoom) {
            when (val reportResult = ReportRepositoryHolder.reportRepository.setUserFlagInappropriate(userId, reportScene, reportType, desc)) {
                is ApiResult.Success -> {
                    RxBus.getInstance().post(ReportResultEvent(true))
                    OthersAmp.sendReport(userId, "", fragment.source)
                    LogUtil.debugWithTag(ReportDescriptionDialogFragment.TAG, reportResult.toString())
                    // Both dialogs are dismissed on success and failure alike. The parent behavior
                    // dialog is not dismissed here.
                    fragment.loadingDialog.dismiss()
                    fragment.dialog?.dismiss()
                }
                is ApiResult.Failure -> {
                    RxBus.getInstance().post(ReportResultEvent(false))
                    LogUtil.debugWithTag(ReportDescriptionDialogFragment.TAG, reportResult.error.toString())
                    fragment.loadingDialog.dismiss()
                    fragment.dialog?.dismiss()
                }
            }
        } else {
            when (val reportResult = ReportRepositoryHolder.reportRepository.setUsersFlagInappropriate(userId, reportType, desc, chatMessages)) {
                is ApiResult.Success -> {
                    RxBus.getInstance().post(ReportResultEvent(true))
                    OthersAmp.sendReport(userId, "", fragment.source)
                    LogUtil.debugWithTag(ReportDescriptionDialogFragment.TAG, reportResult.toString())
                    fragment.loadingDialog.dismiss()
                    fragment.dialog?.dismiss()
                }
                is ApiResult.Failure -> {
                    LogUtil.debugWithTag(ReportDescriptionDialogFragment.TAG, reportResult.error.toString())
                    // Both failure paths post false and dismiss the same two dialogs. Only the
                    // order of logging and posting differs from the non-room path.
                    RxBus.getInstance().post(ReportResultEvent(false))
                    fragment.loadingDialog.dismiss()
                    fragment.dialog?.dismiss()
                }
            }
        }
    }
}
