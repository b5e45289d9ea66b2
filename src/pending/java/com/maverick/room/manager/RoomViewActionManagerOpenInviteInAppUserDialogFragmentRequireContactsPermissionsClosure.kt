/*
 * Requests contacts-read permission when the context is a BaseActivity and returns the requester's
 * observable result.
 */
package com.maverick.room.manager

import android.Manifest
import android.content.Context
import com.maverick.base.component.BaseActivity
import permission.PermissionRequester

object RoomViewActionManagerOpenInviteInAppUserDialogFragmentRequireContactsPermissionsClosure : Function1<Context, io.reactivex.Observable<Boolean>> {
    override fun invoke(context: Context): io.reactivex.Observable<Boolean> {
        if (context is BaseActivity) {
            return PermissionRequester(context).request(Manifest.permission.READ_CONTACTS)
        }
        // Any other context gets a single true emission without asking for permission.
        return io.reactivex.Observable.just(true)
    }
}
