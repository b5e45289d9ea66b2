/*
 * View holder that inflates the speaking layout from its parent's context for one speaker row.
 */
package com.maverick.common.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.maverick.lobby.R

/**
 * Inflated unattached because RecyclerView adds item views itself; speakerView defaults to that
 * same root view.
 */
class SpeakerAvatarViewHolder(
    parent: ViewGroup,
    itemView: View = LayoutInflater.from(parent.context)
        .inflate(R.layout.layout_someone_speaking, parent, false),
    val speakerView: View = itemView
) : RecyclerView.ViewHolder(itemView)
