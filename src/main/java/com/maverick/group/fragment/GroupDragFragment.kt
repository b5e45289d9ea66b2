/*
 * Lets the user reorder their groups by dragging rows up and down in a vertical list, with Cancel
 * and Done buttons. The groups list is the one instance shared with GroupDragAdapter:
 * refreshGroups refills it from GroupManager and tells the adapter to redraw. This fragment is
 * also the adapter's OnStartDragListener, so onStartDrag hands a row's holder to itemTouchHelper.
 * GroupDragCallback allows vertical moves only.
 */
package com.maverick.group.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.database.entity.Group
import com.maverick.base.manager.group.GroupManager
import com.maverick.base.widget.adapter.helper.OnStartDragListener
import com.maverick.base.widget.adapter.helper.SimpleItemTouchHelperCallback
import com.maverick.common.group.viewmodel.GroupViewModel
import com.maverick.lobby.R
import base.BaseCachedViewFragment
import groupadapter.GroupDragAdapter
import groupui.DragCancelClickListener
import groupui.DragDoneClickListener
import kotlinx.android.synthetic.main.fragment_group_drag.*
import screen.ScreenMetrics

class GroupDragFragment : BaseCachedViewFragment(), OnStartDragListener {

    lateinit var itemTouchHelper: ItemTouchHelper

    lateinit var viewModel: GroupViewModel
    @JvmField
    val groups = arrayListOf<Group>()

    class GroupDragCallback(adapter: GroupDragAdapter) : SimpleItemTouchHelperCallback(adapter) {

        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            // Allows only up and down drags; the swipe flags are 0, so rows cannot be swiped away.
            return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
        }
    }

    override fun binds(view: View, savedInstanceState: Bundle?) {
        super.binds(view, savedInstanceState)
        val groupDragAdapter = GroupDragAdapter(groups, this)
        groupDragRecyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = groupDragAdapter
        }
        // itemTouchHelper must be set here before any onStartDrag call, or the lateinit read
        // throws.
        itemTouchHelper = ItemTouchHelper(GroupDragCallback(groupDragAdapter))
        itemTouchHelper.attachToRecyclerView(groupDragRecyclerView)
        ScreenMetrics.waitFor(100L)

        val cancelButton = groupDragCancel
        // The Cancel and Done listeners each receive their button, a 500 ms value and this
        // fragment.
        cancelButton.setOnClickListener(DragCancelClickListener(false, cancelButton, 500L, false, this))
        val doneButton = groupDragDone
        doneButton.setOnClickListener(DragDoneClickListener(false, doneButton, 500L, false, this))
    }

    override fun getLayoutId() = R.layout.fragment_group_drag

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(GroupViewModel::class.java)
    }

    /**
     * The list is loaded only while it is empty, so an unsaved reorder is kept when the page
     * returns from the background.
     */
    override fun onResume() {
        super.onResume()
        if (groups.isEmpty()) {
            refreshGroups()
        }
    }

    /**
     * Reloads the groups from GroupManager into the shown list.
     */
    fun refreshGroups() {
        // Clearing first means a reload replaces the list instead of adding duplicates.
        groups.clear()
        val dragGroups = GroupManager.getGroupList(true)
        groups.addAll(dragGroups)
        // The safe call skips the refresh when no adapter is set.
        groupDragRecyclerView.adapter?.notifyDataSetChanged()
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        // Called by whoever holds this fragment as OnStartDragListener, such as the adapter, to
        // begin dragging that row at once.
        itemTouchHelper.startDrag(viewHolder)
    }
}
