/*
 * RecyclerView adapter that shows a fixed list of ShareToolItem entries and picks one of four view
 * holder kinds for each entry. getItemViewType turns each entry's class into an integer code.
 * onCreateViewHolder turns that code into a holder wired to the shared click listener, and
 * onBindViewHolder chooses the bind call from the holder's class. The codes in the first two
 * methods must stay in step.
 */
package app.share

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.entity.BiggerShareToolIconInfo
import com.maverick.base.entity.ShareToolIconInfo
import com.maverick.base.entity.ShareToolItem
import ui.share.BiggerShareToolViewHolder
import ui.share.EmptyShareToolViewHolder
import ui.share.LeftSpaceShareToolViewHolder
import ui.share.ShareToolViewHolder

class ShareToolAdapter(
    context: Context,
    val items: List<ShareToolItem>,
    val onClick: ShareToolClickListener,
    val showTitle: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object{

    }
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Codes 0 to 3 stand for icon, bigger icon, empty and left-space entries. An index past the
     * end or an unknown class also yields 0, which selects the plain icon holder.
     */
    override fun getItemViewType(position: Int): Int {
        val shareToolItem = items.getOrNull(position)
        return when (shareToolItem) {
            is ShareToolIconInfo -> {
                0
            }
            is BiggerShareToolIconInfo -> {
                1
            }
            is com.maverick.base.entity.ShareToolEmptyItem -> {
                2
            }
            is com.maverick.base.entity.ShareToolLeftSpace -> {
                3
            }
            else -> {
                0
            }
        }
    }

    /**
     * Dispatches on the holder class, not the item, so each cast depends on the view type having
     * matched the item at that position. Only the plain icon holder receives showTitle.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ShareToolViewHolder) {
            val item = items.getOrNull(position) as ShareToolIconInfo
            holder.onBind(item, showTitle)
        } else if (holder is BiggerShareToolViewHolder) {
            val item = items.getOrNull(position) as BiggerShareToolIconInfo
            holder.onBind(item)
        } else if (holder is EmptyShareToolViewHolder) {
            val item = items.getOrNull(position) as ShareToolItem
            holder.onBind(item)
        } else if (holder is LeftSpaceShareToolViewHolder) {
            val item = items.getOrNull(position) as ShareToolItem
            holder.onBind(item)
        }
    }

    /**
     * Any code other than 1, 2 or 3, including 0, builds a ShareToolViewHolder, and every holder
     * gets the same onClick.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                BiggerShareToolViewHolder(
                    parent,
                    onClick
                )
            }
            2 -> {
                EmptyShareToolViewHolder(
                    parent,
                    onClick
                )
            }
            3 -> {
                LeftSpaceShareToolViewHolder(
                    parent,
                    onClick
                )
            }
            else -> {
                ShareToolViewHolder(
                    parent,
                    onClick
                )
            }
        }
    }

    /**
     * Callback handed to every holder; it reports only ShareToolIconInfo taps.
     */
    interface ShareToolClickListener {
        fun onToolClick(info: ShareToolIconInfo)
    }
}
