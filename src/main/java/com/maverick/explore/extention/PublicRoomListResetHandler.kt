/*
 * Acts as an RxJava consumer that, on a public-room reset event, replaces the view model's section
 * list with one GameListItem built from GameListCache.games.
 */
package com.maverick.explore.extention

import app.explore.event.PublicRoomResetEvent
import com.maverick.common.explore.data.GameListItem
import com.maverick.explore.fragment.ExplorePublicRoomFragment
import community.banner.GameListCache

class PublicRoomListResetHandler(@JvmField val fragment: ExplorePublicRoomFragment) : io.reactivex.functions.Consumer<PublicRoomResetEvent> {
    override fun accept(event: PublicRoomResetEvent) {
        // runCatching discards any exception thrown here; because the list is cleared first, a
        // failed add leaves it empty.
        runCatching {
            fragment.viewModel.sectionList.clear()
            fragment.viewModel.sectionList.add(GameListItem(GameListCache.games))
        }
    }
}
