/*
 * Binds a list of HistoryBean entries to RecyclerView rows and takes each row's view type from the
 * bean's own type. Type 1 becomes a CommonFloatBottomSpaceViewHolder. Any other type becomes a
 * PlayHistoryViewHolder that also receives userId. Only play-history holders are filled in, with
 * the room title, the formatted timestamp and the inner user list.
 */
package com.maverick.profile.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.entity.HistoryBean
import com.maverick.base.entity.formatTimeStamp
import com.maverick.base.widget.adapter.CommonFloatBottomSpaceViewHolder
import com.maverick.lobby.R
import com.maverick.profile.widget.PlayHistoryUserRecyclerView

class HistoryAdapter(
        val historyList: List<HistoryBean>,
        val userId: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {}

    override fun getItemCount()= historyList.size

    /**
     * The bean's type is returned unchanged, so onCreateViewHolder picks the layout from it; for
     * example, type 0 or type 2 both produce a PlayHistoryViewHolder.
     */
    override fun getItemViewType(position: Int) =
        historyList[position].type

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Type 1 spacer holders fall through here and get no binding.
        if (holder is PlayHistoryViewHolder) {
            val bean = historyList[position]
            holder.history = bean
            with(holder.itemView) {
                findViewById<TextView>(R.id.playHistoryTitle).text = bean.room?.roomTitle
                findViewById<TextView>(R.id.playHistorySubTitle).text = bean.formatTimeStamp()
                // With null users the inner list is hidden, since it would still hold whatever a
                // recycled holder showed before.
                val userListView = findViewById<PlayHistoryUserRecyclerView>(R.id.playHistoryUserRecyclerView)
                userListView.visibility = if (bean.users == null) View.GONE else View.VISIBLE
                bean.users?.let {
                    userListView.setData(it)
                }

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == 1) {
            CommonFloatBottomSpaceViewHolder(parent)
        } else {
            PlayHistoryViewHolder(parent, userId)
        }
}
