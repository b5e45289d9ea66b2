/*
 * Main-thread Handler that acts on messages for an ExploreFragment it holds weakly. Message 1
 * refreshes the fragment's view model. Message 3 checks that the may-know row is completely
 * visible in the explore list and ends above the bottom tab bar. It then collects the uids of the
 * LobbyFriendBean entries completely visible in the nested list, keeps those ImpressionCache
 * accepts, and reports them as one comma-joined string. A failed check ends handling quietly, and
 * other message codes do nothing.
 */
package com.maverick.explore.handler

import android.graphics.Point
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.impression.ImpressionCache
import com.maverick.base.entity.MayKnowBean
import com.maverick.common.explore.data.LobbyFriendBean
import com.maverick.common.explore.data.MayKnowListItem
import com.maverick.common.widget.BetterRecyclerView
import com.maverick.explore.adapter.viewholders.MayKnowWrapViewHolder
import com.maverick.explore.fragment.ExploreFragment
import com.maverick.lobby.R
import java.lang.ref.WeakReference

class ExploreHandler(fragment: ExploreFragment) : Handler(Looper.getMainLooper()) {
    /**
     * Held weakly so a queued message does not keep the fragment reachable.
     */
    private val weakReference by lazy {
        WeakReference(fragment)
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // Drops the message once the fragment has been collected.
        val fragment = weakReference.get() ?: return
        when (msg.what) {
            1 -> {
                fragment.exploreViewModel.refresh()
            }

            3 -> {
                val recyclerViewExplore = fragment.view?.findViewById<BetterRecyclerView>(R.id.recyclerViewExplore)
                val linearLayoutManager: LinearLayoutManager = recyclerViewExplore?.layoutManager as? LinearLayoutManager ?: return
                // Adapter index of the first MayKnowListItem, or -1 when there is none; return@run
                // leaves the forEachIndexed as soon as it finds one.
                val indexAt = run {
                    fragment.exploreViewModel.exploreItems.forEachIndexed { index, exploreItem ->
                        if (exploreItem is MayKnowListItem) {
                            return@run index
                        }
                    }
                    -1
                }

                // Both are -1 when no row is completely visible, so every check below fails; with
                // first 2 and last 5, indexAt 3 goes on and indexAt 6 returns.
                val firstPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition()
                val lastPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition()
                if (indexAt < 0 || indexAt < firstPosition || indexAt > lastPosition) {
                    return
                }

                val myViewHolder: MayKnowWrapViewHolder =
                    fragment.view?.findViewById<BetterRecyclerView>(R.id.recyclerViewExplore)!!.findViewHolderForAdapterPosition(indexAt) as? MayKnowWrapViewHolder ?: return
                // Bottom edge of the nested list in window coordinates: a top at y 1200 plus a
                // height of 300 gives 1500.
                val y2 =
                    myViewHolder.containerView?.findViewById<RecyclerView>(R.id.recyclerViewMayKnow)!!
                        .run {
                            val location = IntArray(2)
                            getLocationInWindow(location)
                            Point(location[0], location[1]).y + height
                        }
                // Only report when the may-know list ends above the bottom tab bar
                val isFullyDisplayed = y2 <= (fragment.context!!.resources.displayMetrics.heightPixels - fragment.context!!.resources.getDimensionPixelSize(R.dimen.bottom_tab_controller_height))
                fragment.context!!.resources.getDimensionPixelSize(R.dimen.floating_window_height)
                // With a 2000-pixel screen and a 150-pixel tab bar, y2 must be at most 1850 to go
                // on.
                if (!isFullyDisplayed) {
                    return
                }

                val mayKnowLayoutManager = myViewHolder.containerView?.findViewById<RecyclerView>(R.id.recyclerViewMayKnow)!!.layoutManager as? LinearLayoutManager
                if (mayKnowLayoutManager == null) {
                    return
                }
                // When no nested item is completely visible, both are -1 and the range check below
                // adds nothing.
                val firstPosition1 = mayKnowLayoutManager.findFirstCompletelyVisibleItemPosition()
                val lastPosition1 = mayKnowLayoutManager.findLastCompletelyVisibleItemPosition()

                val impressionArray = ArrayList<String>().apply {
                    for (i in firstPosition1..lastPosition1) {
                        // Skips positions outside the adapter's current item count.
                        if (i in 0 until myViewHolder.mayKnowAdapter.itemCount) {
                            val mayKnowBean: MayKnowBean = myViewHolder.mayKnowAdapter.items[i]
                            if (mayKnowBean is LobbyFriendBean) {
                                add(mayKnowBean.uid)
                            }
                        }
                    }
                }
                if (impressionArray.isEmpty()) {
                    return
                }

                // Gives a string such as "a,b"; when every uid is filtered out the string is empty
                // and nothing is reported.
                val impressionUids = impressionArray.filter {
                    ImpressionCache.isValidControllerUid(it)
                }.joinToString(",").takeIf {
                    it.isNotBlank()
                } ?: return
                fragment.exploreViewModel.reportImpressions(impressionUids)
            }
        }
    }
}
