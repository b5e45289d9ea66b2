/*
 * Click handler that, when the NormalActivity has a userPB, passes it with the item's itemType to
 * the adapter's onUserClickListener. A null userPB or unset listener makes the tap do nothing.
 */
package com.maverick.home.adapter

import android.view.View
import com.maverick.base.database.entity.NormalActivity
import homeitems.ListItem

class NormalActivityRecommendClickListener(private val adapter: HomeActivityListAdapter,
                                       private val data: NormalActivity,
                                       private val item: ListItem) : (View) -> Unit {
    override fun invoke(view: View) {
        data.userPB?.let { adapter.onUserClickListener?.invoke(it, item.itemType) }
    }

}
