/*
 * Binds the home activity list. Each view type is tied to a layout in init, and convert casts the
 * item to its concrete class and fills that layout. Contact rows get a debounced
 * ContactCallClickListener. Activity rows pick their follow, join, confirm or delete controls
 * through updateFollowButtons, and their follow clicks go out through onUserClickListener.
 * Scroll-state changes and every bind are passed to one LoadMoreHelper built from the fragment,
 * and clicks on the ids given to addChildClickViewIds are reported by the base adapter's child
 * click handling rather than here.
 */
package com.maverick.home.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.room.mode.RoomModeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.maverick.base.kotlin_ext.getStringRes
import com.maverick.base.kotlin_ext.setGone
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.whiteOverlayDrawable
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.DateFormatManager
import com.maverick.base.util.LogUtil
import com.maverick.common.quickadapter.activityList.NotificationItemBtnType
import com.maverick.common.utils.DisplayFormatter
import com.maverick.common.utils.helper.LoadMoreHelper
import com.maverick.common.widget.FollowView
import com.maverick.common.widget.MovingHeadView
import com.maverick.home.fragment.UserActivityListFragment
import com.maverick.lobby.R
import app.chat.checkCallDisabled
import app.chat.getSmallProfilePhotoUrl
import app.chat.hasMovingProfilePhoto
import homeitems.ActivityItem
import homeitems.ExploreItem
import homeitems.GenericItem
import homeitems.ListItem
import homeitems.NotificationItem
import homeitems.SizeItem
import homeitems.TextItem
import homeitems.UserItem

/**
 * The null constructor argument starts the adapter with no data; rows come from the base adapter's
 * data list, and each item's view type selects both the layout and the convert branch.
 */
