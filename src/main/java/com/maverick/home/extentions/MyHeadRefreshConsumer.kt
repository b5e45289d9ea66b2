/*
 * On a HeadRefreshEvent, finds the HomeHeaderView in the fragment's view and calls updateMyHead.
 * If the view or the header is absent, the !! throws.
 */
package com.maverick.home.extentions

import com.maverick.home.fragment.HomeFragment
import com.maverick.home.widget.HomeHeaderView
import com.maverick.lobby.R
import app.event.HeadRefreshEvent
import io.reactivex.functions.Consumer

class MyHeadRefreshConsumer(
    private val fragment: HomeFragment
) : Consumer<HeadRefreshEvent> {
    override fun accept(event: HeadRefreshEvent?) {
        fragment.view?.findViewById<HomeHeaderView>(R.id.viewHomeHeader)!!.updateMyHead()
    }
}
