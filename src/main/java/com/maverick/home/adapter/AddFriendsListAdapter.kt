/*
 * Binds the add-friends list, where each ListItem's view type selects a registered layout and
 * convert casts the item to the subclass that type expects before filling the row. Suggested-user
 * rows read the cached user from AppUserManager, choose a follow, join or confirm/delete button
 * group from the activity type, and send follow taps either to the fragment's view model or to
 * followClickListener. The share row shows one ShareToolAdapter built at construction from the
 * apps found installed, and its icon clicks are dispatched by shareType. Every bind also reports
 * its position to a LoadMoreHelper, and slide rows write the layout that last changed state into
 * currentSlideLayout.
 */
package com.maverick.home.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.maverick.base.entity.BiggerShareToolIconInfo
import com.maverick.base.entity.ShareInfo
import com.maverick.base.entity.ShareToolEmptyItem
import com.maverick.base.entity.ShareToolIconInfo
import com.maverick.base.entity.ShareToolItem
import com.maverick.base.entity.ShareToolLeftSpace
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.dpToPx
import com.maverick.base.kotlin_ext.setInvisible
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.whiteOverlayDrawable
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.ShareThirdModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil
import com.maverick.base.util.StringUtils
import com.maverick.base.util.applyRippleBackground
import com.maverick.base.util.share.ShareUtil
import com.maverick.base.widget.SlideLayoutNew
import com.maverick.common.quickadapter.activityList.NotificationItemBtnType
import com.maverick.common.utils.DisplayFormatter
import com.maverick.common.utils.helper.LoadMoreHelper
import com.maverick.common.widget.BadgeView
import com.maverick.common.widget.FollowView
import com.maverick.common.widget.MovingHeadView
import com.maverick.fsharethird.shareManager.HomeShareManager
import com.maverick.home.fragment.AddFriendsFragment
import com.maverick.lobby.R
import homeitems.AddFriendItem
import homeitems.ExploreItem
import homeitems.ListItem
import homeitems.PlaceholderItem
import homeitems.SizeItem
import homeitems.SwitchItem
import homeitems.TextItem
import homeitems.ToggleItem
import app.room.mode.RoomModeUtils
import app.share.ShareToolAdapter
import app.chat.getSmallProfilePhotoUrl

/**
 * The fragment supplies the activity, context and viewModel that are read while binding and on
 * share clicks; amplitudeVenue goes to the follow call and to every invite call except the
 * Instagram one.
 */
