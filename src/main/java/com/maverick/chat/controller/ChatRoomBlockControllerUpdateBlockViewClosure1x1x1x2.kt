/*
 * Opens the report dialog for the user captured at construction, ignoring the User given to
 * invoke, and passes its uid with "group" or "dm" by chat type.
 */
package com.maverick.chat.controller

import com.maverick.base.database.entity.User
import com.maverick.common.utils.report.fragment.ReportWhereDialogFragment

internal class ChatRoomBlockControllerUpdateBlockViewClosure1x1x1x2(
    private val blockController: ChatRoomBlockController,
    private val user: User
) : Function1<User, Unit> {
    override fun invoke(it: User) {
        ReportWhereDialogFragment.newInstance(user.uid, true, if (blockController.viewModel.isGroupChat()) "group" else "dm")
            .show(blockController.fragment.parentFragmentManager, ReportWhereDialogFragment.TAG)
    }
}
