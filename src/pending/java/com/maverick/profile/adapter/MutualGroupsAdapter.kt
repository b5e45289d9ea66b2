/*
 * Adapter for mutual group rows. Each row is a MutualGroupViewHolder with a 12f ripple background,
 * bound to a Group that updates a ProfileMutualGroupView and opens the group chat listener on tap.
 */
package com.maverick.profile.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.database.entity.Group
import com.maverick.base.kotlin_ext.dpToPx
import com.maverick.base.util.RippleUtil
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.base.widget.adapter.LifecycleViewHolder
import com.maverick.lobby.R
import com.maverick.profile.widget.ProfileMutualGroupView

class MutualGroupsAdapter : BaseAdapter() {

    /**
     * Both holder-type overloads cast and forward to the BaseViewHolder version, so binding lives
     * in one place.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        onBindViewHolder(holder as BaseViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = MutualGroupViewHolder(parent)
        RippleUtil.applyRippleBackground(holder.itemView, 12f)
        return holder
    }

    override fun onBindViewHolder(holder: LifecycleViewHolder, position: Int) {
        onBindViewHolder(holder as BaseViewHolder, position)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        when (holder) {
            is MutualGroupViewHolder -> {
                // Items are untyped here, so each is cast to Group; a non-Group item would throw.
                val group = items[position] as Group
                holder.itemView.findViewById<ProfileMutualGroupView>(R.id.viewMutualGroupSection).update(group)
                holder.itemView.setOnClickListener(gotoGroupChatClickListener(false, holder.itemView, 500L, false, group))
                val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
                // Only the first row gets a 16 dp start margin; the others are set back to 0
                // because recycled holders keep their previous layout params.
                params.marginStart = if(position == 0) dpToPx(16) else 0
            }
        }
    }
}
