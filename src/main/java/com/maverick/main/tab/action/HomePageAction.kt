/*
 * Supplies the Home tab: its tag and item id are MainTab.Home's name and ordinal, and its fragment
 * comes from the home module.
 */
package com.maverick.main.tab.action

import android.os.Bundle
import com.maverick.base.modules.HomeModule
import com.maverick.base.modules.main.MainTab

class HomePageAction : PageAction {

  override val tag: String
    get() = MainTab.Home.name
  override val itemId: Int
    get() = MainTab.Home.ordinal

  override fun createFragment(bundle: Bundle?) =
    HomeModule.service.getLobbyFragment()

}
