/*
 * Shows a room's apply-to-speak list, where each MentionItem is an empty placeholder, a loading
 * placeholder or a row for a user who applied. Every list change (insert, remove, update, bulk
 * add) is forwarded to the operations delegate, which is bound to this adapter at construction.
 * getItemViewType turns each item class into a view type number. onCreateViewHolder turns that
 * number back into the matching holder. onBindViewHolder fills user rows and attaches the accept
 * and reject click listeners.
 */
package app.apply

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.base.widget.adapter.LifecycleViewHolder
import com.maverick.common.room.viewmodel.RoomApplyToSpeakViewModel
import com.maverick.common.widget.MovingHeadView
import com.maverick.lobby.R
import app.lobby.model.ApplyUserItemInfo
import app.lobby.model.ApplyWholeViewEmpty
import app.lobby.model.ApplyWholeViewLoading
import app.lobby.model.MentionItem
import app.chat.getBestProfilePhoto

class RoomApplyToSpeakAdapter(
    val applyToSpeakViewModel: RoomApplyToSpeakViewModel,
    val operationsDelegate: ApplyOperationsDelegate = ApplyOperationsDelegate()
) : BaseAdapter<MentionItem>() {

    /**
     * Returns the same delegate instance as operationsDelegate, not a copy.
     */
    val operations: ApplyOperationsDelegate
        get() = operationsDelegate


    init {
        // Binding happens once, during construction, before any of the forwarding overrides below
        // can reach the delegate.
        operationsDelegate.bindTo(this)
    }

    override fun insertItemAt(index: Int, item: MentionItem) {
        operationsDelegate.insertItemAt(index, item)
    }

    // 0: empty placeholder, 1: applying user, 2: loading placeholder
    override fun getItemViewType(adapterPosition: Int): Int =
        when (getItem(adapterPosition) as MentionItem) {
            is ApplyWholeViewEmpty -> 0
            is ApplyUserItemInfo -> 1
            is ApplyWholeViewLoading -> 2
            else -> throw IllegalStateException("invalid item type")
        }

    override fun removeItem(item: MentionItem) {
        operationsDelegate.removeItem(item)
    }

    override fun updateItem(item: MentionItem) {
        operationsDelegate.updateItem(item)
    }

    override fun updateItemAt(index: Int, item: MentionItem) {
        operationsDelegate.updateItemAt(index, item)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is ApplyListWholeViewEmptyHolder -> {
                // Placeholders have nothing to bind; the cast only fails with ClassCastException
                // if the item does not match the holder's type.
                getItem(position) as ApplyWholeViewEmpty
            }
            is ApplyListWholeViewLoadingHolder -> {
                getItem(position) as ApplyWholeViewLoading
            }

            is ApplyUserInfoViewHolder -> {
                val userInfo = getItem(position) as ApplyUserItemInfo
                with(holder) {
                    // Throws if the holder has no container view.
                    val root = containerView!!
                    root.findViewById<MovingHeadView>(R.id.imageUser).setImage(
                        userInfo.user.getBestProfilePhoto(),
                        R.drawable.ic_avater_white10_loading,
                        R.drawable.ic_avater_white10_loading
                    )
                    root.findViewById<TextView>(R.id.tvNickName).text = userInfo.user.nickname
                    val brief = userInfo.user.briefIntro
                    val tvBrief = root.findViewById<TextView>(R.id.tvBrief)
                    // A blank intro (empty or only whitespace) hides the view, and a non-blank one
                    // sets the text and shows it again, since a recycled row may still be hidden
                    // from an earlier user.
                    if (brief.isBlank()) {
                        tvBrief.setVisible(false)
                    } else {
                        tvBrief.text = brief
                        tvBrief.setVisible(true)
                    }

                    val viewRejectClick = root.findViewById<View>(R.id.viewRejectClick)
                    // Each bind installs a new listener holding the current holder and userInfo,
                    // so a recycled row never acts on the user it showed before.
                    viewRejectClick.setOnClickListener(
                        ApplyRejectClickListener(false, viewRejectClick, 1500L, false, holder, userInfo)
                    )
                    val viewAcceptClick = root.findViewById<View>(R.id.viewAcceptClick)
                    viewAcceptClick.setOnClickListener(
                        ApplyAcceptClickListener(false, viewAcceptClick, 1500L, false, holder, userInfo)
                    )
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        when (viewType) {
            // Only user rows get a reference to this adapter; placeholder holders receive just the
            // parent.
            1 -> ApplyUserInfoViewHolder(parent, this)
            2 -> ApplyListWholeViewLoadingHolder(parent)
            0 -> ApplyListWholeViewEmptyHolder(parent)
            else -> throw IllegalStateException("unknown view type")
        }


    override fun addItems(idx: Int, data: List<MentionItem>) {
        operationsDelegate.addItems(idx, data)
    }

    override fun addItemsWithDedup(idx: Int, data: List<MentionItem>) {
        // The dedup variant goes to the delegate too, so any duplicate handling is whatever the
        // delegate does.
        operationsDelegate.addItemsWithDedup(idx, data)
    }

    override fun removeItemAt(index: Int) {
        operationsDelegate.removeItemAt(index)
    }


}
