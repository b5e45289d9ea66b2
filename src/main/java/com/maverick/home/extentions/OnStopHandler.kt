/*
 * Consumer for the stop event that unbinds the home fragment's camera and then stops the animation
 * of the HomeAdapter's cached daily-call view holder.
 */
package com.maverick.home.extentions

import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.event.OnStopEvent
import com.maverick.home.adapter.HomeAdapter
import com.maverick.home.adapter.viewholder.HomeDailyCallViewHolder
import com.maverick.home.fragment.HomeFragment
import com.maverick.lobby.R
import io.reactivex.functions.Consumer

internal class OnStopHandler(private val homeFragment: HomeFragment) : Consumer<OnStopEvent> {
    override fun accept(t: OnStopEvent) {
        homeFragment.unbindCamera()
        // Every step after unbindCamera is null-safe, so stopAnimation is skipped when there is no
        // view, no HomeAdapter, or a cached holder of another type.
        val adapter = homeFragment.view?.findViewById<RecyclerView>(R.id.recyclerViewHome)?.adapter as? HomeAdapter
        (adapter?.viewCache?.cachedHolder as? HomeDailyCallViewHolder)?.stopAnimation()
    }
}
