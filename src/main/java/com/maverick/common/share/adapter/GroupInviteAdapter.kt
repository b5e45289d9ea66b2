/*
 * Drives a RecyclerView of LobbyItem rows for inviting people to a group. Each item class maps to
 * a numeric view type, and each type maps to a holder class. Binding then switches on the holder's
 * class and casts the item at that position to the type that holder expects. The insert, remove,
 * update and add overrides all forward to the operations delegate, which is bound to this adapter
 * on construction. In-app user rows read and write a per-uid invite state map, and that state
 * decides whether a checkbox or a status label is shown.
 */
package com.maverick.common.share.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.invite.holder.InviteDividerViewHolder
import app.invite.holder.InviteInAppSubtitleHolder
import app.invite.holder.InviteInAppTitleHolder
import app.mapper.ProtoMapper
import app.roomitem.ContactUserInfo
import app.roomitem.LobbyItem
import app.roomitem.InviteInAppContactConnect
import app.roomitem.InviteSubHeaderItem
import app.roomitem.DividerItem
import app.roomitem.InviteInAppUserMethods
import app.roomitem.LobbyUserInfo
import app.roomitem.SubtitleItem
import app.roomitem.TitleItem
import app.roomitem.LoadingItem
import app.share.ShareToolAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.setVisibleAnimated
import com.maverick.base.util.LogUtil
import com.maverick.base.util.StringUtils
import com.maverick.base.widget.MyCheckBox
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.base.widget.adapter.LifecycleViewHolder
import com.maverick.chat.controller.GlideOptionsFactory
import com.maverick.common.share.viewmodel.GroupInviteViewModel
import com.maverick.common.widget.BadgeView
import com.maverick.lobby.R
import groupinvite.InAppUserInfoViewHolder as GroupInviteUserViewHolder
import groupinvite.EmptyMemberViewHolder
import groupinvite.InAppUserLoadingViewHolder
import groupinvite.InviteContactViewHolder
import groupinvite.InviteFooter
import groupinvite.InviteHeaderViewHolder
import groupinvite.InviteShareToolsHolder
import groupinvite.ContactClickListener
import groupinvite.InviteTextClickListener
import groupinvite.ShareContactClickListener

