/*
 * Accepts a network error and ignores it, so the failure triggers no action here.
 */
package com.maverick.main.ext

import com.maverick.base.http.Errors

object MainActivityExtEnterRoomIfRoomIdAvailableClosure1x3:(Errors.NetworkError)->Unit {
    override fun invoke(networkError: Errors.NetworkError) {  }
}
