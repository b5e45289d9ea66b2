/*
 * RecyclerView adapter for a room summary list that maps each BaseItem subtype to a view type,
 * builds the matching view holder and binds it by casting the item at that position to the type
 * the holder expects. Every list edit (insert, remove, update, bulk add) goes to
 * operationsDelegate, which is bound to this adapter during construction. Holders get
 * onViewAttached/onViewDetached calls as they enter and leave the window. The adapter also keeps a
 * reference to the group-picture/video holder in currentVideoViewHolder, which is set when that
 * holder is created or attached and cleared when it detaches.
 */
package com.maverick.room_ui.adapter

import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.database.entity.Group
import com.maverick.base.database.entity.User
import com.maverick.base.util.ShareToolListener
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.share.viewmodel.GroupPicShareViewModel
import com.maverick.lobby.R
import com.maverick.room.viewmodel.GameSummaryViewModel
import app.roomitem.BaseItem
import app.roomitem.EmptyStateItem
import app.roomitem.FooterItem
import app.roomitem.HeaderItem
import app.roomitem.MatchSummaryPlayerInfo
import app.roomitem.PlayerInfoSubA
import app.roomitem.PlayerInfoSubB
import app.roomitem.PlayerInfoSubC
import app.roomitem.RoomItem
import app.roomitem.SectionItem
import video.playback.VideoPlayerAction

