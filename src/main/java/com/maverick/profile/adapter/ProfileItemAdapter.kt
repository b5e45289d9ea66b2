/*
 * Displays ProfileBase items using two row types. ProfileCounter items map to view type 0 and a
 * PrivacySettingViewHolder, and every other item maps to type 1 and a CheerUserViewHolder. The
 * decorations object passed to the constructor has its adapter set to this instance during init.
 */
package com.maverick.profile.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.profile.adapter.viewholder.CheerUserViewHolder
import com.maverick.profile.adapter.viewholder.PrivacySettingViewHolder
import com.maverick.profile.entity.CheersProfileItem
import com.maverick.profile.entity.ProfileBase
import com.maverick.profile.entity.ProfileCounter

class ProfileItemAdapter(itemDecorations: ItemDecorations<ProfileBase, ProfileItemAdapter> = DefaultItemDecorations()) : BaseAdapter<ProfileBase>() {

    companion object {}

    init {
        // Links the decorations to this adapter when it is constructed, so they are usable right
        // after construction.
        itemDecorations.adapter = this
    }

    override fun getItemViewType(position: Int): Int {
        // Every item that is not a ProfileCounter gets type 1, so it must be a CheersProfileItem
        // or the cast in onBindViewHolder throws.
        return when (items[position]) {
            is ProfileCounter -> {
                0
            }
            else -> {
                1
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            0 -> {
                PrivacySettingViewHolder(parent)
            }
            else -> {
                CheerUserViewHolder(parent)
            }
        }
    }

    /**
     * The base bind runs for every holder first; only CheerUserViewHolder then receives its item
     * and position.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is CheerUserViewHolder) {
            holder.bind(items[position] as CheersProfileItem, position)
        }
    }
}
