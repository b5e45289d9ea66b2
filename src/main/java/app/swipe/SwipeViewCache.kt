/*
 * A shared, replaceable list of swipe views whose last entry can be dropped; an empty list is left
 * alone.
 */
package app.swipe

import com.maverick.base.entity.SwipeViewBm

object SwipeViewCache {
    var swipeViews :MutableList<SwipeViewBm> = mutableListOf()

    fun removeLastSwipeView(){
        if (swipeViews.size>0){
            val viewIndex = (swipeViews.size-1)
            swipeViews.removeAt(viewIndex)
        }
    }
}