class AddFriendsListAdapter(val fragment: AddFriendsFragment, val amplitudeVenue:String) :
    BaseMultiItemQuickAdapter<ListItem, BaseViewHolder>() {

    /**
     * Receives the activity's user and the holder's layout position when the follow view of an
     * ITEM_ADD_FRIENDS_SUGGEST row is tapped; while it is null such taps do nothing.
     */
    var followClickListener: ((LobbyProto.UserPB, Int) -> Unit)? = null
    /**
     * Written by AdapterSlideStateListener on both open and close, so it holds the row that
     * changed state last, which is not necessarily an open one.
     */
    var currentSlideLayout: SlideLayoutNew? = null
    /**
     * Fed from onBindViewHolder with the bound position and the current item count.
     */
    val exposureHelper = LoadMoreHelper(fragment)
    /**
     * Its shareComeFrom is set to 0 in init before any share call can read it, and the object is
     * passed to the Snapchat and Instagram share calls.
     */
    val shareInfo: ShareInfo = ShareInfo()
    /**
     * Filled once in init, in display order, and then handed to shareToolAdapter.
     */
    val shareToolItems: MutableList<ShareToolItem> = mutableListOf()
    /**
     * Assigned at the end of init; the same instance is set on the share row's RecyclerView on
     * every bind.
     */
    var shareToolAdapter: ShareToolAdapter
    val shareToolListener = object : ShareToolAdapter.ShareToolClickListener {
        override fun onToolClick(iconInfo: ShareToolIconInfo) {
            // Dispatches on the shareType values assigned in init, and any other value does
            // nothing. Each branch also does nothing while the fragment has no activity.
            when (iconInfo.shareType) {
                202 -> {
                    fragment.activity?.let {
                        ShareThirdModule.getService().inviteFriendToAppWithSms(it, amplitudeVenue)
                    }
                }
                302 -> {
                    fragment.activity?.let {
                        ShareThirdModule.getService().inviteFriendToAppWithCopyLink(it, amplitudeVenue)
                    }
                }
                402 -> {
                    fragment.activity?.let {
                        HomeShareManager.shareToSnapchat(it, shareInfo,amplitudeVenue)
                    }
                }
                506 -> {
                    fragment.activity?.let {
                        // Unlike the other branches, this one passes a scene name derived from
                        // shareInfo.shareComeFrom instead of amplitudeVenue.
                        HomeShareManager.shareToInstagram(it, shareInfo,ShareUtil.sceneName(shareInfo.shareComeFrom))
                    }
                }
                805 -> {
                    fragment.activity?.let {
                        ShareThirdModule.getService().inviteFriendToAppWithWhatsApp(it, amplitudeVenue)
                    }
                }
            }
        }
    }

    init {
        shareInfo.shareComeFrom = 0

        // Each call pairs a view type id with a layout, and holder.itemViewType later picks the
        // matching branch in convert. ITEM_LOAD_MORE and TYPE_BOTTOM_SPACE have no branch there,
        // so their layouts are inflated but never filled.
        addItemType(ITEM_SUGGEST_LOBBY_FRIEND, R.layout.item_home_activity_may_know_lobby_friend)
        addItemType(
            ITEM_ADD_FRIENDS_SUGGEST,
            R.layout.item_common_activity_suggest_user
        )

        addItemType(ITEM_ACTIVITY_TITLE, R.layout.item_activity_list_title)
        addItemType(ITEM_LINE, R.layout.item_line_white50)
        addItemType(ITEM_LOAD_MORE, R.layout.item_add_friends_load_more)
        addItemType(ListItem.TYPE_BOTTOM_SPACE, R.layout.view_common_float_bottom_space)

        addItemType(ITEM_ADD_FRIENDS_SHARE, R.layout.item_add_friends_share)
        addItemType(ITEM_ADD_FRIENDS_TITLE, R.layout.item_add_friends_title)
        addItemType(ITEM_ADD_FRIENDS_YOU_MAY_KNOW_TITLE, R.layout.item_you_may_know_title)

        // Taps on these child views go to whatever item-child click listener is set on the
        // adapter; convert itself attaches no handler to them.
        addChildClickViewIds(
            R.id.textDeleteActivity, R.id.viewLoadMoreData, R.id.viewActivitySuggestParent,
            R.id.viewConnectParent, R.id.viewUserFollowView, R.id.viewActivitySuggestConfirm,
            R.id.viewActivitySuggestDelete, R.id.civActivitySuggestHeader, R.id.civActivitySuggestHeader,
            R.id.textAddFriendAcceptAll, R.id.textAddFriendAddAll
        )

        // The add order is the display order: left spacer, Snapchat (402, only if installed), SMS
        // (202), WhatsApp (805, only if installed), copy link (302), Instagram (506, only if
        // installed), then a trailing empty item only when Snapchat was added. For example, with
        // only WhatsApp installed the list is spacer, SMS, WhatsApp, link.
        shareToolItems.add(ShareToolLeftSpace())
        val hasSnapChat : Boolean = StringUtils.isSnapchatInstalled()
        if (hasSnapChat) {
            // Only the 402 entry uses BiggerShareToolIconInfo; all the others are plain
            // ShareToolIconInfo.
            val iconInfo = BiggerShareToolIconInfo()
            iconInfo.shareIconId = R.drawable.ic_snapchat
            iconInfo.shareStringId = R.string.common_snapchat
            iconInfo.shareType = 402
            shareToolItems.add(iconInfo)
        }
        // run only scopes the local iconInfo, and this SMS entry is added unconditionally, as is
        // the copy-link entry below.
        run {
            val iconInfo : ShareToolIconInfo = ShareToolIconInfo()
            iconInfo.shareIconId = R.drawable.ic_share_sms
            iconInfo.shareStringId = R.string.room_common_invite_sms
            iconInfo.shareType = 202
            shareToolItems.add(iconInfo)
        }
        if (StringUtils.isWhatsAppInstalled()) {
            val iconInfo: ShareToolIconInfo = ShareToolIconInfo()
            iconInfo.shareIconId = R.drawable.ic_whatsapp
            iconInfo.shareStringId = R.string.common_whatsapp
            iconInfo.shareType = 805
            shareToolItems.add(iconInfo)
        }
        run {
            val iconInfo : ShareToolIconInfo = ShareToolIconInfo()
            iconInfo.shareIconId = R.drawable.ic_share_link
            iconInfo.shareStringId = R.string.room_common_invite_copylink
            iconInfo.shareType = 302
            shareToolItems.add(iconInfo)
        }

        val hasInstagram : Boolean = StringUtils.isInstagramInstalled()
        if (hasInstagram) {
            val iconInfo : ShareToolIconInfo = ShareToolIconInfo()
            iconInfo.shareIconId = R.drawable.ic_share_instagram
            iconInfo.shareStringId = R.string.common_Instagram
            iconInfo.shareType = 506
            shareToolItems.add(iconInfo)
        }
        // The empty item is added only when the bigger icon was added at the front.
        if (hasSnapChat) {
            shareToolItems.add(ShareToolEmptyItem())
        }

        // Built last, so it receives the list after every entry has been added.
        shareToolAdapter = ShareToolAdapter(fragment.context, shareToolItems, shareToolListener)
    }

    /**
     * Each listed type shows one group: the follow view; confirm plus delete; the join view; or
     * nothing. Any other type leaves the visibility from the view's previous bind in place, which
     * carries over because holders are recycled.
     */
    fun updateFollowButtons(holder: BaseViewHolder, type: NotificationItemBtnType) {
        val viewFollow = holder.getView<View>(R.id.viewUserFollowView)
        val viewJoin = holder.getView<View>(R.id.viewActivitySuggestJoin)
        val viewProcess = holder.getView<View>(R.id.viewActivitySuggestConfirm)
        val viewDecline = holder.getView<View>(R.id.viewActivitySuggestDelete)
        when (type) {
            NotificationItemBtnType.follow -> {
                setVisible(viewFollow, true)
                setVisible(viewJoin, false)
                setVisible(viewProcess, false)
                setVisible(viewDecline, false)
            }
            NotificationItemBtnType.follow_request -> {
                setVisible(viewFollow, false)
                setVisible(viewJoin, false)
                setVisible(viewProcess, true)
                setVisible(viewDecline, true)
            }
            NotificationItemBtnType.join -> {
                setVisible(viewFollow, false)
                setVisible(viewJoin, true)
                setVisible(viewProcess, false)
                setVisible(viewDecline, false)
            }
            NotificationItemBtnType.none -> {
                // The follow view is hidden too, through setInvisible, so it keeps its space.
                setInvisible(viewFollow, true)
                setVisible(viewJoin, false)
                setVisible(viewProcess, false)
                setVisible(viewDecline, false)
            }
            else -> {}
        }
    }


    /**
     * Each branch casts the item to the class its view type expects, so an item whose type and
     * class disagree throws ClassCastException here.
     */
    override fun convert(holder: BaseViewHolder, item: ListItem) {
        val listItem = item
        when (holder.itemViewType) {
            ITEM_SUGGEST_LOBBY_FRIEND -> {
                val bean = (item as ExploreItem).data
                var name = ""
                // The letter fallback is set only when there is no avatar and the nickname is not
                // blank, for example " amy" gives "A". In every other case the letter text is set
                // empty.
                if (bean.avatarUrl.isEmpty() && bean.nickname.trim().isNotEmpty()) {
                    name = bean.nickname.trim().subSequence(0, 1).toString().uppercase()
                }
                val ivHead: MovingHeadView = holder.getView(R.id.civContactChildHead)
                val viewBadgeView = holder.getView<BadgeView>(R.id.viewAddFriendsBadge)
                val viewSuggestFollow = holder.getView<FollowView>(R.id.viewMayKnowUserFollowView)
                holder.setText(R.id.textFriendName, bean.nickname)
                    .setText(R.id.onlineFollowReasonTv, bean.recommendReason)
                    .setText(R.id.textContactChildHead, name)
                    .setVisible(R.id.viewHallInviteContact, false)
                    .setVisible(R.id.viewMayKnowUserFollowView, true)
                // Badge and follow status come from this cached user, while name, reason and
                // avatar come from bean.
                val userPB = AppUserManager.getUserById(bean.uid, false)
                viewBadgeView.setData(
                    userPB,
                    premiumData = BadgeView.PremiumData(size = dpToPx(14))
                )
                ivHead.setImage(bean.avatarUrl, whiteOverlayDrawable(), isMoving = bean.isFollowing())
                viewSuggestFollow.setFollowStatus(
                    userPB.uid,
                    userPB.relationship,
                    userPB.followRequestExpireAt
                )
                // A tap asks the fragment's view model to follow, passing the recommendation type
                // and reason and the venue; the first callback re-binds this row at its current
                // layout position.
                viewSuggestFollow.onFollowClick = {
                    fragment.viewModel.followUser(
                        fragment.activity,
                        bean.uid,
                        bean.userPB.recommendReasonType,
                        false,
                        bean.recommendReason,
                        amplitudeVenue,
                        true,
                        { notifyItemChanged(holder.layoutPosition) },
                        {}
                    )
                }
            }

            ITEM_ADD_FRIENDS_SUGGEST -> {
                val friend = (listItem as AddFriendItem).friendActivity
                val headView = holder.getView<MovingHeadView>(R.id.civActivitySuggestHeader)
                val viewFollow = holder.getView<FollowView>(R.id.viewUserFollowView)
                val title = holder.getView<TextView>(R.id.textHomeActivitySuggestTitle)
                val slideLayout = holder.getView<SlideLayoutNew>(R.id.slideLayoutForSuggest)
                val parentLayout = holder.getView<View>(R.id.viewActivitySuggestParent)
                // The layout is closed and given a fresh listener on every bind because holders
                // are recycled, and a reused row would otherwise keep the slide state of the item
                // it showed before.
                slideLayout.close()
                slideLayout.setOnStateChangeListener(AdapterSlideStateListener(this))
                parentLayout.setOnTouchListener(SlideCloseTouchListener(this))
                // The follow view is shown before the early return below, so a bind for an
                // activity without userPB stops here and leaves the title, avatar and button group
                // as the recycled view had them.
                setVisible(viewFollow, true)
                val user = friend.userPB ?: return
                val userPB = AppUserManager.getUserById(friend.userId, false)
                // The activity's relationship is used while the cached user's relationship is 0 or 4
                val targetRelation = if (userPB.relationship == 4 || userPB.relationship == 0) {
                    friend.relationship
                } else {
                    userPB.relationship
                }
                // For example, a cached relationship of 4 with an activity relationship of 2 gives
                // 2, while a cached 3 gives 3 whatever the activity says.
                viewFollow.setFollowStatus(userPB.uid, targetRelation, userPB.followRequestExpireAt)
                // Types 8 and 11 to 15 show join, 16 hides every button, 17 depends on the
                // relationship, and 2, 10 and every other value show follow.
                when (friend.activityType) {
                    2 -> updateFollowButtons(holder, NotificationItemBtnType.follow)
                    8 -> updateFollowButtons(holder, NotificationItemBtnType.join)
                    10 -> updateFollowButtons(holder, NotificationItemBtnType.follow)
                    11 -> updateFollowButtons(holder, NotificationItemBtnType.join)
                    12 -> updateFollowButtons(holder, NotificationItemBtnType.join)
                    13 -> updateFollowButtons(holder, NotificationItemBtnType.join)
                    14 -> updateFollowButtons(holder, NotificationItemBtnType.join)
                    15 -> updateFollowButtons(holder, NotificationItemBtnType.join)
                    16 -> updateFollowButtons(holder, NotificationItemBtnType.none)
                    17 -> {
                        LogUtil.debug("FollowUtil====>" + RoomModeUtils.isHostOrSpeaker(targetRelation))
                        // This check uses friend.relationship, not targetRelation: true shows the
                        // follow view and false shows confirm plus delete.
                        if (RoomModeUtils.isHostOrSpeaker(friend.relationship)) {
                            updateFollowButtons(holder, NotificationItemBtnType.follow)
                        } else {
                            updateFollowButtons(holder, NotificationItemBtnType.follow_request)
                        }
                    }
                    else -> updateFollowButtons(holder, NotificationItemBtnType.follow)
                }
                title.text = DisplayFormatter.parseXml(friend.content)
                setVisible(title, true)
                // The photo URL comes from the activity's userPB, while the moving flag comes from
                // the cached user.
                headView.setImage(user.getSmallProfilePhotoUrl(), R.drawable.default_user_avatar, isMoving = userPB.canShowMovingProfilePhoto)
                // friend.userPB and layoutPosition are both read at tap time, so the reported
                // position follows any move of the row since it was bound.
                viewFollow.onFollowClick = {
                    friend.userPB?.let { followClickListener?.invoke(it, holder.layoutPosition) }
                }
            }

            ITEM_ACTIVITY_TITLE -> {
                val item = listItem as TextItem
                holder.setText(R.id.textItemTitle, item.text)
                // Arguments go to setPadding(left, top, right, bottom) in that order, so each
                // TextItem padding field lands on its own side.
                holder.itemView.setPadding(
                    item.paddingLeft,
                    item.paddingTop,
                    item.paddingRight,
                    item.paddingBottom
                )
            }

            ITEM_LINE -> {
                val item = listItem as SizeItem
                holder.itemView.setPadding(0, item.width, 0, item.height)
            }

            ITEM_ADD_FRIENDS_SHARE -> {
                val item = listItem as PlaceholderItem
                val recyclerView = holder.getView<RecyclerView>(R.id.recyclerView)
                // The row's content comes entirely from shareToolAdapter, and a new horizontal
                // LinearLayoutManager is set on each bind.
                recyclerView.adapter = shareToolAdapter
                recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
            }

            ITEM_ADD_FRIENDS_TITLE -> {
                val item = listItem as ToggleItem
                val acceptAll = holder.getView<View>(R.id.textAddFriendAcceptAll)
                val acceptAllLoading = holder.getView<View>(R.id.viewAddFriendAcceptAllLoading)
                acceptAll.applyRippleBackground(8.0f.dp())
                // checked swaps the accept-all text for its loading view: true shows the loading
                // view and false shows the text.
                setVisible(acceptAll, !item.checked)
                setVisible(acceptAllLoading, item.checked)
            }

            ITEM_ADD_FRIENDS_YOU_MAY_KNOW_TITLE -> {
                val item = listItem as SwitchItem
                val addAll = holder.getView<View>(R.id.textAddFriendAddAll)
                val addAllLoading = holder.getView<View>(R.id.viewAddFriendAddAllLoading)
                addAll.applyRippleBackground(8.0f.dp())
                // The same swap applies to the add-all text: checked true shows its loading view
                // instead.
                setVisible(addAll, !item.checked)
                setVisible(addAllLoading, item.checked)
            }
        }

    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Each bind reports its position and the list size so the load-more helper can decide when
        // to load more.
        val currentIndex = holder.layoutPosition
        val total = itemCount
        exposureHelper.itemCount = total
        exposureHelper.checkLoadMore(currentIndex, total)
    }
    /**
     * The view type ids in use are 0, 3, 5 and 10 to 14.
     */
    companion object {
        const val DEFAULT_INT = 0
        const val ITEM_ADD_FRIENDS_YOU_MAY_KNOW_TITLE = 14
        const val ITEM_ADD_FRIENDS_TITLE = 13
        const val ITEM_ADD_FRIENDS_SHARE = 12
        const val ITEM_LOAD_MORE = 11
        /**
         * View type ids must be unique across this adapter; ListItem.TYPE_BOTTOM_SPACE is
         * also registered, so it must not collide with these values.
         */
        const val ITEM_ACTIVITY_TITLE = 5
        const val ITEM_LINE = 0

        const val ITEM_SUGGEST_LOBBY_FRIEND = 10
        const val ITEM_ADD_FRIENDS_SUGGEST = 3
    }
}
