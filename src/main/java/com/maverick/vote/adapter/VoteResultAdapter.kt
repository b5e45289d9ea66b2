package com.maverick.vote.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.maverick.base.proto.Vote
import com.maverick.lobby.R

/** One row per option of the vote result [vote]: icon, name and its share of the votes (percent). */
class VoteResultAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The result shown; the caller refreshes the list after setting it. */
    var vote: Vote? = null

    override fun getItemCount(): Int = vote?.voteOptions?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_vote_result, parent, false)
        ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val option = vote?.voteOptions?.getOrNull(position) ?: return
        val itemView = holder.itemView
        Glide.with(itemView.context).load(option.icon).into(itemView.findViewById<ImageView>(R.id.viewVoteResultIcon))
        itemView.findViewById<TextView>(R.id.textVoteResultName).text = option.name
        itemView.findViewById<TextView>(R.id.textVoteResultRate).text = "${option.rate}%"
    }
}
