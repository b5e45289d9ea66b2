/*
 * Backs the home feed list: each BaseListItem's itemType picks one of fifteen view holder classes,
 * and onBindViewHolder casts the item at that position to the data class that holder expects. The
 * click listener given to the constructor is passed to most holders on creation. When a daily-call
 * holder is created it is stored in viewCache, whose DailyCallViewCache can then hand that same
 * item view back to RecyclerView for its type. Attach and detach events are forwarded to each
 * holder's own hooks.
 */
package com.maverick.home.adapter


import android.view.ViewGroup
import com.maverick.base.kotlin_ext.dpToPx
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.base.widget.adapter.SpaceViewHolder
import com.maverick.home.adapter.viewholder.AdViewHolder
import com.maverick.home.adapter.viewholder.GroupChatViewHolder
import com.maverick.home.adapter.viewholder.GroupViewHolder
import com.maverick.home.adapter.viewholder.HomeContactViewHolder
import com.maverick.home.adapter.viewholder.HomeDailyCallViewHolder
import com.maverick.home.adapter.viewholder.HomeFriendsNotInRoomViewHolder
import com.maverick.home.adapter.viewholder.HomeOnlineRoomViewHolder
import com.maverick.home.adapter.viewholder.HomeSimpleViewHolder
import com.maverick.home.adapter.viewholder.HomeSuggestionViewHolder
import com.maverick.home.adapter.viewholder.InviteFriendViewHolder
import com.maverick.home.adapter.viewholder.LoadingViewHolder
import com.maverick.home.adapter.viewholder.LockedRoomViewHolder
import com.maverick.home.adapter.viewholder.NoticeViewHolder
import com.maverick.home.adapter.viewholder.RecommendViewHolder
import com.maverick.home.listeners.MorePartyActionListener
import app.home.item.BaseListItem
import app.home.item.ContactListItem
import app.home.item.CountListItem
import app.home.item.FooterListItem
import app.home.item.FriendListItem
import app.home.item.FriendsPlayingListItem
import app.home.item.GroupRecentListItem
import app.home.item.GroupRoomListItem
import app.home.item.NativeAdListItem
import app.home.item.PlaceholderListItem
import app.home.item.RecentUserListItem
import app.home.item.RecentlyOnlineGroupItem
import app.home.item.RecentlyOnlineUserItem
import app.home.item.UserListItem

/**
 * list becomes the adapter's items in init, so every itemType in it must be one of the constants
 * below.
 */
