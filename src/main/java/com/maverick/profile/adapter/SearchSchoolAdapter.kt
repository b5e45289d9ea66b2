/*
 * Lists LobbyProto.School search results for SearchSchoolFragment. Each row shows the school name
 * and a "city, state" subtitle. A tap is handled by SchoolClickListener, which reads this
 * adapter's items and fragment to publish the choice.
 */
package com.maverick.profile.adapter

import android.view.ViewGroup
import android.widget.TextView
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
@OptIn(ExperimentalContracts::class)
class SearchSchoolAdapter(val fragment: SearchSchoolFragment) : BaseAdapter<LobbyProto.School>() {

    /**
     * The click listener is attached once per created holder and reads the holder's position only
     * when tapped, so recycled rows pick the right school.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder = SearchSchoolViewHolder(parent)
        holder.itemView.setOnClickListener(SchoolClickListener(hapticBeforeClick = false, view = holder.itemView, debounceIntervalMs = 500L, hapticAfterCheck = false, adapter = this, holder = holder))

        return holder
    }
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder,position)
        when(holder){
            is SearchSchoolViewHolder -> {
                val item = items[position]
                holder.itemView.findViewById<TextView>(R.id.textSetSchool).setText(item.name)
                // Builds the subtitle by joining, for example city "Springfield" and state "IL"
                // into "Springfield, IL".
                holder.itemView.findViewById<TextView>(R.id.textSetSchoolSubtitle).setText(item.city+", "+item.state)

            }
            else -> {}
        }

    }
}
