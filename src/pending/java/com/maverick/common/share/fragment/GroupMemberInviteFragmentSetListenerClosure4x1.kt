/*
 * Error callback: it shows the banned-public-activity dialog for the given error, using the
 * fragment's context, and then dismisses the progress dialog.
 */
package com.maverick.common.share.fragment

import com.maverick.base.component.ErrorMsg
import com.maverick.base.widget.dialog.confirm.showBannedPublicActivityDialogWithServerError400

internal class GroupMemberInviteFragmentSetListenerClosure4x1(private val fragment: GroupMemberInviteFragment) :
    (ErrorMsg) -> Unit {
    override fun invoke(it: ErrorMsg) {
        showBannedPublicActivityDialogWithServerError400(fragment.context, it)
        fragment.lobbyProgressDialog.dismiss()
    }
}
