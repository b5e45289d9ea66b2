/*
 * Renders the explore feed as a RecyclerView adapter over ExploreItem rows. It maps each item
 * class to a view-type constant, builds the holder paired with that constant, and fills it on bind
 * by checking the holder's class and casting items[position] to the item class paired with it.
 * List changes are not made here; they are forwarded to a BaseItemOperationsDelegate, which is
 * bound to this adapter in init before any such call can arrive. Holders that take a dispatcher
 * all share the one passed in, and window attach and detach events are passed on to each holder.
 */
package app.explore.adapter

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.explore.listener.ExploreActionDispatcher
import com.bumptech.glide.Glide
import com.maverick.base.kotlin_ext.dpToPx
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseItemOperationsDelegate
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.base.widget.adapter.HomeCommonFloatBottomSpaceViewHolder
import com.maverick.base.widget.adapter.SpaceViewHolder
import com.maverick.common.explore.data.BannerListItem
import com.maverick.common.explore.data.ExploreDividerItem
import com.maverick.common.explore.data.ExploreEmptyItem
import com.maverick.common.explore.data.ExploreEndItem
import com.maverick.common.explore.data.ExploreErrorItem
import com.maverick.common.explore.data.ExploreFooterItem
import com.maverick.common.explore.data.ExploreHeaderItem
import com.maverick.common.explore.data.ExploreItem
import com.maverick.common.explore.data.ExploreLoadingItem
import com.maverick.common.explore.data.ExploreMoreItem
import com.maverick.common.explore.data.ExplorePublicRoom
import com.maverick.common.explore.data.ExploreRetryItem
import com.maverick.common.explore.data.ExploreSpacerItem
import com.maverick.common.explore.data.ExploreTitleItem
import com.maverick.common.explore.data.GameInfo
import com.maverick.common.explore.data.GameListItem
import com.maverick.common.explore.data.MayKnowListItem
import com.maverick.common.explore.data.MediaItem
import com.maverick.common.explore.data.SelectedNamesItem
import com.maverick.common.explore.data.UserItem
import com.maverick.common.widget.OnlineRoomView
import com.maverick.explore.adapter.viewholders.AddFriendMoreViewHolder
import com.maverick.explore.adapter.viewholders.AddFriendTitleViewHolder
import com.maverick.explore.adapter.viewholders.CommunityTitleViewHolder
import com.maverick.explore.adapter.viewholders.ExploreAddFriendLobbyUserViewHolder
import com.maverick.explore.adapter.viewholders.ExploreCommunityViewHolder
import com.maverick.explore.adapter.viewholders.ExplorePremiumEntryViewHolder
import com.maverick.explore.adapter.viewholders.ExploreWatchPartyTogetherViewHolder
import com.maverick.explore.adapter.viewholders.MayKnowWrapViewHolder
import com.maverick.explore.adapter.viewholders.PublicRoomAbtestTipViewHolder
import com.maverick.explore.adapter.viewholders.PublicRoomTitleViewHolder
import com.maverick.explore.adapter.viewholders.TeamUpWrapViewHolder
import com.maverick.explore.adapter.viewholders.TrendingPublicRoomEmptyViewHolder
import com.maverick.explore.adapter.viewholders.TrendingPublicRoomEntranceViewHolder
import com.maverick.explore.adapter.viewholders.TrendingPublicRoomTipViewHolder
import com.maverick.explore.adapter.viewholders.TrendingPublicRoomViewHolder
import com.maverick.explore.adapter.viewholders.WatchPartyTitleViewHolder
import com.maverick.explore.delegate.ExploreClickDelegate
import com.maverick.lobby.R

/**
 * itemDecorations defaults to a new ExploreItemOperationsDelegate, but a caller may supply any
 * delegate typed for ExploreItem and ExploreAdapter.
 */
