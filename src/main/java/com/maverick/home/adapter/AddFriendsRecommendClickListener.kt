/*
 * Click handler that logs the holder's layout position as read at tap time. If the
 * AddFriendActivity has a userPB, it passes it with the item's itemType to the adapter's
 * followClickListener. A null userPB or listener skips the call.
 */
package com.maverick.home.adapter

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.maverick.base.database.entity.AddFriendActivity
import com.maverick.base.util.LogUtil
import homeitems.ListItem

class AddFriendsRecommendClickListener(private val holder: BaseViewHolder, private val adapter: AddFriendsListAdapter,
                                       private val data: AddFriendActivity,
                                       private val item: ListItem) : (View) -> Unit {
    override fun invoke(view: View) {
        LogUtil.debug("点击事件====》" + holder.layoutPosition)
        data.userPB?.let { adapter.followClickListener?.invoke(it, item.itemType) }
    }

}