class GroupInviteAdapter(
    val viewModel: GroupInviteViewModel,
    groupId: String,
    val operationsDelegate :ShareItemOperationsDelegate = ShareItemOperationsDelegate()
) :
    BaseAdapter<LobbyItem>() {

    /**
     * Binds the delegate before any list operation can be forwarded to it, including a delegate
     * the caller passed in.
     */
    init {
        operationsDelegate.bindTo(this@GroupInviteAdapter)
    }

    /**
     * Read from the view model once, when the adapter is built, and passed to every in-app user
     * holder it creates.
     */
    val inviteStates = viewModel.inviteStates

    /**
     * These numbers must match the cases in onCreateViewHolder, and any item class not listed
     * throws. A new item class therefore needs a type here and a holder there. For example, a
     * ContactUserInfo gives 7, which creates an InviteContactViewHolder.
     */
    override fun getItemViewType(position :Int) :Int {
        return when (val item = getItem(position) as LobbyItem) {
            is DividerItem -> 0
            is TitleItem -> 1
            is SubtitleItem -> 2
            is InviteInAppUserMethods -> 4
            is LoadingItem -> 5
            is LobbyUserInfo -> 6
            is ContactUserInfo -> 7
            is InviteInAppContactConnect -> 8
            is InviteSubHeaderItem -> 9
            is InviteFooter -> 11
            else -> throw IllegalStateException("invalid item type")
        }
    }

    override fun insertItemAt(index: Int, item: LobbyItem) {
        operationsDelegate.insertItemAt(index, item)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // An unknown type throws rather than yielding a blank holder.
        val viewHolder = when (viewType) {
            0 -> InviteDividerViewHolder(parent)
            1 -> InviteInAppTitleHolder(parent)
            2 -> InviteInAppSubtitleHolder(parent)
            4 -> InviteShareToolsHolder(viewModel,parent)
            6 -> GroupInviteUserViewHolder(viewModel, parent, inviteStates)
            7 -> InviteContactViewHolder(viewModel, parent)
            8 -> InviteHeaderViewHolder(viewModel,parent)
            5 -> InAppUserLoadingViewHolder(parent)
            11 -> EmptyMemberViewHolder(parent)
            else -> throw IllegalStateException("unknown view type")
        }
        return viewHolder
    }

    override fun removeItem(item: LobbyItem) {
        operationsDelegate.removeItem(item)
    }

    override fun removeItemAt(index: Int){
        operationsDelegate.removeItemAt(index)
    }

    override fun updateItem(item: LobbyItem) {
        operationsDelegate.updateItem(item)
    }

    override fun updateItemAt(index: Int, item: LobbyItem){
        operationsDelegate.updateItemAt(index, item)
    }



    /**
     * Each branch casts getItem(position) to the class that getItemViewType mapped to that holder,
     * so the two mappings must stay in step or the cast fails.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int){
        when (holder) {
            is InviteInAppTitleHolder -> {
                holder.bindTitle(getItem(position) as TitleItem)

            }
            is InviteInAppSubtitleHolder -> {
                holder.bindSubtitle(getItem(position) as SubtitleItem)
            }
            is InviteShareToolsHolder ->{
                val item = getItem(position) as InviteInAppUserMethods
                // A fresh ShareToolAdapter is built and attached on every bind, so a recycled
                // holder never keeps a previous adapter.
                holder.run {
                    adapter = ShareToolAdapter(containerView.context, shareTools, shareToolListener)
                    val recyclerView = containerView.findViewById<RecyclerView>(R.id.recyclerView)
                    recyclerView.adapter = adapter

                    // Columns are capped at four. Two tools give two columns in one row; seven
                    // tools give four columns over two rows.
                    recyclerView.layoutManager =
                        GridLayoutManager(recyclerView.context,if(shareTools.size<4){shareTools.size}else{4})
                }
            }
            is GroupInviteUserViewHolder -> holder.run {
                val item = getItem(position) as LobbyUserInfo
                // The same drawable serves as the loading placeholder and the error image, so a
                // failed load looks like one still in progress.
                Glide.with(containerView.findViewById<ImageView>(R.id.imageInviteGroupUser)).load(item.user.profilePhoto)
                    .apply(
                        (GlideOptionsFactory.placeholderOptions(R.drawable.ic_avater_white10_loading) as RequestOptions)
                            .error(R.drawable.ic_avater_white10_loading)
                    )
                    .into(containerView.findViewById<ImageView>(R.id.imageInviteGroupUser))
                containerView.findViewById<TextView>(R.id.textUserName).text = item.getNickname()

                itemView.tag = position
                // A uid seen for the first time defaults to unselected. An existing entry such as
                // Selected or Sent is kept across rebinds.
                if (groupInviteState[item.getUid()] == null) {
                    groupInviteState[item.getUid()] = UnselectedState()
                }

                // A selected flag on the item overrides whatever state was stored, so that user
                // always renders as already in groups.
                if(item.selected){
                    groupInviteState[item.getUid()] = InGroupsState()
                }


                // A null or blank handle gives an empty label rather than a lone @.
                containerView.findViewById<TextView>(R.id.textInviteGroupHandle).text =
                    if (item.user.handle.isNullOrBlank()) "" else "@${item.user.handle}"

                // Each branch sets checkbox visibility, plus either the checked value or the label
                // text, because a recycled row may still show the previous user's state. A state
                // of any other class matches no branch and leaves the views as they were.
                when (groupInviteState[item.getUid()]) {
                    is InGroupsState -> {
                        containerView.findViewById<View>(R.id.checkBoxSelectUser).setVisible(false)
                        containerView.findViewById<View>(R.id.textLobbyGroupState).setVisible(true)
                        containerView.findViewById<TextView>(R.id.textLobbyGroupState).text =
                            context.getString(R.string.groups_invite_in_groups)
                    }

                    is SelectedState -> {
                        containerView.findViewById<View>(R.id.checkBoxSelectUser).setVisible(true)
                        containerView.findViewById<View>(R.id.textLobbyGroupState).setVisibleAnimated(false)
                        containerView.findViewById<MyCheckBox>(R.id.checkBoxSelectUser).isChecked = true
                    }

                    is UnselectedState -> {
                        containerView.findViewById<View>(R.id.checkBoxSelectUser).setVisible(true)
                        containerView.findViewById<View>(R.id.textLobbyGroupState).setVisibleAnimated(false)
                        containerView.findViewById<MyCheckBox>(R.id.checkBoxSelectUser).isChecked = false
                    }

                    is SentState -> {
                        containerView.findViewById<View>(R.id.checkBoxSelectUser).setVisible(false)
                        containerView.findViewById<View>(R.id.textLobbyGroupState).setVisible(true)
                        containerView.findViewById<TextView>(R.id.textLobbyGroupState).text =
                            context.getString(R.string.common_sent)
                    }
                }


                LogUtil.info(
                    "debug",
                    "bindTo: groupInviteState  ${groupInviteState[item.getUid()]}"
                )
                // The badge gets the user converted through ProtoMapper, the same conversion the
                // in-app user click listener uses when opening a profile.
                containerView.findViewById<BadgeView>(R.id.viewGroupInviteBadge)
                    .setData(ProtoMapper.toUserWithFlag(item.user))

                // A new listener is created on every bind, so a click refers to the item bound now
                // rather than whatever the recycled row held before.
                itemView.setOnClickListener(
                    ShareContactClickListener(
                        false,
                        itemView,
                        500,
                        false,
                        this,
                        item
                    )
                )



            }
            is InviteContactViewHolder -> holder.run {

                val item = getItem(position) as ContactUserInfo
                // Contact rows never show a photo. The image is hidden and the first letter of the
                // contact name is shown in its place.
                containerView.findViewById<View>(R.id.imageUser).setVisible(false)
                containerView.findViewById<View>(R.id.textHeadLetter).setVisible(true)
                containerView.findViewById<TextView>(R.id.textHeadLetter).text = StringUtils.firstLetter(item.getContactName())
                containerView.findViewById<TextView>(R.id.textUserName).text = item.getContactName()
                val recommendReason = item.getRecommendReason()
                // The reason line is hidden when blank, so rows without one show only the name.
                containerView.findViewById<View>(R.id.textUserRecommendReason).setVisible(!recommendReason.isBlank())
                containerView.findViewById<TextView>(R.id.textUserRecommendReason).text = item.getRecommendReason()

                // The listener goes on the viewInviteContact child rather than on itemView, so
                // only that view reacts to taps.
                containerView.findViewById<View>(R.id.viewInviteContact).let {
                    it.setOnClickListener(ContactClickListener(false,it,500,false,this,item))

                }
            }

            is InviteHeaderViewHolder -> holder.run {
                val item = getItem(position) as InviteInAppContactConnect

                // In the header row only textConnectContact is clickable, and its click carries
                // the bound InviteInAppContactConnect item.
                containerView.findViewById<View>(R.id.textConnectContact).let {
                    it.setOnClickListener(InviteTextClickListener(false,it,500,false,this,item))
                }
            }

        }
    }


    override fun addItems(index: Int, data: List<LobbyItem>){
        operationsDelegate.addItems(index, data)
    }

    /**
     * Forwarded like the other list changes; any rule for spotting duplicates belongs to the
     * delegate.
     */
    override fun addItemsWithDedup(index: Int, data: List<LobbyItem>) {
        operationsDelegate.addItemsWithDedup(index, data)

    }

}
