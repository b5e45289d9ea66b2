package app.main.tabs

import app.tabs.TabManager
import com.maverick.main.activity.MainActivity
import com.maverick.main.tab.action.ChatPageAction
import com.maverick.main.tab.action.ExplorePageAction
import com.maverick.main.tab.action.FeedPageAction
import com.maverick.main.tab.action.HomePageAction
import com.maverick.main.tab.action.PageAction

/**
 * Registers the four main tabs (in MainTab order: Feed, Home, Explore, Chat) with [tabManager].
 * Each tab is keyed by its action's tag; a fragment the fragment manager restored under that tag
 * is reused, otherwise the action creates a new one. Fragments are only added to the container
 * when their tab is first selected.
 */
class MainTabsInitializer(val activity: MainActivity, val tabManager: TabManager) {

    val actions: List<PageAction> = listOf(
        FeedPageAction(),
        HomePageAction(),
        ExplorePageAction(),
        ChatPageAction()
    )

    init {
        for (action in actions) {
            val fragment = tabManager.fragmentManager.findFragmentByTag(action.tag)
                ?: action.createFragment(null)
            tabManager.tabs[action.tag] = TabManager.TabInfo(action.tag, fragment)
        }
    }
}
