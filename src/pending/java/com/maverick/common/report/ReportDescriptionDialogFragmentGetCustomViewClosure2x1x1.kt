/*
 * Runs as a suspend block that takes a CoroutineScope. It reads the activity report fields from
 * the fragment and the trimmed description from the content view, and sends them through the
 * repository call on Dispatchers.IO. It then closes both the loading dialog and the report dialog.
 */
package com.maverick.common.report

import android.view.View
import android.widget.EditText
import com.maverick.common.profile.repository.ReportRepositorySetUsersFlagInappropriateFromActivityClosure2
import com.maverick.lobby.R
import com.maverick.base.util.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.maverick.base.component.ApiResult

/**
 * Submits the report started from an activity chat message.
 */
class ReportDescriptionDialogFragmentGetCustomViewClosure2x1x1(
    private val fragment: ReportDescriptionDialogFragment,
    private val view: View
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val data = fragment.activityReportData
        val userId = data.userId
        val chatId = data.chatId
        val reportType = data.reportType
        val messageId = data.messageId
        // Because of the trim, input made only of spaces is sent as an empty string.
        val reportMsg = view.findViewById<EditText>(R.id.editDescInput).text.toString().trim()
        Logger.i("举报=====>Activity=chatId=${chatId}----userId=${userId}---messageId=${messageId}--reportType=${reportType}")

        // withContext suspends until the IO work returns and then resumes on the caller's context,
        // so the dismiss calls below run there.
        val result = withContext(
            Dispatchers.IO,
            ReportRepositorySetUsersFlagInappropriateFromActivityClosure2(userId, chatId, reportType, reportMsg, messageId)
        )

        // Success and Failure are handled the same way apart from what is logged; a result of any
        // other type leaves both dialogs open.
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
