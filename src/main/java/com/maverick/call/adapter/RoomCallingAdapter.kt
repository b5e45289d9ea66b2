/*
 * Backs the room calling list, showing each UserToCall as either a SIP row or an in-app row
 * according to its isSipCall flag. getItemViewType encodes that choice as 0 or 1,
 * onCreateViewHolder inflates the layout for that code, and onBindViewHolder passes the item to
 * the matching holder's bindCall.
 */
package com.maverick.call.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.modules.call.UserToCall
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

class RoomCallingAdapter : BaseAdapter<UserToCall>() {
    companion object {
        val TAG: String by lazy { javaClass.canonicalName }
    }

    /**
     * 0 means a SIP call and 1 an in-app call, the only two codes onCreateViewHolder accepts. A
     * position with no item throws instead of getting a default type.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
            ?: throw IllegalStateException("invalid item type")
        return if(item.isSipCall) 0 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when(viewType) {
            0 ->  SipCallViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_sip_call, parent, false))
            1 ->  InAppCallViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_inapp_call, parent, false))
            else -> throw IllegalStateException("unknown view type")
        }
    }

    /**
     * Any other holder type is left unbound.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is SipCallViewHolder -> {
                holder.bindCall(getItem(position) as UserToCall, position)
            }
            is InAppCallViewHolder -> {
                holder.bindCall(getItem(position) as UserToCall, position)
            }
        }
    }
}
