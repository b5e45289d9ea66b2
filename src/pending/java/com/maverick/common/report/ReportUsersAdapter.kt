/*
 * Lists the users in a report as rows of item_report_users. It creates ReportUserViewHolder
 * instances that each receive the adapter's String-keyed checkedStates map, and binds each row to
 * the UserPB item at its position.
 */
package com.maverick.common.report

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.proto.LobbyProto
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import jc.ReportUserViewHolder

class ReportUsersAdapter : BaseAdapter() {

    companion object {
        val TAG by lazy { Companion::class.java.canonicalName }
    }

    var checkedStates: HashMap<String, Boolean> = hashMapOf<String, Boolean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_report_users, parent, false)
        return ReportUserViewHolder(v, checkedStates)
    }


    /**
     * Holders of any other type are left unbound, and an item that is not a UserPB makes the cast
     * throw ClassCastException.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is ReportUserViewHolder -> {
                val item = getItem(position) as LobbyProto.UserPB
                holder.bind(item, position)
            }
        }
    }

}
