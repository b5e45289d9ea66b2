/*
 * Consumer that copies the unread count from an add-friends red-point event into the home
 * fragment's addFriendsRedPoint LiveData.
 */
package com.maverick.home.extentions

import com.maverick.base.event.UpdateAddFriendsRedPointEvent
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.home.fragment.HomeFragment
import io.reactivex.functions.Consumer

internal class AddFriendsRedPointUpdateHandler(private val homeFragment: HomeFragment) : Consumer<UpdateAddFriendsRedPointEvent> {
    override fun accept(t: UpdateAddFriendsRedPointEvent) {
        homeFragment.mainViewModel.addFriendsRedPoint.apply {
            // LiveData allows setting value only on the main thread, so other threads use
            // postValue, which delivers the count later on the main thread.
            if (isMainThread()) value = t.unreadNum else postValue(t.unreadNum)
        }
    }
}
