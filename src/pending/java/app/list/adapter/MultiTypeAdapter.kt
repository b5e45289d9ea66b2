/*
 * Shows a mixed list of header, content and load-more items in one RecyclerView. getItemViewType
 * maps each item's class to a type constant, onCreateViewHolder maps that constant to a holder,
 * and onBindViewHolder fills only content holders with their item. A BaseItemOperationsDelegate is
 * bound to the adapter at construction, and DefaultItemOperationsDelegate is used when none is
 * passed.
 */
package app.list.adapter

import android.view.ViewGroup
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseItemOperationsDelegate
import com.maverick.base.widget.adapter.BaseViewHolder
import listholder.ContentViewHolder
import listholder.HeaderViewHolder
import listholder.LoadMoreViewHolder
import listmodel.ContentItem
import app.roomitem.HeaderItem
import listmodel.ListItem
import listmodel.LoadMoreItem

class MultiTypeAdapter(
    itemDecorations: BaseItemOperationsDelegate<ListItem, MultiTypeAdapter> = DefaultItemOperationsDelegate()
) : BaseAdapter<ListItem, BaseViewHolder>() {

    /**
     * These constants link getItemViewType to onCreateViewHolder. A new type needs a branch in
     * both.
     */
    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_CONTENT = 1
        const val TYPE_LOAD_MORE = 2
    }

    init {
        // Runs during construction, so the delegate is attached before any item is shown.
        itemDecorations.bindTo(this)
    }


    /**
     * Anything that is neither a HeaderItem nor a LoadMoreItem is treated as content.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is HeaderItem -> TYPE_HEADER
            is LoadMoreItem -> TYPE_LOAD_MORE
            else -> TYPE_CONTENT
        }
    }

    /**
     * Unmatched values throw, so any view type must be one of the three constants.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            TYPE_HEADER -> HeaderViewHolder(parent)
            TYPE_CONTENT -> ContentViewHolder(parent)
            TYPE_LOAD_MORE -> LoadMoreViewHolder(parent)
            else -> throw IllegalStateException("unknown view type")
        }
    }

    /**
     * Only content rows get data here. Header and load-more holders are created but not bound by
     * this method. A content row's item must be a ContentItem for the cast to succeed.
     */
    override fun onBindViewHolder(holder: com.maverick.base.widget.adapter.BaseViewHolder, position: Int) {
        when (holder) {
            is ContentViewHolder -> {
                val item = items[position] as ContentItem
                holder.bind(item, position)
            }
        }
    }

}
