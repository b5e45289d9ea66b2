/*
 * Turns heartbeat ticks into home refreshes, and runCatching swallows any exception. Positive
 * 1000-multiple ticks manage a 60-second roulette window, with homeViewModel.isRefreshing
 * recording whether the window was seen active. Positive 60000-multiple ticks also call
 * refreshVisibleHolders.
 */
package com.maverick.home.extentions

import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.util.UserManager
import com.maverick.home.fragment.HomeFragment
import io.reactivex.functions.Consumer

class TimerTickConsumer(
    private val fragment: HomeFragment,
) : Consumer<HeartBeatEvent> {

    override fun accept(event: HeartBeatEvent) {
        fragment.run {
            runCatching {
                if (event.tick % 1000 == 0 && event.tick > 0) {
                    // The roulette minute is over: refresh once more and stop.
                    if (homeViewModel.isRefreshing.get() && ((UserManager.userInfo.rouletteTimestamp * 1000L) + (2 * 30 * 1000L) < System.currentTimeMillis())) {
                        refreshFriendItem()
                        homeViewModel.isRefreshing.set(false)
                    }
                    // The closing refresh above ignores tab state. Opening refreshes need the home
                    // tab both visible and selected.
                    if (mainViewModel.isHomeTabVisible() && mainViewModel.isHomeTabSelected()) {
                        if (event.tick % 1000 == 0 && event.tick > 0) {
                            val interval = 2 * 30 * 1000L
                            val currentTimeMillis = System.currentTimeMillis()
                            val roulette = UserManager.userInfo.rouletteTimestamp * 1000L
                            // Keep refreshing while inside the roulette minute.
                            if (currentTimeMillis in roulette until roulette + interval) {
                                refreshFriendItem()
                                homeViewModel.isRefreshing.set(true)
                            }
                        }
                    }
                }
                // A tick of 60000 also passes the 1000 check, so the roulette steps run before
                // refreshVisibleHolders.
                if (event.tick % 60000 == 0 && event.tick > 0) {
                    refreshVisibleHolders()
                }
            }
        }
    }
}
