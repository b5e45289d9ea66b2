/*
 * Resolves a name for the screen on top, used as the page property of screenshot analytics.
 * Outside MainActivity, it is the top activity's short class name. Inside MainActivity, the room
 * route wins while a room is active and not minimized. Otherwise the main route is used, with
 * PlaceholderFragment replaced by a name chosen from currentTab.
 */
package com.maverick.common.utils.screenshot

import com.blankj.utilcode.util.ActivityUtils
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.main.MainTab
import com.maverick.base.util.LogUtil
import community.banner.HomeNavigator

/**
 * 获取顶部页面名称
 */
object TopPageNameResolver {
    /**
     * Consulted only when the main route is PlaceholderFragment.
     */
    var currentTab: MainTab = MainTab.Home


    fun getTopPageName(): String {
        var pageName = ""
        try {
            var topName = ActivityUtils.getTopActivity().localClassName //获取顶部Activity的名字

            // Keeps the part after the last "activity.", so "ui.activity.ProfileActivity" becomes
            // "ProfileActivity". A name without that part stays whole.
            val split = topName.split("activity.")
            topName = split[split.size - 1]

            if (topName.contains("MainActivity")) {
                pageName =
                    if (RoomModule.getService().isInActiveRoom() && !RoomModule.getService()
                            .isRoomMinimized()
                    ) {
                        HomeNavigator.currentRoomRoute
                    } else {

                        if (HomeNavigator.currentMainRoute == "PlaceholderFragment") {
                            when (currentTab) {
                                MainTab.Home -> {
                                    "HomeFragment"
                                }
                                MainTab.Explore -> {
                                    "ExploreFragment"
                                }
                                MainTab.Chat -> {
                                    "ChatThreadListFragment"
                                }
                                MainTab.Feed -> {
                                    "FeedFragment"
                                }
                                else -> ""
                            }

                        } else {
                            HomeNavigator.currentMainRoute
                        }
                    }

            } else {
                pageName = topName
            }

        } catch (e: Throwable) {
        }
        // Any Throwable above leaves pageName as an empty string.
        LogUtil.debugWithTag("AppTopWinManager", "pageName=$pageName")

        return pageName
    }
}
