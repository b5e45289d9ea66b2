package com.maverick.room.manager

import android.Manifest
import android.content.Context
import com.maverick.base.component.BaseActivity
import permission.PermissionRequester

object RoomViewActionManagerOpenInviteInAppUserDialogFragmentRequireContactsPermissionsClosure : Function1<Context, kl.h_2<Boolean>> {
    override fun invoke(context: Context): kl.h_2<Boolean> {
        // Only a BaseActivity can request READ_CONTACTS here.
        if (context is BaseActivity) {
            return PermissionRequester(context).request(Manifest.permission.READ_CONTACTS)
        }
        // Any other context yields an immediate true without asking for the permission.
        return kl.h_2.i(true)
    }
}
