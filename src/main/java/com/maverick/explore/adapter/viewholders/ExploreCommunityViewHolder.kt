/*
 * Shows the explore banner pager, backed by a community adapter that passes clicks to the
 * dispatcher, above a row of page dots. The constructor builds one dot per banner in the cache at
 * that moment and then registers a page callback. When a page is selected, the callback maps the
 * pager position onto the banner count and highlights the matching dot. The number of dots is
 * fixed at construction, so later changes to the cache neither add nor remove dots.
 */
package com.maverick.explore.adapter.viewholders

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import app.explore.adapter.ExploreCommunityAdapter
import community.banner.GameListCache
import com.blankj.utilcode.util.SizeUtils
import com.maverick.base.kotlin_ext.inflate
import com.maverick.base.util.AppContext
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import app.explore.listener.ExploreActionDispatcher

class ExploreCommunityViewHolder constructor(
    parent: ViewGroup,
    private val clickListener: ExploreActionDispatcher,
    private val containerView: View = parent inflate R.layout.item_explore_community
) : BaseViewHolder(containerView) {
    internal val pagerAdapter = ExploreCommunityAdapter(clickListener)
    /**
     * Dots are kept in banner order, so dot i stands for banner i; onPageSelected relies on this
     * when it picks the dot to highlight.
     */
    private val pageDots = ArrayList<View>()
    private val pageChangeCallback = CommunityPageChangeListener()


    init {
        containerView.findViewById<ViewPager2>(R.id.viewpagerExploreCommunity).adapter = pagerAdapter
        // One indicator dot per banner page
        for (i in 0 until GameListCache.banners.size){
            val view = View(AppContext.getContext())
            view.setBackgroundResource(R.drawable.main_shape_circle_default)
            val width = SizeUtils.dp2px(8f)
            val param = LinearLayout.LayoutParams(width, width)
            // Only dots after the first get a left gap, so the row has no leading margin.
            if (i > 0) {
                param.leftMargin = SizeUtils.dp2px(12f)
            }
            view.layoutParams = param
            containerView.findViewById<LinearLayout>(R.id.viewGuidePointParent).addView(view)
            pageDots.add(view)
        }

        // Registered only after the dots exist, because onPageSelected indexes into pageDots.
        containerView.findViewById<ViewPager2>(R.id.viewpagerExploreCommunity)
            .registerOnPageChangeCallback(pageChangeCallback)
    }

    inner class CommunityPageChangeListener: ViewPager2.OnPageChangeCallback(){
        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Pages repeat, so map the position back onto the banner list
            val pageIndex = position % GameListCache.banners.size
            // Every other dot is reset to the default shape, so at most one dot is highlighted at
            // a time.
            pageDots.forEachIndexed { index: Int, view: View ->
                if (index == pageIndex) {
                    view.setBackgroundResource(R.drawable.main_shape_circle_overlay)
                }else{
                    view.setBackgroundResource(R.drawable.main_shape_circle_default)
                }
            }

        }
    }
}
