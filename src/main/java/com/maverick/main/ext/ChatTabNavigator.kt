/*
 * Runnable that logs a line, then moves the bottom tab bar to the Chat tab.
 */
package com.maverick.main.ext

import com.maverick.base.modules.main.MainTab
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import com.maverick.main.activity.MainActivity
import com.maverick.main.widget.BottomTabController

class ChatTabNavigator(private val activity: MainActivity) : Runnable{

    override fun run() {
        LogUtil.info("MainActivity", "bottomTabController.setPosition(HomeTab.Chat)")
        // The position passed is MainTab.Chat's enum ordinal, so reordering MainTab changes which
        // position is selected; the bar is looked up by id on every run.
        activity.findViewById<BottomTabController>(R.id.bottomTabController).setPosition(MainTab.Chat.ordinal)
    }

}
