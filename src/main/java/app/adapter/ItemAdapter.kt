/*
 * Shows a list of untyped items as roulette icon rows. Every row uses ItemViewHolder, and binding
 * passes the adapter's current rouletteType along. Every add, insert, remove and update is
 * forwarded to the itemDecorations delegate, which is bound to this adapter when the adapter is
 * built.
 */
package app.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseItemOperationsDelegate
import com.maverick.base.widget.adapter.BaseViewHolder

class ItemAdapter(
    var rouletteType: Int,
    val itemDecorations: BaseItemOperationsDelegate<Any, ItemAdapter> = DefaultItemOperationsDelegate()
): BaseAdapter<Any>() {
    /**
     * Binding happens once, during construction, so the delegate is attached before any edit can
     * be forwarded to it.
     */
    init {
        itemDecorations.bindTo(this)
    }

    /**
     * viewType is ignored; every position gets the same holder type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return ItemViewHolder(parent)
    }

    override fun removeItemAt(position: Int) {
        itemDecorations.removeItemAt(position)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        if (holder !is ItemViewHolder) return
        val item = getItem(position) as Any
        // Because rouletteType is read at bind time, changing it affects only rows bound
        // afterwards.
        holder.bindItem(item, position, rouletteType)
    }

    override fun addItems(position: Int, data: List<Any>) {
        itemDecorations.addItems(position, data)
    }

    override fun addItemsWithDedup(position: Int, data: List<Any>) {
        itemDecorations.addItemsWithDedup(position, data)
    }

    override fun insertItemAt(position: Int, item: Any) {
        itemDecorations.insertItemAt(position, item)
    }

    override fun removeItem(item: Any) {
        itemDecorations.removeItem(item)
    }

    override fun updateItem(item: Any) {
        itemDecorations.updateItem(item)
    }

    override fun updateItemAt(position: Int, item: Any) {
        itemDecorations.updateItemAt(position, item)
    }
}
