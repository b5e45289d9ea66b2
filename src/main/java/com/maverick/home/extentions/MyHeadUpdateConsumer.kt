/*
 * On an UpdateProfileEvent, calls updateMyHead on the fragment's HomeHeaderView. This throws at
 * the !! when the fragment has no view or no such header.
 */
package com.maverick.home.extentions

import com.maverick.home.fragment.HomeFragment
import com.maverick.home.widget.HomeHeaderView
import com.maverick.lobby.R
import app.event.UpdateProfileEvent
import io.reactivex.functions.Consumer

class MyHeadUpdateConsumer(
    private val fragment: HomeFragment
) : Consumer<UpdateProfileEvent> {
    override fun accept(event: UpdateProfileEvent?) {
        fragment.view?.findViewById<HomeHeaderView>(R.id.viewHomeHeader)!!.updateMyHead()
    }
}
