/*
 * Shows muted accounts in a single-type list and keeps it in sync with mute-state events. List
 * operations are delegated to a MutedAccountOperations bound in init. updateMuteStatus rewrites a
 * listed user's mute flag, or inserts an unlisted user at the top.
 */
package com.maverick.setting.adapter

import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.proto.LobbyProto.UserPB
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseItemOperations
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.profile.viewmodel.SettingViewModel
import com.maverick.lobby.R
import app.chat.toUserPb
import events.UserNotificationMuteStateChanged

class MutedAccountsAdapter(
    val settingViewModel: SettingViewModel,
    val operationsDelegate: MutedAccountOperations = MutedAccountOperations()
) : BaseAdapter<UserPB>(), BaseItemOperations<UserPB> by operationsDelegate {

    init {
        // Runs at construction, so the delegated operations are wired to this adapter before any
        // of them is used.
        operationsDelegate.bindTo(this)
    }

    /**
     * Every position reports view type 1, the only type onCreateViewHolder accepts. Any other type
     * raises an error.
     */
    override fun getItemViewType(position: Int): Int = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            1 -> {
                val itemView = LayoutInflateUtil.inflate(parent, R.layout.item_turned_off_account, parent, false)
                MutedAccountViewHolder(itemView, this)
            }
            else -> error("unknown view type")
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        when (holder) {
            is MutedAccountViewHolder -> {
                // A null item skips binding and leaves the holder showing its previous content.
                val item = getItem(position) ?: return
                holder.bind(item, position)
            }
        }
    }

    fun updateMuteStatus(event: UserNotificationMuteStateChanged) {
        // Any exception thrown in the block is discarded, so a failed update leaves the event
        // unapplied.
        runCatching {
            val index = items.indexOfFirst { it.uid == event.userId }
            if (index >= 0) {
                // Copies the stored proto into a builder, changes only mute, and replaces the item
                // at the same index.
                val userPb = UserPB.newBuilder(items[index])
                userPb.setMute(event.mute)
                updateItem(index, userPb.build())
            } else {
                // User not listed yet: add it only when it has a profile photo
                val user = AppUserManager.getUserById(event.userId, false)
                user.mute = event.mute
                // Inserts only when profilePhoto is non-null and not blank. A null, empty or
                // whitespace-only photo leaves the list unchanged.
                user.profilePhoto?.takeUnless { it.isBlank() }?.let {
                    operationsDelegate.insertItemAt(0, user.toUserPb())
                }
            }
        }
    }

    companion object
}
