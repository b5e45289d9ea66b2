/*
 * Click handler for one search-result row that passes the row's user and position to the holder's
 * listener, if one is set.
 */
package com.maverick.common.widget.viewholder.searchuser

import android.view.View
import com.maverick.base.entity.search.SearchUserData
import od.SearchUserItemViewHolder

class SearchUserItemViewHolderBindToClosure3(
    private val holder: SearchUserItemViewHolder,
    private val data: SearchUserData,
    private val position:Int
) : (View) -> Unit {

    override fun invoke(it: View) {
        // data.user must be non-null, because !! throws otherwise.
        holder.listener?.onUserClick(data.user!!, position)
    }
}
