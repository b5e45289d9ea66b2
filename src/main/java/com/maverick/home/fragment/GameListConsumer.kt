/*
 * Forwards only bulk events whose request URI is "/room/GameList" to the home view model, decoding
 * the content as UTF-8 text.
 */
package com.maverick.home.fragment

import com.maverick.base.event.bulk.BulkCommonEvent
import io.reactivex.functions.Consumer

 class GameListConsumer(val it:HomeFragment):Consumer<BulkCommonEvent> {
    override fun accept(t: BulkCommonEvent) {
        if (t.data.requestUri == "/room/GameList") {
            it.homeViewModel.refreshGameList(t.data.content.toStringUtf8())
        }
    }
}
