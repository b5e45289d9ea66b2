/*
 * Binds the game-username room element: a title built from the host's name, the current game's
 * note icon, and the host's in-game username or a not-set notice. A tap on the username is
 * throttled. It then either opens the username editor or passes the name to the room action
 * manager, depending on whether the local user is the host and whether a name is set.
 */
package com.maverick.room.adapter

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import com.maverick.base.util.AppContextHolder
import com.maverick.base.modules.RoomModule
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.room.data.room_elements.GameUsername
import com.maverick.lobby.R
import com.maverick.common.utils.ColorUtils
import com.maverick.base.util.ViewUtils
import com.maverick.album.adapter.ClickTimeTracker
import image.ImageLoader
import text.TextViewUtils

class GameUsernameViewHolder(val view: View, val adapter: RoomElementsAdapter) :
    BaseViewHolder(view) {

    private val tag = lazy { javaClass.canonicalName }

    fun bindUsername(username: GameUsername, position: Int) {
        super.bindTo(position)
        view.findViewById<TextView>(R.id.textGameTitle).setText(
            AppContextHolder.getContext().getString(
                R.string.room_roblox_host_tips,
                adapter.roomViewActionManager.roomManager.hostName()
            )
        )

        // The icon comes from the room's current game, not from the GameUsername item.
        ImageLoader.with(view.findViewById<View>(R.id.imageNoteIcon)).asDrawable()
            .load(adapter.roomViewActionManager.roomManager.room.game.noteIcon)
            .placeholder(2131231578)
            .withIconDefaults()
            .into(view.findViewById<ImageView>(R.id.imageNoteIcon))

        val gameUsernameText: String? = username.gameUsername
        // A null name and a blank one such as "  " both show the not-set text in its own color;
        // any other name is shown as is, in black.
        if (gameUsernameText == null || gameUsernameText.isBlank()) {
            TextViewUtils.setTextRes(
                R.string.room_common_not_set,
                view.findViewById<TextView>(R.id.textRoomHostGameUsername)
            )
            view.findViewById<TextView>(R.id.textRoomHostGameUsername)
                .setTextColor(ColorUtils.getColor(AppContextHolder.getContext(), R.color.color_FFFF8F8F))
        } else {
            view.findViewById<TextView>(R.id.textRoomHostGameUsername).text = gameUsernameText
            // The color is set in both branches so a recycled view never keeps the other branch's
            // color.
            view.findViewById<TextView>(R.id.textRoomHostGameUsername).setTextColor(
                ColorUtils.getColor(
                    AppContextHolder.getContext(),
                    android.R.color.black
                )
            )
        }

        val textRoomHostGameUsername = view.findViewById<View>(R.id.textRoomHostGameUsername)

        // The lambda captures gameUsernameText from this bind, so a tap acts on the value that was
        // shown.
        textRoomHostGameUsername.setOnClickListener {
            // ignore repeated taps within 500 ms
            val currentTimeMillis = System.currentTimeMillis()
            // A tap passes only if more than 500 ms have gone by since the last recorded click on
            // this view; for example, a tap 300 ms after an accepted one is dropped. Checkable
            // views skip this check.
            if (ClickTimeTracker.elapsedSinceLastClick(textRoomHostGameUsername, currentTimeMillis) > 500L
                || textRoomHostGameUsername is Checkable
            ) {
                ViewUtils.setLastClickTime(textRoomHostGameUsername, currentTimeMillis)
                val tv = textRoomHostGameUsername as TextView
                // Only a host with no name set goes to the editor; a host with a name, and every
                // other user, reach onGameUsernameClick.
                if (adapter.roomViewActionManager.roomManager.isHost()) {//如果主播
                    if (gameUsernameText == null || gameUsernameText.isBlank()) {
                        RoomModule.getService().launchGameUsernameEditor(AppContextHolder.getContext())
                    } else {
                        adapter.roomViewActionManager.onGameUsernameClick(gameUsernameText)
                    }
                } else {
                    adapter.roomViewActionManager.onGameUsernameClick(gameUsernameText)
                }
            }
        }
    }

}
