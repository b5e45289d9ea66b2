/*
 * Supplies the Explore tab: its tag and item id are MainTab.Explore's name and ordinal, and its
 * fragment comes from the explore module.
 */
package com.maverick.main.tab.action

import android.os.Bundle
import com.maverick.base.modules.ExploreModule
import com.maverick.base.modules.main.MainTab

class ExplorePageAction : PageAction {

  override val tag: String
    get() = MainTab.Explore.name
  override val itemId: Int
    get() = MainTab.Explore.ordinal

  override fun createFragment(bundle: Bundle?) =
    ExploreModule.service.getExploreFragment()
}
