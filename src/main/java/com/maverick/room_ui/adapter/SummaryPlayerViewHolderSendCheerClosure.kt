/*
 * Callback object that takes an EnumResponse and hands its user to onSuccess.
 */
package com.maverick.room_ui.adapter

import com.maverick.base.proto.LobbyProto

class SummaryPlayerViewHolderSendCheerClosure(private val onSuccess: (user: LobbyProto.UserPB) -> Unit) :
    (LobbyProto.EnumResponse) -> Unit {
    override fun invoke(enum: LobbyProto.EnumResponse) {
        onSuccess(enum.user)
    }
}
