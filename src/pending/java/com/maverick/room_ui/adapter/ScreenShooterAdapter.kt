package com.maverick.room_ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

import app.roomitem.UserWithIconInfo

class ScreenShooterAdapter(
    val operationsDelegate: ScreenShooterOperationsDelegate = ScreenShooterOperationsDelegate()
) : BaseAdapter() {

    /**
     * The id comes from the uid hash, so two users whose uids hash alike get the same id.
     */
    override fun getItemId(position: Int): Long {
        return (getItems().get(position) as UserWithIconInfo).user.uid.hashCode().toLong()
    }

    /**
     * Every mutation is forwarded to the delegate, and any item that is not a UserWithIconInfo
     * fails the cast.
     */
    override fun insertItemAt(position: Int, item: Any) {
        operationsDelegate.insertItemAt(position, item as UserWithIconInfo)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ScreenShooterViewHolder(  LayoutInflater.from(parent.context)
            .inflate(R.layout.item_room_screen_shooter, parent, false),this)
    }

    override fun removeItem(item: Any) {
        operationsDelegate.removeItem(item as UserWithIconInfo)
    }

    override fun updateItem(item: Any) {
        operationsDelegate.updateItem(item as UserWithIconInfo)
    }

    override fun updateItemAt(position: Int, item: Any) {
        operationsDelegate.updateItemAt(position, item as UserWithIconInfo)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Positions with no item are skipped after the base bind.
        val item = getItem(position) as UserWithIconInfo? ?: return
        // Only ScreenShooterViewHolder gets item data; other holders keep only the base binding.
        when (holder) {
            is ScreenShooterViewHolder -> {
                holder.bindItem(item, position)
            }
        }
    }

    override fun addItems(position: Int, data: List<out Any?>) {
        operationsDelegate.addItems(position, data)
    }

    override fun addItemsWithDedup(position: Int, data: List<Any?>) {
        operationsDelegate.addItemsWithDedup(position, data)
    }
    override fun removeItemAt(position: Int) {
        operationsDelegate.removeItemAt(position)

    }

}
