/*
 * Suspend closure that sends a group report. It reads the description from the report dialog's
 * input, trims it and runs the repository's report closure on the IO dispatcher with the
 * fragment's group id. Then it closes both the loading dialog and the report dialog.
 */
package com.maverick.common.report

import android.view.View
import android.widget.EditText
import com.maverick.common.profile.repository.ReportRepositoryGroupReportClosure2
import com.maverick.lobby.R
import com.maverick.base.component.ApiResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.maverick.base.util.Logger

class GroupReportFragmentGetCustomViewClosure2x2x1(
    private val view: View,
    private val fragment: GroupReportFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val content =
            view.findViewById<EditText>(R.id.editDescInput).text.toString()

        // Surrounding whitespace is stripped, so a description of only spaces is sent as an empty
        // string.
        val descContent = content.trim()

        // withContext runs the repository closure as its block and suspends until it returns an
        // ApiResult; success and failure differ only in what gets logged.
        withContext(
            Dispatchers.IO,
            ReportRepositoryGroupReportClosure2(fragment.groupId, descContent)
        ).also {
            when (it) {
                is ApiResult.Success -> {
                    Logger.debug(GroupReportFragment.TAG, it.toString())
                    fragment.loadingDialog.dismiss()
                    fragment.dialog?.dismiss()
                }
                is ApiResult.Failure -> {
                    Logger.debug(GroupReportFragment.TAG, it.error.toString())
                    fragment.loadingDialog.dismiss()
                    fragment.dialog?.dismiss()
                }
            }
        }
    }
}
