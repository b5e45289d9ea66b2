/*
 * No-op default for enterPlayingRoomInCaseQuitByException's onError; it ignores the Throwable.
 */
package com.maverick.base.modules.room

internal object IRoomProviderDefaultImplsClosure9 : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {}
}
