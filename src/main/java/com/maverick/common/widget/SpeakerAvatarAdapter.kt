/*
 * Shows at most three active speakers from a fixed list, each as an avatar with a nickname.
 * getItemCount caps the rows at three, so only the first three entries are ever bound. Each bind
 * loads the profile photo through GlideUtils and sets the nickname text on the row's views.
 */
package com.maverick.common.widget

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.roomitem.ActiveSpeakerInfo
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.lobby.R

class SpeakerAvatarAdapter constructor(val speakers: List<ActiveSpeakerInfo>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    init {
        setHasStableIds(false)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates SpeakerAvatarViewHolder.
        val avatarHolder = holder as SpeakerAvatarViewHolder
        // Skips binding for a position past the list, leaving that row's views as they were.
        if(position<speakers.size) {
            val bean = speakers[position]
            GlideUtils.with(avatarHolder.itemView).load(bean.user.profilePhoto)
                .into(avatarHolder.speakerView.findViewById<ImageView>(R.id.imageSpeaker))
            avatarHolder.speakerView.findViewById<TextView>(R.id.textSpeaker)!!
                .text = bean.user.nickname
        }
    }

    override fun getItemCount(): Int {
        val size = speakers.size
        // For example, five speakers give 3, two give 2 and an empty list gives 0.
        return if (size > 3) 3 else size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
         return SpeakerAvatarViewHolder(parent)
    }

}