class RoomSummaryAdapter(
    val gameSummaryViewModel: GameSummaryViewModel,
    val roomId: String,
    val roomMode: Int,
    val summaryClickListener: SummaryClickListener,
    val shareToolListener: ShareToolListener,
    val groupPicShareViewModel: GroupPicShareViewModel,
    user: User?,
    group: Group?,
    val showGroupPic: Boolean = false,
    val showVideo: Boolean = false,
    val showMergeVideo: Boolean = false,
    videoUrl: String = "",
    val mergeVideoFilePath: String = "",
    val videoPlayerAction: VideoPlayerAction,
    val operationsDelegate: RoomSummaryOperationsDelegate =
        RoomSummaryOperationsDelegate()
) : BaseAdapter<BaseItem>() {

    /**
     * Holds the SummaryRoomGroupPicViewHolder that was most recently created or attached.
     * Detaching any holder of that type sets this to null.
     */
    var currentVideoViewHolder: SummaryRoomGroupPicViewHolder? = null

    init {
        // This runs in init, so the delegate is bound before any edit method can reach it. Every
        // edit override below depends on that binding.
        operationsDelegate.bindTo(this)
    }

    /**
     * The first matching branch wins, so if one item class extends another, the earlier check
     * decides its type. The numbers are not contiguous and must match the cases in
     * onCreateViewHolder. For example, a HeaderItem gives 10, which creates a
     * SummaryCreateGroupViewHolder. An item of any other class throws.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = getItem(position) as BaseItem) {
            is RoomItem -> 0
            is MatchSummaryPlayerInfo -> 1
            is FooterItem -> 2
            is SectionItem -> 3
            is EmptyStateItem -> 6
            is PlayerInfoSubC -> 4
            is PlayerInfoSubA -> 7
            is HeaderItem -> 10
            is PlayerInfoSubB -> 11
            else -> throw IllegalStateException("invalid item type")
        }
    }

    /**
     * The insert is not handled by the base class. It goes to the delegate, which was bound in
     * init.
     */
    override fun insertItemAt(position: Int, item: BaseItem) {
        val baseItem = item
        operationsDelegate.insertItemAt(position, baseItem)
    }

    /**
     * Each case here must pair with a value returned by getItemViewType. An unmatched number
     * throws instead of returning a fallback holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            0 -> SummaryGameViewHolder(
                LayoutInflateUtil.inflate2(
                    parent, R.layout.item_summary_game_info, parent, false,
                    "from(parent.context).inf\u2026game_info, parent, false)"
                ),
                this@RoomSummaryAdapter
            )

            1 -> {
                SummaryPlayerViewHolder(
                    LayoutInflateUtil.inflate2(
                        parent,
                        R.layout.item_summary_player_info,
                        parent,
                        false,
                        "from(parent.context).inf\u2026ayer_info, parent, false)"
                    ), this@RoomSummaryAdapter,

                    roomId,
                    roomMode
                )
            }

            2 -> {
                SimpleViewHolder(
                    LayoutInflateUtil.inflate2(
                        parent,
                        R.layout.item_summary_divider,
                        parent,
                        false,
                        "from(parent.context).inf\u2026y_divider, parent, false)"
                    )
                )
            }

            3 -> {
                SummaryEndCreateGroupViewHolder(
                    LayoutInflateUtil.inflate2(
                        parent,
                        R.layout.item_summary_new_friends_title,
                        parent,
                        false,
                        "from(parent.context).inf\u2026nds_title, parent, false)"
                    ), summaryClickListener
                )
            }

            // Types 6, 10, 11, 4 and 7 pass the parent to holders that inflate their own views,
            // while the cases above inflate a layout here.
            6 -> SummaryNotificationEntryViewHolder(parent)

            10 -> SummaryCreateGroupViewHolder(
                parent, summaryClickListener
            )

            11 -> SummarySendGroupPicViewHolder(
                parent, summaryClickListener,
                groupPicShareViewModel
            )

            4 -> SummaryTopViewHolder(parent)

            // Only this holder receives the constructor's video, merge-video and group-picture
            // settings.
            7 -> SummaryRoomGroupPicViewHolder(
                parent,
                videoPlayerAction,
                mergeVideoFilePath,
                groupPicShareViewModel,
                showGroupPic,
                showVideo,
                showMergeVideo,
                summaryClickListener
            ).also {
                // The holder is recorded here, before it is attached. onViewAttachedToWindow
                // records it again.
                currentVideoViewHolder = it
            }

            else -> throw IllegalStateException("unknown view type")
        }
    }

    override fun removeItem(item: BaseItem) {
        val baseItem = item
        operationsDelegate.removeItem(baseItem)
    }

    override fun updateItem(item: BaseItem) {
        val baseItem = item
        operationsDelegate.updateItem(baseItem)
    }

    override fun updateItemAt(position: Int, item: BaseItem) {
        val baseItem = item
        operationsDelegate.updateItemAt(position, baseItem)
    }

    /**
     * The base binding runs first. Holder types not listed below (the divider, notification-entry
     * and group-picture holders) get only that base binding. Each cast throws if the item at the
     * position is not the class that matches the holder's view type.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        when (holder) {
            is SummaryGameViewHolder -> {
                holder.bindGame(getItem(position) as RoomItem, position)
            }

            is SummaryPlayerViewHolder -> {
                holder.bindTo(getItem(position) as MatchSummaryPlayerInfo, position)
            }

            is SummaryEndCreateGroupViewHolder -> {
                holder.bindSummary(getItem(position) as SectionItem, position)
            }

            is SummaryTopViewHolder -> {
                holder.bindSummary(getItem(position) as PlayerInfoSubC, position)
            }

            is SummarySendGroupPicViewHolder -> {
                // The item is read through items rather than getItem(), but it is the same
                // position and must be a PlayerInfoSubB.
                items[position].let {
                    holder.bindData(it as PlayerInfoSubB)
                }
            }
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        // Inside run, this is the holder, so super receives the holder and onViewAttached is the
        // holder's own method.
        holder.run {
            super.onViewAttachedToWindow(this)
            onViewAttached()
            if (holder is SummaryRoomGroupPicViewHolder) {
                currentVideoViewHolder = holder
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        holder.run {
            super.onViewDetachedFromWindow(this)
            onViewDetached()
            if (holder is SummaryRoomGroupPicViewHolder) {
                // The reference is cleared so the adapter no longer points at a holder that is off
                // screen.
                currentVideoViewHolder = null
            }
        }
    }


    companion object {
        /**
         * The lambda's receiver is the companion object, so javaClass gives the companion's class
         * rather than the adapter's class.
         */
        val TAG: String by lazy { javaClass.canonicalName }
    }

    /**
     * The bulk add, the dedup add and the removal by position are all forwarded, like the
     * single-item edits above.
     */
    override fun addItems(position: Int, data: List<BaseItem>) {
        operationsDelegate.addItems(position, data)
    }

    override fun addItemsWithDedup(position: Int, data: List<BaseItem>) {
        operationsDelegate.addItemsWithDedup(position, data)
    }

    override fun removeItemAt(position: Int) {
        operationsDelegate.removeItemAt(position)
    }
}
