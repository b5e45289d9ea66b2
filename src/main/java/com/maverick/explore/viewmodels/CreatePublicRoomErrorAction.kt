/*
 * Network-error callback that accepts the error and ignores it entirely.
 */
package com.maverick.explore.viewmodels

import com.maverick.base.http.Errors

object CreatePublicRoomErrorAction : (Errors.NetworkError) -> Unit {
    override fun invoke(error: Errors.NetworkError) {
    }
}
