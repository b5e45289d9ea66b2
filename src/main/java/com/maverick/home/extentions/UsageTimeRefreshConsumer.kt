package com.maverick.home.extentions

import com.maverick.base.event.UsageTimeRefreshChangeEvent
import com.maverick.home.fragment.HomeFragment
import io.reactivex.functions.Consumer

/**
 * The remaining usage time changed: the friends row that shows it is redrawn.
 */
class UsageTimeRefreshConsumer(private val fragment: HomeFragment) : Consumer<UsageTimeRefreshChangeEvent> {
    override fun accept(event: UsageTimeRefreshChangeEvent) {
        fragment.refreshFriendItem()
    }
}
