/*
 * Feeds the chat @-mention list. setMentionUsers loads rows into items and copies their
 * MentionUser entries into mentionUsers. MentionUser entries get view type 1 and a
 * SearchItemViewHolder, and every other entry gets type 0 and a DefaultItemViewHolder. viewModel
 * must be assigned before the first user row is created, because that holder receives it.
 */
package app.lobby.mention

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.base.widget.adapter.LifecycleViewHolder
import com.maverick.chatd.viewmodel.ChatRoomViewModel
import com.maverick.lobby.R
import app.chat.holder.DebouncedClickListener
import app.chat.toUserPb
import app.chat.holder.DefaultItemViewHolder
import app.chat.holder.SearchItemViewHolder
import com.maverick.chatd.data.MentionUser

/**
 * @description: 聊天@列表适配器
 */
class ChatMentionAdapter(context: Context) : BaseAdapter<Any>() {

    /**
     * Read only when a type-1 holder is created, so if it is unassigned, a user row throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: ChatRoomViewModel
    /**
     * clear and setMentionUsers keep this in step with items. It holds only the MentionUser
     * entries, in list order.
     */
    internal val mentionUsers: MutableList<MentionUser> = mutableListOf()

    companion object {}

    override fun clear() {
        // Any exception while clearing is swallowed, so clear never throws.
        kotlin.runCatching {
            mentionUsers.clear()
            super.clear()
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Replaces all rows. mentionUsers keeps only the MentionUser entries, in input
     * order; any other entry is a default row. An exception partway leaves the lists partly
     * filled, because runCatching swallows it.
     */
    fun setMentionUsers(users: List<Any>) {
        kotlin.runCatching {
            mentionUsers.clear()
            items.clear()
            addItems(users)
            users.forEach {
                if (it is MentionUser) {
                    mentionUsers.add(it)
                }
            }
        }
    }


    /**
     * Type 1 selects SearchItemViewHolder in onCreateViewHolder, and any other item falls back to
     * type 0 and the default row.
     */
    override fun getItemViewType(i: Int): Int = when (getItem(i)) {
        is MentionUser -> 1
        else -> 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        if (viewType == 1) {
            SearchItemViewHolder(parent, viewModel)
        } else {
            DefaultItemViewHolder(parent)
        }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is SearchItemViewHolder -> {
                // The cast holds because only MentionUser items get view type 1, and so a
                // SearchItemViewHolder.
                val item = (items[position] as MentionUser).user
                var avatarPath = item.profilePhoto
                // The size and quality query is added only to a non-empty path. For example,
                // "p.jpg" becomes "p.jpg?d=200x200&q=80", and a null or empty path is passed to
                // Glide unchanged.
                if (!TextUtils.isEmpty(avatarPath)) {
                    avatarPath += "?d=200x200&q=80"
                }
                // Every bind sets a new listener, replacing the one left by the row's previous
                // item.
                holder.itemView.setOnClickListener(
                    DebouncedClickListener(false, holder.itemView, 500L, false, item.toUserPb(), holder)
                )
                Glide.with(holder.containerView.context).load(avatarPath).into(
                    holder.containerView.findViewById<ImageView>(R.id.viewUserProfile)
                )
                holder.containerView.findViewById<TextView>(R.id.viewUserName).text = item.nickname
                // With a null or blank handle, the username is shown after "@" instead.
                if (item.handle.isNullOrBlank()) {
                    setVisible(holder.containerView.findViewById(R.id.viewUserHandle), true)
                    holder.containerView.findViewById<TextView>(R.id.viewUserHandle).text = "@" + item.username
                } else {
                    setVisible(holder.containerView.findViewById(R.id.viewUserHandle), true)
                    holder.containerView.findViewById<TextView>(R.id.viewUserHandle).text = "@" + item.handle
                }
            }

            is DefaultItemViewHolder -> {
                // 默认项无需绑定数据
            }
        }
    }

}
