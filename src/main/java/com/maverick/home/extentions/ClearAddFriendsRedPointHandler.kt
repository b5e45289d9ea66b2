/*
 * Consumer that resets the add-friends red-point count to zero when a clear event arrives.
 */
package com.maverick.home.extentions

import com.maverick.base.event.ClearAddFriendsRedPointEvent
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.home.fragment.HomeFragment
import io.reactivex.functions.Consumer

internal class ClearAddFriendsRedPointHandler(private val homeFragment: HomeFragment) : Consumer<ClearAddFriendsRedPointEvent> {
    override fun accept(t: ClearAddFriendsRedPointEvent) {
        homeFragment.mainViewModel.addFriendsRedPoint.apply {
            // Uses the same thread split as the update handler: a direct set on the main thread
            // and postValue anywhere else.
            if (isMainThread()) value = 0 else postValue(0)
        }
    }
}