class HomeActivityListAdapter(fragment: UserActivityListFragment) :
    BaseMultiItemQuickAdapter<ListItem, BaseViewHolder>(null) {
    /**
     * Shared by the scroll listener and onBindViewHolder, so one helper sees both scroll-state
     * changes and every bound position.
     */
    val scrollStateHelper = LoadMoreHelper(fragment)

    init {
        // Each view type registered here must match the cast convert makes for it; for example
        // type 4 must hold a UserItem and type 3 an ActivityItem, otherwise the cast throws
        // ClassCastException.
        addItemType(10, R.layout.item_home_activity_may_know_lobby_friend)
        addItemType(4, R.layout.item_home_activity_contact_user)
        addItemType(3, R.layout.item_home_activity_suggest_user)
        addItemType(5, R.layout.item_activity_list_title)
        addItemType(0, R.layout.item_line_white50)
        addItemType(11, R.layout.item_add_friends_load_more)
        addItemType(ListItem.TYPE_BOTTOM_SPACE, R.layout.view_common_float_bottom_space)
        addItemType(9, R.layout.item_activity_news)
        // Four view types share this layout, and convert tells them apart by GenericItem.itemType2
        // rather than by the view type.
        addItemType(2, R.layout.item_home_activity_find_friends)
        addItemType(8, R.layout.item_home_activity_find_friends)
        addItemType(6, R.layout.item_home_activity_find_friends)
        addItemType(1, R.layout.item_home_activity_find_friends)
        // Clicks on these child views reach the base adapter's child click listener together with
        // the row position, so a handler set elsewhere can tell which control in which row was
        // tapped.
        addChildClickViewIds(R.id.viewHallInviteContact, R.id.viewActivityNewsParent, R.id.viewContactSipCall,
                R.id.viewConnectParent, R.id.suggestCons, R.id.viewLoadMoreData, R.id.viewActivitySuggestParent,
                R.id.viewConnectParent, R.id.viewUserFollowView, R.id.viewActivitySuggestConfirm,
                R.id.viewActivitySuggestDelete, R.id.civActivitySuggestHeader)
    }

    /**
     * Every branch sets all four controls, so a recycled holder never keeps buttons shown for its
     * previous item; exactly one of follow, join or the confirm and delete pair is visible, except
     * for none, where all are hidden.
     */
    fun updateFollowButtons(holder: BaseViewHolder, type: NotificationItemBtnType) {

        val followLayout = holder.getView<View>(R.id.viewUserFollowView)
        val joinLayout = holder.getView<View>(R.id.viewActivitySuggestJoin)
        val confirmLayout = holder.getView<View>(R.id.viewActivitySuggestConfirm)
        val deleteLayout = holder.getView<View>(R.id.viewActivitySuggestDelete)

        when (type) {
            NotificationItemBtnType.none -> {
                // The none type hides the follow view along with the other buttons.
                followLayout.setGone(true)
                joinLayout.setVisible(false)
                confirmLayout.setVisible(false)
                deleteLayout.setVisible(false)
            }
            NotificationItemBtnType.follow_request -> {
                followLayout.setVisible(false)
                joinLayout.setVisible(false)
                confirmLayout.setVisible(true)
                deleteLayout.setVisible(true)
            }
            NotificationItemBtnType.join -> {
                followLayout.setVisible(false)
                joinLayout.setVisible(true)
                confirmLayout.setVisible(false)
                deleteLayout.setVisible(false)
            }
            NotificationItemBtnType.follow -> {
                followLayout.setVisible(true)
                joinLayout.setVisible(false)
                confirmLayout.setVisible(false)
                deleteLayout.setVisible(false)
            }
        }
    }

    /**
     * Gets the activity's user and its current adapter position when a follow control on an
     * activity row is clicked; while it is null, such clicks do nothing.
     */
    var onUserClickListener: ((LobbyProto.UserPB, Int) -> Unit)? = null
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        // The listener is added each time the adapter is attached, and it passes every
        // scroll-state change to scrollStateHelper before the default handling runs.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                scrollStateHelper.itemCount = newState
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
    }

    /**
     * Dispatches on the holder's view type, not on the item's class, and force-casts the item;
     * view types with no branch here, such as 11 and ListItem.TYPE_BOTTOM_SPACE, keep their
     * inflated layout as is.
     */
    override fun convert(holder: BaseViewHolder, item: ListItem) {
        when (holder.itemViewType) {

            1, 2, 6, 8 -> {
                val genericItem = item as GenericItem
                val headImg = holder.getView<ImageView>(R.id.suggestChildHeadCiv)
                val titleTxt = holder.getView<TextView>(R.id.textFriendName)
                val reasonTxt = holder.getView<TextView>(R.id.onlineFollowReasonTv)
                // itemType2 picks the icon, title and reason together; for any other value the
                // else branch sets nothing, so the three views keep whatever the holder showed
                // before.
                when (genericItem.itemType2) {
                    1 -> {
                        headImg.setImageResource(R.drawable.ic_facebook_42)
                        titleTxt.text = getStringRes(context, R.string.friends_allow_facebook_title)
                        reasonTxt.text = getStringRes(context, R.string.friends_allow_facebook)
                    }
                    2 -> {
                        headImg.setImageResource(R.drawable.ic_contact_42)
                        titleTxt.text = getStringRes(context, R.string.friends_allow_contact_title)
                        reasonTxt.text = getStringRes(context, R.string.friends_allow_contact)
                    }
                    6 -> {
                        headImg.setImageResource(R.drawable.ic_phonenumber_42)
                        titleTxt.text = getStringRes(context, R.string.common_phone_number)
                        reasonTxt.text = getStringRes(context, R.string.friends_allow_phone_num)
                    }
                    8 -> {
                        headImg.setImageResource(R.drawable.ic_home_school)
                        titleTxt.text = getStringRes(context, R.string.room_invite_friends_campus_title)
                        reasonTxt.text = getStringRes(context, R.string.common_find_friends_school)
                    }
                    else -> {}
                }

            }
            4 -> {
                val userItem = item as UserItem
                val head = holder.getView<MovingHeadView>(R.id.civContactChildHead)
                val inviteLayout = holder.getView<View>(R.id.viewContactSipCall)
                val sipInviteLayout = holder.getView<View>(R.id.viewHallSipCallIcon)
                val headUrl = userItem.user.profilePhoto

                var firstName = ""
                // An initial is shown only when there is no profile photo: a contactName of "  zed
                // " trims to "zed" and shows "Z"; with a photo or a blank name firstName stays
                // empty, which clears any initial left on a recycled holder.
                if (headUrl.isEmpty()) {
                    if (userItem.contactName.trim().isNotEmpty()) {
                        firstName = userItem.contactName.trim().subSequence(0, 1).toString().uppercase()
                    }
                }

                holder
                        .setText(R.id.textFriendName, userItem.contactName)
                        .setText(R.id.onlineFollowReasonTv, userItem.user.recommendReason)
                        .setText(R.id.textContactChildHead, firstName)
                        .run {
                            userItem.user.checkCallDisabled()
                            // Every contact row gets the same fixed settings: the call view
                            // hidden, the invite view shown and the contact follow view gone.
                            setVisible(R.id.viewContactSipCall, false)
                            setGone(R.id.viewHallInviteContact, false)
                            setGone(R.id.viewContactUserFollowView, true)
                        }
                head.setImage(userItem.user.profilePhoto,
                        whiteOverlayDrawable(),
                        isMoving = userItem.user.hasMovingProfilePhoto())

                // A new listener is created on every bind so it holds this row's UserItem; it is
                // not marked as a search row, debounces at 500 ms and skips the extra debounce
                // report.
                inviteLayout
                        .setOnClickListener(ContactCallClickListener(
                                false,
                                inviteLayout, 500, false, userItem))
            }
            0 -> {
                val dividerItem = item as SizeItem
                // The divider's width becomes top padding and its height bottom padding; a
                // SizeItem with width 8 and height 16 gets 8 px above and 16 px below, and no side
                // padding.
                holder.itemView.setPadding(0, dividerItem.width, 0, dividerItem.height)
            }
            5 -> {
                val titleItem = item as TextItem
                holder.setText(R.id.textItemTitle, titleItem.text)
                // TextItem fields are passed in setPadding's left, top, right, bottom order.
                holder.itemView.setPadding(titleItem.paddingLeft, titleItem.paddingTop, titleItem.paddingRight, titleItem.paddingBottom)
            }
            9 -> {
                val notificationItem = item as NotificationItem
                val newsImg: View = holder.getView(R.id.imageActivityNewsIcon)
                val newsReadImg: View = holder.getView(R.id.imageActivityNewsReadIcon)
                val newsTitle: TextView = holder.getView(R.id.textActivityNewsTitle)
                val newsTip: TextView = holder.getView(R.id.textActivityNewsTip)
                // The identifier is checked in AppPrefs on every bind; if it is recorded as shown,
                // newsImg is visible and newsReadImg hidden, and otherwise the reverse, so exactly
                // one of the two icons shows.
                if (AppPrefs.isAnnouncementShown(notificationItem.notification.identifier)) {
                    newsImg.setVisible(true)
                    newsReadImg.setVisible(false)
                } else {
                    newsImg.setVisible(false)
                    newsReadImg.setVisible(true)
                }
                val notification = notificationItem.notification

                newsTitle.text = notification.title
                newsTip.text = notification.message
            }
            3 -> {
                val activityItem = item as ActivityItem
                val activity = activityItem.activity
                val intimacyJoinArea = holder.getView<MovingHeadView>(R.id.civActivitySuggestHeader)
                val followButton = holder.getView<FollowView>(R.id.viewUserFollowView)
                val titleView: TextView = holder.getView(R.id.textHomeActivitySuggestTitle)
                // The button is made visible before the userPB check, so a row whose activity has
                // no userPB returns early with the button shown and its title, avatar and click
                // handler left from the previous bind.
                followButton.setVisible(true)

                val userPB = activity.userPB ?: return
                // Follow status comes from the cached user for activity.userId, not from userPB,
                // so the button reflects what AppUserManager currently holds.
                val user = AppUserManager.getUserById(activity.userId, false)
                // activityType picks the controls: types 2 and 10 and any unlisted type show
                // follow with the current status, 8 and 11 to 15 show join, 16 and 21 show none,
                // and 17 depends on the relationship.
                when (activity.activityType) {
                    2, 10 -> {
                        followButton.setFollowStatus(
                            user.uid,
                            user.relationship,
                            user.followRequestExpireAt
                        )
                        updateFollowButtons(holder, NotificationItemBtnType.follow)
                    }
                    8, 11, 12, 13, 14, 15 -> {
                        updateFollowButtons(holder, NotificationItemBtnType.join)
                    }

                    16 -> {
                        updateFollowButtons(holder, NotificationItemBtnType.none)
                    }
                    17 -> {
                        LogUtil.debug("FollowUtil====>" + RoomModeUtils.isHostOrSpeaker(user.relationship))
                        // The relationship from redirectToUserPB is used when present, converted
                        // to Int, and only when it is missing does the cached user's relationship
                        // decide; a host or speaker gets the follow button, anyone else the
                        // confirm and delete pair.
                        if (RoomModeUtils.isHostOrSpeaker(activity.redirectToUserPB?.relationship?.toInt()
                                ?: user.relationship)) {
                            followButton.setFollowStatus(
                                user.uid,
                                user.relationship,
                                user.followRequestExpireAt
                            )
                            updateFollowButtons(holder, NotificationItemBtnType.follow)
                        } else {
                            updateFollowButtons(holder, NotificationItemBtnType.follow_request)
                        }
                    }

                    21 -> {
                        updateFollowButtons(holder, NotificationItemBtnType.none)
                    }

                    else -> {
                        followButton.setFollowStatus(
                                user.uid,
                                user.relationship,
                                user.followRequestExpireAt
                        )
                        updateFollowButtons(holder, NotificationItemBtnType.follow)

                    }
                }
                // The content markup is parsed into a span, and the relative time of activityTime
                // is appended after a space in colorWhite70, so the title reads as the content
                // followed by its time in a second color.
                val contentSpan = DisplayFormatter.parseXml(activity.content)
                with(DisplayFormatter) {
                    contentSpan.appendColoredText(
                        " ${DateFormatManager.getRelativeTimeText(context, activity.activityTime)}",
                        context.resources.getColor(R.color.colorWhite70)
                    )
                }
                titleView.text = contentSpan
                titleView.setVisible(true)

                // Official moments show the feed image instead of the user's avatar
                val url = if (activity.activityType == 21) {
                    // Falls back to an empty string when the feed, its media or the image is
                    // missing, so setImage always gets a non-null String.
                    activity.feedPb?.media?.image ?: ""
                } else {
                    userPB.getSmallProfilePhotoUrl()
                }
                intimacyJoinArea.setImage(url, R.drawable.default_user_avatar, isMoving = userPB.hasMovingProfilePhoto())
                // The handler reads activity.userPB and the item's position at click time, so a
                // row that moved after binding still reports its current index.
                followButton.onFollowClick = {
                    activity.userPB?.let { clickedUser ->
                        onUserClickListener?.invoke(clickedUser, getItemPosition(activityItem))
                    }
                }
            }
            10 -> {
                val notificationItem = item as ExploreItem
                val friend = notificationItem.data
                var firstName = ""
                // Same initial rule as contact rows, taken from the trimmed nickname and shown
                // only when avatarUrl is empty.
                if (friend.avatarUrl.isEmpty()) {
                    if (friend.nickname.trim().isNotEmpty()) {
                        firstName = friend.nickname.trim().subSequence(0, 1).toString().uppercase()
                    }
                }
                val head = holder.getView<MovingHeadView>(R.id.civContactChildHead)
                val followIcon = holder.getView<FollowView>(R.id.viewMayKnowUserFollowView)
                holder
                        .setText(R.id.textFriendName, friend.nickname)
                        .setText(R.id.onlineFollowReasonTv, friend.recommendReason)
                        .setText(R.id.textContactChildHead, firstName)
                        .setVisible(R.id.viewHallInviteContact, false)
                        .setVisible(R.id.viewMayKnowUserFollowView, true)

                head.setImage(friend.avatarUrl,
                        whiteOverlayDrawable(), isMoving = friend.isFollowing())

                // The follow icon is set from the cached user for friend.uid, not from the
                // ExploreItem data.
                val user = AppUserManager.getUserById(friend.uid)

                followIcon.setFollowStatus(
                        user.uid,
                        user.relationship,
                        user.followRequestExpireAt
                )
                // A follow click rebinds only this row; convert runs again, reads the cached user
                // again and updates the follow icon to the new relationship.
                followIcon.onFollowClick = {
                    notifyItemChanged(getItemPosition(notificationItem))
                }
            }
        }
    }

    /**
     * After the base class binds the row, its layout position and the current item count go to
     * checkLoadMore, so the helper sees each bound position against the total, for example
     * position 18 of 20.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        val layoutPos = holder.layoutPosition
        val viewCount = itemCount
        scrollStateHelper.checkLoadMore(layoutPos, viewCount)
    }
}
