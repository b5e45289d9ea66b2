/*
 * This join interceptor calls showJoinRoomRejectedWithBan with its context and returns that
 * Boolean unchanged.
 */
package com.maverick.base.modules.room

import android.content.Context

import com.maverick.base.widget.dialog.confirm.showJoinRoomRejectedWithBan

class DefaultJoinInterceptor(val context: Context) : JoinInterceptor {
    override fun onJoinAction(): Boolean {
        return showJoinRoomRejectedWithBan(context)
    }
}
