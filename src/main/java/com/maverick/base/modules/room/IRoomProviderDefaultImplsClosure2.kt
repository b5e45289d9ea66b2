/*
 * No-op default for createRoom's onError; it ignores the given error.
 */
package com.maverick.base.modules.room

import com.maverick.base.http.Errors

internal object IRoomProviderDefaultImplsClosure2 : (Errors.NetworkError) -> Unit {
    override fun invoke(it: Errors.NetworkError) {}
}
