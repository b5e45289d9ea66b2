/*
 * Runs as a suspend block that takes a CoroutineScope. It reads the user report fields from the
 * fragment and the trimmed description, and picks the single-user or multi-user repository call on
 * Dispatchers.IO. It closes both dialogs once a Success or Failure comes back.
 */
package com.maverick.common.report

import android.view.View
import android.widget.EditText
import com.maverick.common.profile.repository.ReportRepositorySetUserFlagInappropriateClosure2
import com.maverick.common.profile.repository.ReportRepositorySetUsersFlagInappropriateClosure2
import com.maverick.lobby.R
import com.maverick.base.util.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.maverick.base.component.ApiResult

/**
 * Submits the report for a single user or for several users.
 */
class ReportDescriptionDialogFragmentGetCustomViewClosure2x1x2(
    private val fragment: ReportDescriptionDialogFragment,
    private val view: View
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val data = fragment.userReportData
        val userId = data.userId
        val scene = data.scene
        val reportType = data.reportType
        val isMultiUser = data.isMultiUser
        val userIds = data.userIds
        val reportMsg = view.findViewById<EditText>(R.id.editDescInput).text.toString().trim()

        // When isMultiUser is false, userId is sent with scene. When it is true, userId is sent
        // with the userIds list and no scene, so scene matters only for single-user reports.
        val result = if (!isMultiUser) {
            withContext(
                Dispatchers.IO,
                ReportRepositorySetUserFlagInappropriateClosure2(userId, scene, reportType, reportMsg)
            )
        } else {
            withContext(
                Dispatchers.IO,
                ReportRepositorySetUsersFlagInappropriateClosure2(userId, reportType, reportMsg, userIds)
            )
        }
        // Both outcomes dismiss the loading dialog and the report dialog, which requires
        // onCreateDialog to have set loadingDialog first. The ?. call skips the report dialog when
        // fragment.dialog is null.
        if (result is ApiResult.Success) {
            Logger.i(ReportDescriptionDialogFragment.TAG, result.toString())
            fragment.loadingDialog.dismiss()
            fragment.dialog?.dismiss()
        } else if (result is ApiResult.Failure) {
            Logger.i(ReportDescriptionDialogFragment.TAG, result.error.toString())
            fragment.loadingDialog.dismiss()
            fragment.dialog?.dismiss()
        }
    }
}
