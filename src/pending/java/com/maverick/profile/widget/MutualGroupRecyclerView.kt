/*
 * A horizontal group list that owns its adapter; init sets a fixed-size horizontal layout manager,
 * the adapter and a transparent 12dp gap between items.
 */
package com.maverick.profile.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.database.entity.Group
import com.maverick.base.kotlin_ext.dpToPx
import com.maverick.profile.adapter.MutualGroupsAdapter
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration

class MutualGroupRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * This must stay above the init block: initializers run in source order, so moving it below
     * would hand a null adapter to the list.
     */
    private val mutualGroupAdapter = MutualGroupsAdapter()

    /**
     * Clearing first makes each call replace the shown groups rather than append to them.
     */
    fun update(list: List<Group>) {
        mutualGroupAdapter.clear()
        mutualGroupAdapter.addItems(list)
    }

    init {
        setHasFixedSize(true)
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        adapter = mutualGroupAdapter
        addItemDecoration(
            VerticalDividerItemDecoration.Builder(context).colorResId(android.R.color.transparent).size(dpToPx(12)).build()
        )
    }
}
