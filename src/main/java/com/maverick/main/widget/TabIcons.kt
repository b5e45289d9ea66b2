package com.maverick.main.widget

import com.maverick.base.modules.main.MainTab
import com.maverick.base.util.screen.ScreenType
import com.maverick.lobby.R

/**
 * Icons of the main screen's bottom tabs, indexed by MainTab ordinal (Feed, Home, Explore, Chat).
 * Each tab has a selected and a normal icon; small screens get smaller variants.
 */
object TabIcons {

    /**
     * Icons shared by all tabs; the first one is the indicator under the selected tab.
     */
    val icons: IntArray = intArrayOf(R.drawable.ic_tab_indicator)

    private val selectedIcons = intArrayOf(
        R.drawable.ic_tab_feed_selected,
        R.drawable.ic_tab_home_selected,
        R.drawable.ic_tab_explore_selected,
        R.drawable.ic_tab_chat_selected
    )

    private val normalIcons = intArrayOf(
        R.drawable.ic_tab_feed_normal,
        R.drawable.ic_tab_home_normal,
        R.drawable.ic_tab_explore_normal,
        R.drawable.ic_tab_chat_normal
    )

    private val selectedIconsSmall = intArrayOf(
        R.drawable.ic_tab_feed_selected_small,
        R.drawable.ic_tab_home_selected_small,
        R.drawable.ic_tab_explore_selected_small,
        R.drawable.ic_tab_chat_selected_small
    )

    private val normalIconsSmall = intArrayOf(
        R.drawable.ic_tab_feed_normal_small,
        R.drawable.ic_tab_home_normal_small,
        R.drawable.ic_tab_explore_normal_small,
        R.drawable.ic_tab_chat_normal_small
    )

    /**
     * Icon of the tab [tab] while [selectedTab] is the selected one; an ordinal outside MainTab
     * falls back to Home's icon.
     */
    fun getTabIcon(screenType: ScreenType, tab: Int, selectedTab: Int): Int {
        val index = if (tab in 0 until MainTab.values().size) tab else MainTab.Home.ordinal
        val set = when {
            screenType == ScreenType.SMALL && tab == selectedTab -> selectedIconsSmall
            screenType == ScreenType.SMALL -> normalIconsSmall
            tab == selectedTab -> selectedIcons
            else -> normalIcons
        }
        return set[index]
    }
}