class HomeAdapter(
    private val homeClickListener: MorePartyActionListener,
    val list: MutableList<BaseListItem>
) :
    BaseAdapter<BaseListItem>() {

    /**
     * Holds the last created daily-call holder; it only takes effect where a RecyclerView is given
     * it as its view cache extension.
     */
    internal val viewCache = DailyCallViewCache()

    /**
     * Values must match the itemType of the items; a value outside 1..15 makes onCreateViewHolder
     * throw IllegalStateException.
     */
    companion object {
        internal const val TYPE_PLACEHOLDER = 1
        internal const val TYPE_RECENT_USER = 2
        internal const val TYPE_RECENT_FRIEND = 3
        internal const val TYPE_INVITE_ROOM = 4
        internal const val TYPE_LOCKED_ROOM = 5
        internal const val TYPE_SUGGESTION_INFO = 6

        internal const val TYPE_SPACE = 7
        internal const val TYPE_LOADING = 8
        internal const val TYPE_INVITE_FRIEND = 9
        internal const val TYPE_RECOMMENDED = 10
        internal const val TYPE_INVITE_LINE_MESSAGE = 11
        internal const val TYPE_FRIEND = 12
        internal const val TYPE_DAILY_CALL = 13
        internal const val TYPE_NOTICE = 14
        internal const val TYPE_AD = 15

    }

    init {
        items = list
    }

    /**
     * The type is read straight from the item, e.g. an item with itemType 13 gets a
     * HomeDailyCallViewHolder in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].itemType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Most holders receive homeClickListener; the placeholder, space, loading, friend and
        // notice holders are built from parent alone.
        return when (viewType) {
            TYPE_PLACEHOLDER -> HomeSimpleViewHolder(parent)
            TYPE_RECENT_USER -> HomeOnlineRoomViewHolder(parent, homeClickListener)
            TYPE_RECENT_FRIEND -> HomeFriendsNotInRoomViewHolder(parent, homeClickListener)
            TYPE_INVITE_ROOM -> GroupChatViewHolder(parent, homeClickListener)
            TYPE_LOCKED_ROOM -> LockedRoomViewHolder(parent, homeClickListener)
            TYPE_SUGGESTION_INFO -> HomeSuggestionViewHolder(parent, homeClickListener)
            TYPE_SPACE -> SpaceViewHolder(parent)
            TYPE_LOADING -> LoadingViewHolder(parent)
            TYPE_INVITE_FRIEND -> InviteFriendViewHolder(parent, homeClickListener)
            TYPE_RECOMMENDED -> RecommendViewHolder(parent, homeClickListener)
            TYPE_INVITE_LINE_MESSAGE -> GroupViewHolder(parent, homeClickListener)
            TYPE_FRIEND -> HomeContactViewHolder(parent)
            // Each new daily-call holder replaces the stored one, so the cache only ever offers
            // the most recently created holder's view.
            TYPE_DAILY_CALL -> HomeDailyCallViewHolder(parent, homeClickListener).also {
                //缓存下来，供 DailyCallViewCache 复用
                viewCache.cachedHolder = it
            }
            TYPE_NOTICE -> NoticeViewHolder(parent)
            TYPE_AD -> AdViewHolder(parent,homeClickListener)
            else -> throw IllegalStateException("unknown view type")
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Runs after super so the base adapter's attach handling comes before the holder's own.
        holder.onViewAttached()
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Same order on detach: base handling first, then the holder's hook.
        holder.onViewDetached()
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // super runs first, then the holder's class decides the cast; if the item at position is
        // not the class a branch expects, the cast throws ClassCastException. LoadingViewHolder
        // has no branch and gets only the super call.
        super.onBindViewHolder(holder, position)
        when (holder) {
            is HomeSuggestionViewHolder -> {
                holder.bindContact(items[position] as UserListItem, position)
            }
            is HomeFriendsNotInRoomViewHolder -> {
                holder.bind(items[position] as RecentlyOnlineUserItem, position)
            }
            is LockedRoomViewHolder -> {
                holder.bindData(items[position] as GroupRoomListItem, position)
            }

            is HomeOnlineRoomViewHolder -> {
                holder.bindRoom(items[position] as FriendsPlayingListItem, position)
            }

            is InviteFriendViewHolder -> {
                holder.bindInviteFriend(items[position] as FooterListItem, position)
            }
            is RecommendViewHolder -> {
                holder.bindRecommend(items[position] as RecentUserListItem, position)
            }
            is GroupChatViewHolder -> {
                holder.bind(items[position] as GroupRecentListItem, position)
            }
            is SpaceViewHolder -> {
                // The spacer ignores its item and always gets the value of 132 dp converted to
                // pixels.
                holder.bind(dpToPx(132))
            }
            is GroupViewHolder -> {
                holder.bindInviteInfo(items[position] as RecentlyOnlineGroupItem, position)
            }
            is HomeSimpleViewHolder -> {
                holder.bindPopupPartyBanner(items[position] as PlaceholderListItem, position)
            }
            is HomeContactViewHolder -> {
                holder.bindFriend(items[position] as ContactListItem, position)
            }
            is HomeDailyCallViewHolder -> {
                // Whether created fresh or handed back through viewCache, the holder is bound here
                // with the FriendListItem at this position.
                holder.bind(
                    items[position] as FriendListItem,
                    position
                )
            }
            is NoticeViewHolder -> {
                // Unlike the other holders, the notice holder gets only the item, not its
                // position.
                holder.bind(
                    items[position] as CountListItem
                )
            }

            is AdViewHolder -> {
                holder.bindData(items[position] as NativeAdListItem, position)
            }
        }
    }
}
