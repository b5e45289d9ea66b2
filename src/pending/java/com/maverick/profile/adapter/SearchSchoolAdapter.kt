package com.maverick.profile.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.proto.LobbyProto
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import com.maverick.profile.adapter.viewholder.SearchSchoolViewHolder
import com.maverick.profile.fragment.SearchSchoolFragment
import kotlin.contracts.ExperimentalContracts
import kotlinx.coroutines.FlowPreview

@kotlinx.coroutines.ExperimentalCoroutinesApi
@FlowPreview
@ExperimentalContracts
class SearchSchoolAdapter(val fragment: SearchSchoolFragment) : BaseAdapter() {

    /**
     * The whole row is the click target; the listener reads the position when tapped, so one
     * listener serves any rebound item.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = SearchSchoolViewHolder(parent)
        holder.itemView.setOnClickListener(SchoolClickListener(hapticBeforeClick = false, view = holder.itemView, debounceIntervalMs = 500L, hapticAfterCheck = false, adapter = this, holder = holder))

        return holder
    }
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder,position)
        when(holder){
            is SearchSchoolViewHolder -> {
                // Every item in this adapter is assumed to be a School; any other type throws
                // here.
                val item = items[position] as LobbyProto.School
                holder.itemView.findViewById<TextView>(R.id.textSetSchool).setText(item.name)
                // Shows "city, state", e.g. "Austin, TX".
                holder.itemView.findViewById<TextView>(R.id.textSetSchoolSubtitle).setText(item.city+", "+item.state)

            }
            else -> {}
        }

    }
}
