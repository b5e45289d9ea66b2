/*
 * Renders a fixed best-friend bot entry with the online-following row layout, always drawn as an
 * online friend with only the join button shown. updateUI never reads baseBean, so every bound
 * bean looks the same on screen, and the bean is used only when it is passed to itemListener on a
 * click. onCreateView must run first because updateUI reads contentView.
 */
package com.maverick.home.hall.rv.viewholders.impl

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import binding.TextBinder
import com.maverick.home.hall.rv.viewholders.BaseViewHolder
import com.maverick.lobby.R
import de.hdodenhof.circleimageview.CircleImageView
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.singleClick
import image.ImageLoader

class HallBestFriendBotViewHolder(itemView: View) : BaseViewHolder(itemView) {

    lateinit var contentView: View

    override fun onCreateView(parent: ViewGroup): View {
        contentView =
            LayoutInflater.from(context).inflate(R.layout.item_hall_online_following, parent, false)
        // The whole row and the join button send the same click type and bean, so the listener
        // sees the same event whichever one is tapped.
        contentView.singleClick {
            itemListener?.onItemClick(baseBean, "from_online_join_bot_friend_room")
        }
        val viewJoinOnlineFriend = contentView.findViewById<FrameLayout>(R.id.viewJoinOnlineFriend)
        viewJoinOnlineFriend.singleClick {
            itemListener?.onItemClick(baseBean, "from_online_join_bot_friend_room")
        }
        return contentView
    }

    override fun updateUI() {
        // Every visibility below is set explicitly on each update rather than left to the layout's
        // defaults.
        val textOnlineDesc = contentView.findViewById<TextView>(R.id.textOnlineDesc)
        setVisible(textOnlineDesc, true)
        val imageOnlineFlag = contentView.findViewById<CircleImageView>(R.id.imageOnlineFlag)
        setVisible(imageOnlineFlag, true)
        val viewNewActivity = contentView.findViewById<LinearLayout>(R.id.viewNewActivity)
        setVisible(viewNewActivity, false)

        val textOfflineDesc = contentView.findViewById<TextView>(R.id.textOfflineDesc)
        setVisible(textOfflineDesc, false)
        val textOfflineTime = contentView.findViewById<TextView>(R.id.textOfflineTime)
        setVisible(textOfflineTime, false)

        val viewJoinOnlineFriend = contentView.findViewById<FrameLayout>(R.id.viewJoinOnlineFriend)
        setVisible(viewJoinOnlineFriend, true)

        val viewCallUser = contentView.findViewById<FrameLayout>(R.id.viewCallUser)
        setVisible(viewCallUser, false)

        val viewInviteUser = contentView.findViewById<FrameLayout>(R.id.viewInviteUser)
        setVisible(viewInviteUser, false)

        // The avatar is always the app icon, with the default user avatar used as the placeholder
        // and on a load error.
        ImageLoader.with(contentView.context)
            .load(R.drawable.ic_app_icon)
            .placeholder(R.drawable.default_user_avatar)
            .error(R.drawable.default_user_avatar)
            .into(contentView.findViewById<CircleImageView>(R.id.imageFriendAvatar))

        // The view returned by TextBinder.bind is cast to TextView and given the online label, and
        // the cast throws ClassCastException if it returns any other type.
        val name = contentView.findViewById<TextView>(R.id.textFriendName)

        (TextBinder.bind(
            contentView,
            R.string.home_best_friend_bot,
            name,
            R.id.textOnlineDesc
        ) as TextView).text = textOnlineDesc.context.getString(R.string.online)


        // Colors the online label with a fixed color resource on every update.
        textOnlineDesc.setTextColor(ContextCompat.getColor(contentView.context, R.color.color_FF34FF60))
    }
}
