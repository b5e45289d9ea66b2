/*
 * No-op default for onJoinRoomWithRejoinConfirmed in joinRoomWithRejoinCheck.
 */
package com.maverick.base.modules.room

internal object IRoomProviderDefaultImplsClosure12 : () -> Unit {
    override fun invoke() {}
}
