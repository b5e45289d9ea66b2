/*
 * Shows a match summary list made of game-info rows, player rows and footer dividers. Each item's
 * runtime class maps to a fixed view type number, and onCreateViewHolder and onBindViewHolder must
 * use the same numbers. Every list change the base adapter offers is forwarded to a
 * SummaryOperationsDelegate, which is bound to this adapter at construction so it can change the
 * backing list. Holders for game and player rows receive the adapter itself, through which they
 * can reach the play history view model.
 */
package com.maverick.room.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.profile.viewmodel.PlayHistoryViewModel
import com.maverick.lobby.R
import app.roomitem.FooterItem
import app.roomitem.MatchSummaryGameInfo
import app.roomitem.BaseItem
import app.roomitem.MatchSummaryPlayerInfo

class GameSummaryAdapter(
        internal val playHistoryViewModel: PlayHistoryViewModel,
        private val operationsDelegate: SummaryOperationsDelegate = SummaryOperationsDelegate()
) : BaseAdapter<BaseItem>() {
    companion object {
        private val tag = lazy { GameSummaryAdapter.Companion::class.java.canonicalName }
    }

    init {
        // Binding must happen before any insert, update or remove call, because each of those
        // overrides only forwards to the delegate.
        operationsDelegate.bindTo(this)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Footer rows have no branch here: their divider holder needs nothing beyond the base
        // binding above.
        when (holder) {
            is SummaryGameViewHolder -> {
                var item = getItem(position) as MatchSummaryGameInfo
                holder.bind(item, position)

            }
            is SummaryPlayerViewHolder -> {
                val item = getItem(position) as MatchSummaryPlayerInfo
                holder.bind(item, position)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // These numbers must match the cases in onCreateViewHolder; for example, a FooterItem
        // yields 2, which inflates the divider layout. Any other item class fails at once instead
        // of showing a wrong row.
        return when (item) {
            is MatchSummaryGameInfo -> 0
            is MatchSummaryPlayerInfo -> 1
            is FooterItem -> 2
            else -> throw IllegalStateException("invalid item type")
        }
    }

    /**
     * This and the other list changes below skip the base list handling, so the delegate alone
     * changes the list.
     */
    override fun insertItemAt(position: Int, item: BaseItem) {
        operationsDelegate.insertItemAt(position, item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            0 -> SummaryGameViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                            R.layout.item_summary_game_info,
                            parent,
                            false
                    ), this)
            1 -> SummaryPlayerViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                            R.layout.item_summary_player_info,
                            parent,
                            false
                    ), this)
            2 -> SummaryDividerViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                            R.layout.item_summary_divider,
                            parent,
                            false
                    ))
            else -> throw IllegalStateException("unknown view type")
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Gives the holder its own detach hook after the base adapter's callback has run.
        holder.onViewDetached()
    }

    override fun removeItem(item: BaseItem) {
        operationsDelegate.removeItem(item)
    }

    override fun updateItem(item: BaseItem) {
        operationsDelegate.updateItem(item)
    }

    override fun updateItemAt(position: Int, item: BaseItem) {
        operationsDelegate.updateItemAt(position, item)
    }

    override fun addItems(position: Int, data: List<BaseItem>) {
        operationsDelegate.addItems(position, data)
    }

    override fun addItemsWithDedup(position: Int, data: List<BaseItem>) {
        operationsDelegate.addItemsWithDedup(position, data)
    }

    override fun removeItemAt(position: Int) {
        operationsDelegate.removeItemAt(position)
    }


}
