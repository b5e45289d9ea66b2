/*
 * Suspend function object that sends a group report. It reads the trimmed description from the
 * dialog's input field and calls the report repository with the fragment's group id. On success it
 * also records an analytics report event. In both outcomes it logs the result and dismisses the
 * loading dialog and then the report dialog.
 */
package com.maverick.common.utils.report.fragment

import android.view.View
import android.widget.EditText
import com.maverick.base.component.ApiResult
import com.maverick.base.thirdparty.amplitude.OthersAmp
import com.maverick.base.util.LogUtil
import com.maverick.common.profile.repository.ReportRepositoryHolder
import com.maverick.lobby.R
import kotlinx.coroutines.CoroutineScope

internal class ReportGroupFragmentGetCustomViewClosure2x2x1(
    private val rootView: View,
    private val groupReportFragment: ReportGroupFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val editDescInput =
            rootView.findViewById<EditText>(R.id.editDescInput)
        val text = editDescInput.text.toString().trim()//举报备注
        // Suspends until the repository answers; the fragment's loadingDialog must already be set
        // by onCreateDialog, or the dismiss calls below throw.
        val result = ReportRepositoryHolder.reportRepository.groupReport(groupReportFragment.groupId, text)
        when (result) {
            is ApiResult.Success -> {
                OthersAmp.sendReport("", groupReportFragment.groupId, "group")
                LogUtil.debugWithTag(ReportGroupFragment.TAG, result.toString())
                groupReportFragment.loadingDialog.dismiss()
                groupReportFragment.dialog?.dismiss()
            }
            is ApiResult.Failure -> {
                LogUtil.debugWithTag(ReportGroupFragment.TAG, result.error.toString())
                groupReportFragment.loadingDialog.dismiss()
                groupReportFragment.dialog?.dismiss()
            }
        }
    }
}
