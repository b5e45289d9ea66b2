package com.maverick.home.adapter

import android.view.View
import com.maverick.base.database.entity.NormalActivity
import homeitems.ListItem

class NormalActivityRecommendClickListener(private val adapter: NormalActivityListAdapter,
                                       private val data: NormalActivity,
                                       private val item: ListItem) : (View) -> Unit {
    override fun invoke(view: View) {
        adapter.onUserClickListener?.invoke(data.userPB, item.itemType)
    }

}
