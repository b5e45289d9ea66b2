/*
 * On each home navigation event, stores a snapshot of the current screen in SwipeViewCache. For
 * each fragment in MainActivity's supportFragmentManager, it takes the child manager's primary
 * navigation fragment. If that fragment is a BaseSwipeBackFragment, it captures its view as a
 * bitmap, pairs it with the fragment's tag, appends the pair to SwipeViewCache.swipeViews and
 * calls updateSwipeView(activity, true).
 */
package com.maverick.main.ext

import android.graphics.Bitmap
import androidx.fragment.app.Fragment
import io.reactivex.functions.Consumer
import app.swipe.SwipeViewCache
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.entity.SwipeViewBm
import com.maverick.base.event.HomeNavigationNavigateEvent
import com.maverick.base.util.ImageFileUtils
import com.maverick.base.util.LogUtil
import com.maverick.main.activity.MainActivity

class SwipeViewListUpdater(private val activity: MainActivity) : Consumer<HomeNavigationNavigateEvent> {
    override fun accept(event: HomeNavigationNavigateEvent) {
        LogUtil.info("MainActivity", "updateSwipeViewList()---   come in ")
        // Each top-level fragment is treated as a host; one whose child manager has no primary
        // navigation fragment is skipped.
        val swipeFragment: List<Fragment> =  activity.supportFragmentManager.fragments
        swipeFragment.forEach { it ->
            val size = it.childFragmentManager.fragments.size
            if (size >= 0) {
                val fragment = it.childFragmentManager.primaryNavigationFragment
                if (fragment != null && fragment is BaseSwipeBackFragment) {
                    // requireView throws if the fragment has no view, so this event must arrive
                    // after that fragment's view exists.
                    val snapshotView = fragment.requireView()
                    // The bitmap may be null, and the entry is still added with it.
                    val bitmap: Bitmap? = ImageFileUtils.captureViewBitmap(snapshotView)
                    val swipeViewBm = SwipeViewBm(
                        bitmap,
                        fragment.fragmentTag
                    )
                    // Entries are only appended here, so repeated navigations from the same
                    // fragment add several snapshots.
                    SwipeViewCache.swipeViews.add(swipeViewBm)
                    updateSwipeView(activity, true);
                    LogUtil.info("MainActivity", "updateSwipeViewList()---   updateSwipeViewEvent(true) ")
                }
            } else {
                LogUtil.info("MainActivity", "updateSwipeViewList()---   fragment.childFragmentManager.fragments.size = 0 ")
            }
        }

    }
}
