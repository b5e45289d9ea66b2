/*
 * On each ConnectContactEvent, calls getContactFriend on the fragment's home view model; the event
 * carries nothing used here.
 */
package com.maverick.home.extentions

import com.maverick.base.event.ConnectContactEvent
import com.maverick.home.fragment.HomeFragment
import io.reactivex.functions.Consumer

class ConnectContactConsumer(
    private val fragment: HomeFragment,
) : Consumer<ConnectContactEvent> {

    override fun accept(event: ConnectContactEvent) {
        fragment.run {
            homeViewModel.getContactFriend()
        }
    }
}
