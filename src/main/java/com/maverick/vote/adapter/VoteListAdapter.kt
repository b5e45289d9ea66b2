package com.maverick.vote.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.maverick.base.entity.VoteInfo
import com.maverick.lobby.R

/**
 * Rows of the vote page, by VoteInfo.viewType: 1 the header, 0 a vote option, 3 the "other game"
 * row, 4 the footer. Tapping an option toggles its selection; on the other-game row the name opens
 * the editor and the check toggles the typed game (only once a game is typed).
 */
class VoteListAdapter(private val activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** What the page hears of taps on the rows. */
    interface VoteSelectionListener {
        /** The option at [position] was (de)selected. */
        fun onItemSelected(position: Int, selected: Boolean, item: VoteInfo)

        /**
         * On the other-game row: [isOtherGame] true when the user wants to type the game,
         * otherwise the typed game was (de)selected.
         */
        fun onOtherGameClicked(isOtherGame: Boolean, selected: Boolean, item: VoteInfo)
    }

    companion object {
        const val TYPE_OPTION = 0
        const val TYPE_HEADER = 1
        const val TYPE_OTHER_GAME = 3
        const val TYPE_FOOTER = 4
    }

    var selectionListener: VoteSelectionListener? = null

    private val items = mutableListOf<VoteInfo>()

    /** Shows [list] (a copy is kept, so later changes to it need another call). */
    fun setItems(list: List<VoteInfo>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout: Int = when (viewType) {
            TYPE_HEADER -> R.layout.item_vote_header
            TYPE_OTHER_GAME -> R.layout.item_vote_other_game
            TYPE_FOOTER -> R.layout.item_vote_footer
            else -> R.layout.item_vote_option
        }
        return object : RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val itemView = holder.itemView
        when (item.viewType) {
            TYPE_OPTION -> {
                Glide.with(activity).load(item.icon).into(itemView.findViewById<ImageView>(R.id.viewVoteOptionIcon))
                itemView.findViewById<TextView>(R.id.textVoteOptionName).text = item.name
                itemView.findViewById<View>(R.id.viewVoteOptionCheck).isSelected = item.slected
                itemView.setOnClickListener {
                    val pos = holder.adapterPosition
                    if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                    item.slected = !item.slected
                    notifyItemChanged(pos)
                    selectionListener?.onItemSelected(pos, item.slected, item)
                }
            }
            TYPE_OTHER_GAME -> {
                val name = itemView.findViewById<TextView>(R.id.textVoteOtherGame)
                if (item.name.isNotBlank()) name.text = item.name else name.setText(R.string.vote_other_game)
                val check = itemView.findViewById<View>(R.id.viewVoteOtherGameCheck)
                check.isSelected = item.slected
                name.setOnClickListener {
                    selectionListener?.onOtherGameClicked(true, item.slected, item)
                }
                check.setOnClickListener {
                    // Nothing to select until a game is typed: the editor opens instead.
                    if (item.name.isBlank()) {
                        selectionListener?.onOtherGameClicked(true, item.slected, item)
                        return@setOnClickListener
                    }
                    item.slected = !item.slected
                    check.isSelected = item.slected
                    selectionListener?.onOtherGameClicked(false, item.slected, item)
                }
            }
        }
    }
}