class ExploreAdapter(
    private val exploreClickListener: ExploreActionDispatcher,
    private val itemDecorations: BaseItemOperationsDelegate<ExploreItem, ExploreAdapter> =
        ExploreItemOperationsDelegate()
) : BaseAdapter<ExploreItem>() {
    init {
        // This runs once, during construction, so the delegate is attached before any of the
        // forwarded mutation overrides below can be called.
        itemDecorations.bindTo(this)
    }

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        // The choice depends on the item's runtime class, and the first matching branch wins. Any
        // ExploreItem subtype not listed throws IllegalStateException, so a new item class needs
        // both a branch here and a holder in onCreateViewHolder. For example, an
        // ExploreLoadingItem yields PREMIUM_ENTRY.
        val viewType = when (item) {
            is ExploreTitleItem -> ViewType.TITLE
            is MayKnowListItem -> ViewType.MAY_KNOW_LIST
            is GameListItem -> ViewType.TEAM_UP_LIST
            is ExplorePublicRoom -> ViewType.PUBLIC_ROOM
            is ExploreMoreItem -> ViewType.MORE_ITEM
            is ExploreRetryItem -> ViewType.RETRY
            is ExploreErrorItem -> ViewType.ERROR
            is ExploreEmptyItem -> ViewType.EMPTY
            is SelectedNamesItem -> ViewType.SELECTED_NAMES_ITEM
            is ExploreSpacerItem -> ViewType.SPACER_ITEM
            is MediaItem -> ViewType.MEDIA_ITEM
            is ExploreEndItem -> ViewType.END
            is BannerListItem -> ViewType.BANNER_LIST
            is ExploreDividerItem -> ViewType.DIVIDER
            is UserItem -> ViewType.ADD_FRIEND_LOBBY_USER_ITEM
            is ExploreHeaderItem -> ViewType.ADD_FRIEND_LOBBY_HEADER_ITEM
            is ExploreFooterItem -> ViewType.ADD_FRIEND_LOBBY_FOOTER_ITEM
            is ExploreLoadingItem -> ViewType.PREMIUM_ENTRY
            else -> throw IllegalStateException("invalid item type")
        }
        return viewType
    }

    override fun insertItemAt(position: Int, item: ExploreItem) {
        // This and the other mutation overrides below never call super. Every list change
        // therefore goes through the delegate instead of BaseAdapter's own implementation.
        itemDecorations.insertItemAt(position, item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Each constant from getItemViewType gets exactly one holder class. For example,
        // SPACER_ITEM builds a WatchPartyTitleViewHolder and PREMIUM_ENTRY builds an
        // ExplorePremiumEntryViewHolder. The else branch is reached only for a number that none of
        // the ViewType constants holds.
        val holder = when (viewType) {
            // Branches that cast exploreClickListener to ExploreClickDelegate need the
            // constructor's dispatcher to be of that type. Any other dispatcher makes the cast
            // throw ClassCastException when such a holder is first created.
            ViewType.MAY_KNOW_LIST -> MayKnowWrapViewHolder(
                parent,
                exploreClickListener as ExploreClickDelegate
            )
            ViewType.TITLE -> PublicRoomTitleViewHolder(
                parent,
                exploreClickListener
            )
            ViewType.PUBLIC_ROOM -> TrendingPublicRoomViewHolder(parent, exploreClickListener)
            ViewType.RETRY -> TrendingPublicRoomTipViewHolder(parent)
            ViewType.ERROR -> TrendingPublicRoomEmptyViewHolder(
                parent,
                exploreClickListener
            )

            ViewType.EMPTY -> HomeCommonFloatBottomSpaceViewHolder(parent)

            ViewType.SELECTED_NAMES_ITEM -> TrendingPublicRoomEntranceViewHolder(parent)
            ViewType.TEAM_UP_LIST -> TeamUpWrapViewHolder(parent, exploreClickListener)
            ViewType.BANNER_LIST -> ExploreCommunityViewHolder(
                parent,
                exploreClickListener as ExploreClickDelegate
            )
            ViewType.SPACER_ITEM -> WatchPartyTitleViewHolder(parent)
            ViewType.MEDIA_ITEM -> ExploreWatchPartyTogetherViewHolder(
                parent,
                exploreClickListener as ExploreClickDelegate
            )

            ViewType.END -> CommunityTitleViewHolder(
                parent,
                exploreClickListener as ExploreClickDelegate
            )

            ViewType.MORE_ITEM -> PublicRoomAbtestTipViewHolder(parent)
            ViewType.DIVIDER -> AddFriendTitleViewHolder(parent)
            ViewType.ADD_FRIEND_LOBBY_USER_ITEM -> ExploreAddFriendLobbyUserViewHolder(
                parent,
                exploreClickListener as ExploreClickDelegate
            )
            ViewType.ADD_FRIEND_LOBBY_HEADER_ITEM -> AddFriendMoreViewHolder(
                parent,
                exploreClickListener as ExploreClickDelegate
            )
            // The footer reuses the generic SpaceViewHolder, whose size value is passed in
            // onBindViewHolder.
            ViewType.ADD_FRIEND_LOBBY_FOOTER_ITEM -> SpaceViewHolder(parent)
            ViewType.PREMIUM_ENTRY -> ExplorePremiumEntryViewHolder(
                parent,
                exploreClickListener as ExploreClickDelegate
            )
            else -> throw IllegalStateException("unknown view type")
        }
        return holder
    }

    override fun removeItem(item: ExploreItem) {
        itemDecorations.removeItem(item)
    }

    override fun updateItem(item: ExploreItem) {
        itemDecorations.updateItem(item)
    }

    override fun updateItemAt(position: Int, item: ExploreItem) {
        itemDecorations.updateItemAt(position, item)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // super runs first, so BaseAdapter's own binding is done before the per-type fill below.
        // Holders that match no branch, such as TrendingPublicRoomTipViewHolder or
        // AddFriendTitleViewHolder, get only that base binding.
        super.onBindViewHolder(holder, position)
        // Dispatch is on the holder's class. Each branch casts items[position] to the item class
        // that getItemViewType paired with that holder's view type; any other item at that
        // position throws ClassCastException.
        when (holder) {
            is MayKnowWrapViewHolder -> {
                val item = items[position] as MayKnowListItem
                // RecyclerView reuses this holder and its nested adapter for other rows, so the
                // nested adapter is cleared before addItems and then reflects only this item's
                // list.
                holder.mayKnowAdapter.clear()
                holder.mayKnowAdapter.addItems(item.list)
            }
            is TeamUpWrapViewHolder -> {
                val item = items[position] as GameListItem
                val viewHolder = holder
                viewHolder.teamUpAdapter.clear()
                // Each raw gameList entry is wrapped in a GameInfo before it reaches the nested
                // adapter. An empty gameList leaves the nested adapter empty after the clear.
                viewHolder.teamUpAdapter.addItems(item.gameList.map { GameInfo(it) })
            }

            is TrendingPublicRoomViewHolder -> {
                val item = items[position] as ExplorePublicRoom
                val viewHolder = holder
                // publicRoom is replaced on every bind, so a recycled holder never keeps an
                // earlier row's room.
                viewHolder.publicRoom = item
                viewHolder.itemView.findViewById<OnlineRoomView>(R.id.viewOnlineRoomTrending)
                    .updateContent(item.friendsPlayingUnit, 4)
            }
            is TrendingPublicRoomEntranceViewHolder -> {
                val item = items[position] as SelectedNamesItem
                val viewHolder = holder
                // The title comes from a string resource and is set on every bind, whatever the
                // item holds.
                viewHolder.containerView!!.findViewById<TextView>(R.id.textPublicRoomEntranceTitle).text =
                    viewHolder.context.getString(R.string.explore_enter_public_rooms_title)
                // Both avatars are hidden before the branches below because a recycled holder
                // keeps its last visibility. Only the slots this item fills are turned back on,
                // and an empty names list leaves both hidden.
                viewHolder.containerView!!.findViewById<ImageView>(R.id.imageAvatar1).setVisible(false)
                viewHolder.containerView!!.findViewById<ImageView>(R.id.imageAvatar2).setVisible(false)
                // Two names fill both avatars; a single name only uses the second slot
                if (item.names.size >= 2) {
                    // With three or more entries, only names[0] and names[1] are loaded and the
                    // rest are ignored. For example, a size of 3 shows both avatars.
                    viewHolder.containerView!!.findViewById<ImageView>(R.id.imageAvatar1).setVisible(true)
                    viewHolder.containerView!!.findViewById<ImageView>(R.id.imageAvatar2).setVisible(true)
                    Glide.with(viewHolder.itemView)
                        .load(item.names[0])
                        .into(viewHolder.containerView!!.findViewById<ImageView>(R.id.imageAvatar1))
                    Glide.with(viewHolder.itemView)
                        .load(item.names[1])
                        .into(viewHolder.containerView!!.findViewById<ImageView>(R.id.imageAvatar2))
                } else if (item.names.size == 1) {
                    viewHolder.containerView!!.findViewById<ImageView>(R.id.imageAvatar2).setVisible(true)
                    Glide.with(viewHolder.itemView)
                        .load(item.names[0])
                        .into(viewHolder.containerView!!.findViewById<ImageView>(R.id.imageAvatar2))
                }
            }
            is ExploreCommunityViewHolder -> {
                val item = items[position] as BannerListItem
                val viewHolder = holder
                // This uses the same clear-then-add reset as the other nested lists, filling the
                // pager with the banner item's list.
                viewHolder.pagerAdapter.clear()
                viewHolder.pagerAdapter.addItems(item.list)
            }

            is ExploreWatchPartyTogetherViewHolder -> {
                holder.bindData(items[position] as MediaItem)
            }
            is PublicRoomTitleViewHolder -> {
                // Only the adapter position is passed; nothing from the item at that position
                // reaches this holder.
                holder.bindTo(position)
            }
            is ExploreAddFriendLobbyUserViewHolder -> {
                // This holder receives both the UserItem and its position, unlike the title and
                // premium holders, which get only the position.
                holder.bind(
                    items[position] as UserItem,
                    position
                )
            }
            is SpaceViewHolder -> {
                // The same 20 dp value, converted to pixels for the current density, is used for
                // every footer row whatever its item holds.
                holder.bind(20.dpToPx())
            }
            is ExplorePremiumEntryViewHolder -> {
                // The premium entry shows no per-item data; only its position is recorded.
                holder.bindTo(position)
            }
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // super runs first, then the holder's own hook, so each BaseViewHolder learns when its
        // view enters the window. onViewDetachedFromWindow below mirrors this for leaving.
        holder.onViewAttached()
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.onViewDetached()
    }

    override fun addItems(position: Int, data: List<ExploreItem>) {
        itemDecorations.addItems(position, data)
    }

    override fun addItemsWithDedup(position: Int, data: List<ExploreItem>) {
        // This is forwarded like addItems; how duplicates are recognised is left entirely to the
        // delegate.
        itemDecorations.addItemsWithDedup(position, data)
    }

    override fun removeItemAt(position: Int) {
        // Removal by position goes through the delegate just like removal by item.
        itemDecorations.removeItemAt(position)
    }

    companion object {
        /**
         * The constants take every value from 1 to 18 exactly once. They must stay distinct
         * because getItemViewType and onCreateViewHolder both match on them, and RecyclerView
         * pools holders by this number.
         */
        object ViewType {
            const val MAY_KNOW_LIST = 7
            const val PUBLIC_ROOM = 3
            const val MORE_ITEM = 13
            const val TITLE = 2
            const val RETRY = 4
            const val ERROR = 5
            const val EMPTY = 6
            const val SELECTED_NAMES_ITEM = 8
            const val SPACER_ITEM = 9
            const val MEDIA_ITEM = 10
            const val END = 11
            const val BANNER_LIST = 12
            const val TEAM_UP_LIST = 1
            const val DIVIDER = 14
            const val ADD_FRIEND_LOBBY_USER_ITEM = 15
            const val ADD_FRIEND_LOBBY_HEADER_ITEM = 16
            const val ADD_FRIEND_LOBBY_FOOTER_ITEM = 17
            const val PREMIUM_ENTRY = 18
        }
    }


}
