/*
 * Supplies the Feed tab: its tag and item id are MainTab.Feed's name and ordinal, and its fragment
 * comes from the feed module.
 */
package com.maverick.main.tab.action

import android.os.Bundle
import com.maverick.base.modules.FeedModule
import com.maverick.base.modules.main.MainTab

class FeedPageAction : PageAction {

  override val tag: String
    get() = MainTab.Feed.name
  override val itemId: Int
    get() = MainTab.Feed.ordinal

  override fun createFragment(bundle: Bundle?) =
    FeedModule.service.getFeedFragment()
}
