/*
 * Shows the list of screen shooters, one row per UserWithIconInfo, and routes every list change
 * through ScreenShooterOperationsDelegate. The delegate is bound to the adapter in init, row ids
 * come from the user uid, and every row uses one layout and ScreenShooterViewHolder.
 */
package com.maverick.room_ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

import app.roomitem.UserWithIconInfo

class ScreenShooterAdapter(
    val operationsDelegate: ScreenShooterOperationsDelegate = ScreenShooterOperationsDelegate()
) : BaseAdapter<UserWithIconInfo>() {

    init {
        // The delegate edits this adapter's items, so it is bound before any list operation.
        operationsDelegate.bindTo(this)
    }

    override fun getItemId(position: Int): Long {
        // Equal uids give equal ids, so an updated entry for the same user keeps its row id.
        return items[position].user.uid.hashCode().toLong()
    }

    /**
     * Every mutation is forwarded to the delegate.
     */
    override fun insertItemAt(position: Int, item: UserWithIconInfo) {
        operationsDelegate.insertItemAt(position, item)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // viewType is not read, and attachToRoot is false because RecyclerView adds the row
        // itself.
        return ScreenShooterViewHolder(  LayoutInflater.from(parent.context)
            .inflate(R.layout.item_room_screen_shooter, parent, false),this)
    }

    override fun removeItem(item: UserWithIconInfo) {
        operationsDelegate.removeItem(item)
    }

    override fun updateItem(item: UserWithIconInfo) {
        operationsDelegate.updateItem(item)
    }

    override fun updateItemAt(position: Int, item: UserWithIconInfo) {
        operationsDelegate.updateItemAt(position, item)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // A null item at this position leaves the holder as the base bind left it.
        val item = getItem(position) ?: return
        when (holder) {
            is ScreenShooterViewHolder -> {
                holder.bindItem(item, position)
            }
        }
    }

    override fun addItems(position: Int, data: List<UserWithIconInfo>) {
        operationsDelegate.addItems(position, data)
    }

    /**
     * Any deduplication happens in the delegate; this adapter adds none of its own.
     */
    override fun addItemsWithDedup(position: Int, data: List<UserWithIconInfo>) {
        operationsDelegate.addItemsWithDedup(position, data)
    }
    override fun removeItemAt(position: Int) {
        operationsDelegate.removeItemAt(position)

    }

}
