package com.maverick.group.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.lobby.R
import app.room.speaker.CreateChoseSpeakerItem
import app.room.speaker.CreateChoseUserItem
import listitem.TitleListItem

/**
 * Member picker of a group made from a room: title rows, then the room's users (type 1) or
 * speakers (type 2), each showing avatar, name and whether it is chosen. Taps on a row's
 * viewChoseGroupParent go to the item child click listener.
 */
class NewGroupAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>() {

    init {
        addItemType(0, R.layout.item_create_group_title)
        addItemType(1, R.layout.item_create_group_user)
        addItemType(2, R.layout.item_create_group_user)
        addChildClickViewIds(R.id.viewChoseGroupParent)
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        when (item) {
            is TitleListItem -> holder.setText(R.id.textCreateGroupTitle, item.title)
            is CreateChoseUserItem -> bindUser(holder, item.data.user.profilePhoto, item.data.user.nickname, item.data.isChose)
            is CreateChoseSpeakerItem -> bindUser(holder, item.data.user.profilePhoto, item.data.user.nickname, item.data.isChose)
        }
    }

    private fun bindUser(holder: BaseViewHolder, photo: String, name: String, chosen: Boolean) {
        val avatar = holder.getView<ImageView>(R.id.imageCreateGroupUserAvatar)
        GlideUtils.with(avatar).load(photo).into(avatar)
        holder.setText(R.id.textCreateGroupUserName, name)
        holder.setImageResource(
            R.id.imageCreateGroupUserCheck,
            if (chosen) R.drawable.ic_report_success else R.drawable.bg_report_uncheck
        )
    }
}
