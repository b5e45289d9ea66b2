/*
 * Handles the create-public-room click for a given entry-activity label. When UserManager.isLogin
 * reports false, it vibrates, requests RECORD_AUDIO through PermissionRequest and passes the
 * outcome to CreatePublicRoomGrantConsumer.
 */
package com.maverick.explore.delegate

import android.Manifest
import android.content.Context
import com.maverick.base.component.BaseActivity
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.util.UserManager
import com.maverick.base.util.permission.PermissionRequest

internal class ExploreClickDelegateOnCreatePublicRoomClickOnCreatePublicRoomClickClosure(
    private val context: Context,
    private val delegate: ExploreClickDelegate
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // A non-String argument throws ClassCastException here, because this cast sits outside
        // runCatching.
        val enterActivity = p1 as String
        if (!UserManager.isLogin(context)) {
            // runCatching swallows any throw below, including a context that is not a
            // BaseActivity.
            runCatching {
                vibrate()
                PermissionRequest(context as BaseActivity)
                    .request(Manifest.permission.RECORD_AUDIO)
                    .subscribe(CreatePublicRoomGrantConsumer(context, enterActivity))
            }
        }
    }
}
