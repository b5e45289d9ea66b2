/*
 * Gives an observable answer to whether contacts may be read. A BaseActivity gets a permission
 * request; any other context gets an immediate true.
 */
package com.maverick.room_ui.manager

import android.Manifest
import android.content.Context
import com.maverick.base.component.BaseActivity
import com.maverick.base.util.permission.PermissionRequest
import io.reactivex.Observable

internal object RoomViewActionManagerImplOpenInviteInAppUserDialogFragmentRequireContactsPermissionsClosure :
    Function1<Context, Observable<Boolean>> {
    override fun invoke(context: Context): Observable<Boolean> {
        return if (context is BaseActivity) {
            val ppr = PermissionRequest(context)
            ppr.request(Manifest.permission.READ_CONTACTS)
        } else {
            // Contexts that are not a BaseActivity are never asked and simply go ahead.
            Observable.just(true)
        }
    }
}
