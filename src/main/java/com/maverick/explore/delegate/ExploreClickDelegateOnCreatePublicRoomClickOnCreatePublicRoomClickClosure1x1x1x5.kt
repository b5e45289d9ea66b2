/*
 * Error callback whose whole body is a cast to Errors.NetworkError; any other type throws
 * ClassCastException.
 */
package com.maverick.explore.delegate

import com.maverick.base.http.Errors

internal object ExploreClickDelegateOnCreatePublicRoomClickOnCreatePublicRoomClickClosure1x1x1x5 : Function1<Any?, Unit> {
    override fun invoke(it: Any?) {
        it as Errors.NetworkError
    }
}
