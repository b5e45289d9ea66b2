/*
 * Runs when a follow request fails. If a context is available, it shows the banned-user follow tip
 * dialog and routes the user's answer to a second follow attempt or to the caller's onNo callback.
 */
package com.maverick.profile.viewmodel

import android.content.Context
import com.maverick.base.database.entity.User
import com.maverick.base.widget.dialog.confirm.showBannedUserFollowTipDialog

// On a failed follow, shows the tip dialog; confirming follows again without the confirmation step
internal class FollowViewModelFollowUserResultsClosure3x1(private val context: Context?,
                                     private val model: FollowViewModel,
                                     private val user: User,
                                     private val onSuccess: (Int) -> Unit,
                                     private val onFollowTipDialogClickNo: () -> Unit
): (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // With a null context, no dialog appears and neither callback is called, so the failure
        // goes unreported to the caller.
        context?.let { safeContext ->
            showBannedUserFollowTipDialog(safeContext,
               onYes = {
                   model.followUser(safeContext,user,true,false,onSuccess)
               },
               onNo = {onFollowTipDialogClickNo()})
        }
    }
}
