/*
 * Acts as an RxJava consumer that asks the fragment's click delegate to show login, passing the
 * fragment's context, which may be null.
 */
package com.maverick.explore.extention

import app.lobby.event.ShowLoginEvent
import com.maverick.explore.fragment.ExploreFragment

class ExploreRefreshHandler(@JvmField val fragment: ExploreFragment) : io.reactivex.functions.Consumer<ShowLoginEvent> {
    override fun accept(event: ShowLoginEvent) {
        fragment.clickDelegate.showLogin(fragment.context)
    }
}
