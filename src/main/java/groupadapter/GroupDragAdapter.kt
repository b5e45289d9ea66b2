/*
 * Binds each Group in the list to a row with its name and avatar, and applies the item touch
 * callbacks to that same list. A move swaps the entries at the two positions and a dismiss removes
 * one, each announced to RecyclerView right after the change. Nothing is copied, so whoever holds
 * the list sees the new order.
 */
package groupadapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.database.entity.Group
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.widget.adapter.helper.ItemTouchHelperAdapter
import com.maverick.base.widget.adapter.helper.OnStartDragListener
import com.maverick.lobby.R
import java.util.Collections

/**
 * Rows of the group reorder page. The adapter works on the fragment's own list, so a drag moves
 * the groups in that list; touching a row's handle starts the drag.
 */
class GroupDragAdapter(
    val groups: MutableList<Group>,
    private val dragListener: OnStartDragListener
) : RecyclerView.Adapter<GroupDragAdapter.GroupDragViewHolder>(), ItemTouchHelperAdapter {

    class GroupDragViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupDragViewHolder {
        return GroupDragViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_group_drag, parent, false)
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: GroupDragViewHolder, position: Int) {
        // Positions index the list directly, which holds only while every list change is followed
        // by its notify call, as in onItemMove and onItemDismiss.
        val group = groups[position]
        holder.itemView.findViewById<TextView>(R.id.textGroupName).text = group.name
        val avatar = holder.itemView.findViewById<ImageView>(R.id.imageGroupAvatar)
        GlideUtils.with(avatar).load(group.profilePic).into(avatar)
        // Returning false leaves the touch unconsumed; only ACTION_DOWN starts the drag, so it
        // begins the moment the handle is pressed.
        holder.itemView.findViewById<View>(R.id.imageDragHandle).setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                dragListener.onStartDrag(holder)
            }
            false
        }
    }

    override fun getItemCount(): Int = groups.size

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // With [A, B, C], a move from 0 to 1 gives [B, A, C].
        Collections.swap(groups, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    override fun onItemDismiss(position: Int) {
        groups.removeAt(position)
        notifyItemRemoved(position)
    }
}
