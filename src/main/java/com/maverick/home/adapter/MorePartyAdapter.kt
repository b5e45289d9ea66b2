/*
 * Lists more-party search results, binding each item as a MorePartyListItem with its position into
 * a holder given the search click listener.
 */
package com.maverick.home.adapter

import android.view.ViewGroup
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.home.listeners.MorePartySearchClickListener
import app.home.item.BaseTypedItem
import app.home.item.MorePartyListItem

class MorePartyAdapter(private val listener:MorePartySearchClickListener):BaseAdapter<BaseTypedItem>() {

    override fun getItemViewType(position: Int): Int {
        return items[position].itemType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // viewType is ignored, so every item type gets this same holder class.
        return  MorePartySearchUserViewHolder(parent,listener)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // super binds first; any other holder class would get only that.
        when(holder){
            is MorePartySearchUserViewHolder->{
                holder.bindData(items[position] as MorePartyListItem,position)
            }
        }
    }
}
