package com.maverick.common.widget

import androidx.recyclerview.widget.DiffUtil
import app.roomitem.ActiveSpeakerInfo

class UserDiffCallback(
    private val oldList: List<ActiveSpeakerInfo>,
    private val newList: List<ActiveSpeakerInfo>
) :
    DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    /**
     * Two rows count as the same item when they hold the same user uid.
     */
    override fun areItemsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Boolean {
        return oldList[oldItemPosition].user.uid == newList[newItemPosition].user.uid
    }

    /**
     * Contents match when their volume values are equal.
     */
    override fun areContentsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Boolean {
        return oldList[oldItemPosition].volume == newList[newItemPosition].volume
    }
}
