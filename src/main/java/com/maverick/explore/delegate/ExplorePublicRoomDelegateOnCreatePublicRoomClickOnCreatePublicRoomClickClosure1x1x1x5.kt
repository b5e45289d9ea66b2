package com.maverick.explore.delegate

import com.maverick.base.http.Errors

/**
 * Network-error callback whose invoke ignores the error and does nothing.
 */
object ExplorePublicRoomDelegateOnCreatePublicRoomClickOnCreatePublicRoomClickClosure1x1x1x5 : (Errors.NetworkError) -> Unit {

        override fun invoke(networkError: Errors.NetworkError) {
        }
}
