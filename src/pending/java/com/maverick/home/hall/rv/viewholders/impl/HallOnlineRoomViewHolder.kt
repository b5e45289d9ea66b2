/*
 * Wraps one HallOnlineRoomView in a hall list row and links its callbacks and window events to the
 * holder. The three listeners are set once in onCreateView and read baseBean only when they fire,
 * so they always act on the bean currently bound. updateUI only passes the bean's
 * friendsPlayingUnit to the view.
 */
package com.maverick.home.hall.rv.viewholders.impl

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.modules.ProfileModule
import com.maverick.common.widget.HallOnlineRoomView
import com.maverick.home.hall.rv.beans.impl.HallOnlineRoom
import com.maverick.home.hall.rv.viewholders.BaseViewHolder
import com.maverick.lobby.R
import mapper.BadgeMapper

class HallOnlineRoomViewHolder(itemView: View) : BaseViewHolder(itemView) {
    lateinit var contentView: View

    override fun onCreateView(parent: ViewGroup): View {
        contentView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_hall_online_room, parent, false)

        // Join-cell taps and knock requests both go to itemListener with the current bean and
        // different tags, so the listener can tell the two actions apart.
        contentView.findViewById<HallOnlineRoomView>(R.id.viewOnlineRoom).setOnJoinRoomCellClick {
            itemListener?.onItemClickListener(baseBean, "from_online_follow_room_cell_click")
        }
        // Profile taps skip itemListener and open the profile screen directly, with the unit's
        // user mapped through BadgeMapper. Beans of any other type are ignored.
        contentView.findViewById<HallOnlineRoomView>(R.id.viewOnlineRoom).setOnUserProfileClick {
            (baseBean as? HallOnlineRoom)?.let { bean ->
                ProfileModule.getService()
                    .toProfileAct(context, UserProfileIntent(BadgeMapper.map(bean.friendsPlayingUnit.user)))
            }
        }
        contentView.findViewById<HallOnlineRoomView>(R.id.viewOnlineRoom).setOnKnockApply {
            itemListener?.onItemClickListener(baseBean, "hall_knock_knock_apply")
        }
        return contentView
    }

    /**
     * Attach and detach are passed on to the custom view. Both depend on onCreateView having set
     * contentView first.
     */
    override fun onViewAttachedToWindow() {
        contentView.findViewById<HallOnlineRoomView>(R.id.viewOnlineRoom).onViewAttachedToWindow()
    }

    override fun onViewDetachedFromWindow() {
        contentView.findViewById<HallOnlineRoomView>(R.id.viewOnlineRoom).onViewDetachedFromWindow()
    }

    override fun updateUI() {
        (baseBean as? HallOnlineRoom)?.let {
            // A bean that is not a HallOnlineRoom leaves the view showing its earlier content.
            contentView.findViewById<HallOnlineRoomView>(R.id.viewOnlineRoom).updateContent(it.friendsPlayingUnit)
        }
    }
}
