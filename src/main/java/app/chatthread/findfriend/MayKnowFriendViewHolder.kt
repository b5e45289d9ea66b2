/*
 * Inflates one may-know-friend row and wires its three tap targets to listeners: the content area,
 * the follow area and the delete control. All three listeners hold this holder and use a debounce
 * value of 500.
 */
package app.chatthread.findfriend

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.friends.LobbyFriendItem
import com.maverick.base.util.RippleUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.chatthread.delegate.ChatThreadListActions
import com.maverick.lobby.R

class MayKnowFriendViewHolder(
    parent: ViewGroup,
    val delegate: ChatThreadListActions,
    context: Context = parent.context,
    val containerView: View = LayoutInflater.from(context).inflate(R.layout.item_chat_thread_may_konw_friend, parent, false)
) : BaseViewHolder(containerView) {
    init {
        RippleUtil.applyRippleBackground(itemView, 0f)
        with (itemView.findViewById<ConstraintLayout>(R.id.viewMayKnowFriendContent)) {
            // itemView is passed as the container so the listener can take its context from it.
            setOnClickListener(ProfileClickListener(false,this, 500,false,itemView,this@MayKnowFriendViewHolder))
        }
        with (itemView.findViewById<View>(R.id.viewExpandFollowClick)) {
            setOnClickListener(ExpandFollowClickListener(false,this, 500,false, this@MayKnowFriendViewHolder))
        }
        with (itemView.findViewById<FrameLayout>(R.id.textDelete)) {
            setOnClickListener(DeleteClickListener(false, this, 500,false,itemView,this@MayKnowFriendViewHolder))
        }
    }
    /**
     * Listeners read data only when tapped, so rebinding only needs to reassign it. A tap before
     * the first assignment throws UninitializedPropertyAccessException.
     */
    lateinit var data: LobbyFriendItem

}
