/*
 * Drives the room's element list in a RecyclerView: seats (speaker, robot and audience), an
 * AddSpeaker row, an audience Title and test rows, each mapped to its own view type and holder.
 * Every seat passes through bindSeatMetaData, which fills the room manager's user-to-seat and
 * user-to-metadata maps, so those maps follow the adapter's items. openRoom rebuilds the whole
 * list in a fixed order and animates it with DiffUtil. Single-seat changes go through
 * findInsertPosition or RoomItemDelegate, then forward to the manager's pending action. Full
 * refreshes are skipped while RoomManagerImpl.isElementsRefreshing is set.
 */
package com.maverick.room_ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.maverick.agora.StringResolver
import com.maverick.base.modules.room.isRobotUser
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.util.LogUtil
import com.maverick.base.util.login.LoginUtil
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.room.data.room_elements.AddSpeaker
import com.maverick.common.room.data.room_elements.RoomElement
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.common.room.data.room_elements.TestElement
import com.maverick.common.room.data.room_elements.Title
import com.maverick.lobby.R
import com.maverick.room.delegate.RoomElementsAction
import com.maverick.room.manager.RoomManagerImpl
import com.maverick.room.manager.RoomUiDelegate
import com.maverick.room_ui.delegate.RoomItemDelegate
import com.maverick.room_ui.ext.updateRippleDrawable
import com.maverick.room_ui.widget.AddSpeakerView
import com.maverick.room_ui.widget.SeatOfAudienceView
import com.maverick.room_ui.widget.SeatOfSpeakerView

/**
 * Takes the UI delegate that owns the room manager; the operations delegate is bound to this
 * adapter during construction so list edits can be routed through it.
 */
open class RoomElementsAdapter(
    internal val roomViewActionManager: RoomUiDelegate,
    val operationsDelegate: RoomItemDelegate<RoomElementsAdapter> = RoomItemDelegate()
) : BaseAdapter<RoomElement>(), RoomElementsAction {

    override fun getRoomViewActionManager(): RoomUiDelegate = roomViewActionManager

    var scale: Float = 1f

    init {
        operationsDelegate.bindTo(this)
        // Any Throwable from reading the manager's element list is swallowed, so items keeps
        // whatever value it had before this block.
        try {
            items = roomManager.roomElements
        } catch (ex: Throwable) {
        }
    }

    /**
     * These getters read the manager on every call instead of caching it, so they follow whichever
     * room manager the UI delegate currently returns.
     */
    val roomManager: RoomManagerImpl get() = roomViewActionManager.roomManager
    val roomElementsAction get() = roomManager.pendingElementsAction
    /**
     * The maps are the manager's own objects; writes here, for example clearing or removing
     * entries, change the manager's state directly.
     */
    val seatMetaDataMap: HashMap<String, Seat.SeatMetaData> get() = roomManager.seatLabels
    val userIdToSeatMap: HashMap<String, Seat> get() = roomManager.seatsByUserId

    companion object {
        /**
         * Computed lazily from the class's simple name and used only as a log tag.
         */
        private val TAG by lazy {
            RoomElementsAdapter::class.java.simpleName
        }
    }

    override fun getItemId(position: Int): Long {
        val item = items[position]
        // The id comes only from elementId, so two element objects with the same elementId report
        // the same item id.
        return item.elementId.hashCode().toLong()
    }

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        // Seats of seatType 1 become speaker (0) or robot (2) rows depending on whether their user
        // is a robot. Every other Seat is audience (1). For example, a seatType 2 seat gives 1.
        // Any element outside these classes throws.
        val type = when {
            item is Seat && item.seatType == 1 -> {
                if (item.user.isRobotUser()) 2 else 0
            }
            item is Seat -> 1
            item is Title -> 3
            item is AddSpeaker -> 4
            item is TestElement -> 5
            else -> error("unknown data type")
        }
        return type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Each view type from getItemViewType gets its own layout. Every holder receives this
        // adapter, so it can reach the room manager and the metadata maps.
        return when (viewType) {
            0 -> SpeakerViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_element_speaker, parent, false),
                this
            )
            1 -> AudienceViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_element_audience, parent, false),
                this
            )
            2 -> RobotViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_element_robot, parent, false),
                this
            )
            3 -> RoomTitleViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_element_title, parent, false),
                this
            )
            4 -> AddSpeakerViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_element_add_speaker, parent, false),
                this
            )
            5 -> TestViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_element_test, parent, false),
                this
            )
            else -> error("unknown view type")
        }
    }

    /**
     * The casts rely on getItemViewType having paired each holder class with the matching element
     * class. A null item binds nothing.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = getItem(position)
        item?.also {
            when (holder) {
                is AddSpeakerViewHolder -> holder.bindSpeaker(item as AddSpeaker, position)
                is SpeakerViewHolder -> holder.bindSeat(item as Seat, position)
                is AudienceViewHolder -> holder.bindSeat(item as Seat, position)
                is RobotViewHolder -> holder.bindSeat(item as Seat, position)
                is RoomTitleViewHolder -> holder.bindTitle(item as Title, position)
                is TestViewHolder -> holder.bindElement(item as TestElement, position)
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Lets the holder release whatever it holds while it is off screen, after the base adapter
        // has done its own handling.
        holder.onViewDetached()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // view type 3 is the audience title
        recyclerView.recycledViewPool.setMaxRecycledViews(3, 1)
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)

        // Only speaker and audience seat views are told they were recycled; robot, title,
        // AddSpeaker and test holders get no extra cleanup.
        when (holder) {
            is SpeakerViewHolder -> {
                holder.containerView.findViewById<SeatOfSpeakerView>(R.id.seatViewSpeaker).onViewRecycled()
            }
            is AudienceViewHolder -> {
                holder.containerView.findViewById<SeatOfAudienceView>(R.id.seatViewAudience).onViewRecycled()
            }
        }
    }

    override fun clearRoom() {
        // While the manager is rebuilding elements, a full notifyDataSetChanged is held back so it
        // cannot cut across that rebuild.
        if (!RoomManagerImpl.isElementsRefreshing.get()) {
            notifyDataSetChanged()
        }
    }

    override fun onSeatAdded(seat: Seat) {
        // Rebinds the seat's holder only if it is currently laid out at the manager's index; the
        // pending action is told in every case.
        val index = roomManager.indexOfElement(seat)
        recyclerView.findViewHolderForLayoutPosition(index)?.apply {
            when (this) {
                is SpeakerViewHolder -> bindSeat(seat, index)
                is AudienceViewHolder -> bindSeat(seat, index)
                is RobotViewHolder -> bindSeat(seat, index)
            }
        }
        roomElementsAction?.onSeatAdded(seat)
    }

    override fun onSeatSelected(seat: Seat) {
        // Only a speaker row is redrawn on selection. Audience and robot holders at that index are
        // left as they are.
        val index = roomManager.indexOfElement(seat)
        recyclerView.findViewHolderForLayoutPosition(index)?.apply {
            when (this) {
                is SpeakerViewHolder -> bindSeat(seat, index)
            }
        }
    }

    /**
     * Returns the video canvas inside a laid-out speaker or robot row. Audience rows, or seats
     * with no holder at that index, give null and a debug log.
     */
    override fun getSeatView(seat: Seat): ConstraintLayout? {
        val index = roomManager.indexOfElement(seat)
        val holder = recyclerView.findViewHolderForLayoutPosition(index)
        val canvas = when (holder) {
            is SpeakerViewHolder -> {
                holder.containerView.findViewById<ConstraintLayout>(R.id.viewVideoChatCanvasForSpeaker)
            }
            is RobotViewHolder -> {
                holder.containerView.findViewById<ConstraintLayout>(R.id.viewVideoChatCanvasForRobot)
            }
            else -> {
                LogUtil.debugWithTag(TAG, "viewholder not initialized for seat ${seat.nickname}")
                null
            }
        }
        LogUtil.debugWithTag("mock", "getVideoCanvasForSeat ${seat.userId} $canvas")
        return canvas
    }

    override fun refreshSeats() {
        if (!RoomManagerImpl.isElementsRefreshing.get()) {
            // Redraws the first element whose class is exactly AddSpeaker and the first that is
            // exactly Title. A failure for one type is logged and does not stop the other.
            listOf(AddSpeaker::class, Title::class).forEach { type ->
                try {
                    require(type != Seat::class) { "seat does not belong to the unique element type" }
                    val index = items.indexOfFirst { it::class == type }
                    if (index >= 0) {
                        notifyItemChanged(index)
                    }
                } catch (thr: Throwable) {
                    LogUtil.debugWithTag(TAG, thr.toString())
                }
            }
        }
    }

    /**
     * The seat is removed through the delegate before the callback runs, so the callback already
     * sees the list without it.
     */
    override fun removeSeat(seat: Seat, callback: (Seat) -> Unit) {
        operationsDelegate.removeItem(seat)
        callback(seat)
        roomElementsAction?.clearRoom()
    }

    override fun removeItem(item: RoomElement) {
        operationsDelegate.removeItem(item)
    }

    override fun updateItem(item: RoomElement) {
        operationsDelegate.updateItem(item)
    }

    override fun updateItemAt(index: Int, item: RoomElement) {
        operationsDelegate.updateItemAt(index, item)
    }

    override fun removeItemAt(index: Int) {
        operationsDelegate.removeItemAt(index)
    }

    override fun addItems(index: Int, data: List<RoomElement>) {
        operationsDelegate.addItems(index, data)
    }

    override fun addItemsWithDedup(index: Int, data: List<RoomElement>) {
        operationsDelegate.addItemsWithDedup(index, data)
    }

    override fun moveSeat(seat: Seat, callback: (Seat) -> Unit) {
        try {
            // The seat is located by elementId and taken out before findInsertPosition runs, so
            // its new slot is computed against the list without it. If no match is found, removeAt
            // throws and the fallback below is used.
            val oldIndex = items.indexOfFirst { it.elementId == seat.elementId }
            items.removeAt(oldIndex)
            val insertIndex = findInsertPosition(seat)

            if (insertIndex < 0) {
                throw IllegalStateException("Failed to find position to insert seat, fallback to old implementation")
            }

            bindSeatMetaData(seat)
            items.add(insertIndex, seat)
            // A single move notification keeps the row's view and animates it from the old index
            // to the new one.
            notifyItemMoved(oldIndex, insertIndex)
        } catch (thr: Throwable) {
            // fallback to remove and add
            removeSeat(seat) {}
            updateSeat(seat) {}
        }

        callback(seat)
        roomElementsAction?.clearRoom()
    }

    /**
     * Inserts the seat at its ordered slot after binding its metadata. The callback and the
     * pending clearRoom run even when nothing is inserted.
     */
    override fun updateSeat(seat: Seat, callback: (Seat) -> Unit) {
        val insertIndex = findInsertPosition(seat)

        if (insertIndex >= 0) {
            bindSeatMetaData(seat)
            insertItemAt(insertIndex, seat)
        }

        callback(seat)
        roomElementsAction?.clearRoom()
    }

    override fun updateSeats(seats: List<Seat>, callback: (List<Seat>) -> Unit) {
        // Slots are computed one seat at a time against the list as it grows, so earlier seats in
        // the batch shape where later ones go.
        seats.forEach { seat ->
            val insertIndex = findInsertPosition(seat)
            if (insertIndex >= 0) {
                bindSeatMetaData(seat)
                insertItemAt(insertIndex, seat)
            }
        }

        callback(seats)
        roomElementsAction?.clearRoom()
    }

    override fun onSeatRemoved(seat: Seat) {
        // Drops only the two map entries keyed by the seat's userId; removing the row itself is
        // left to other calls such as removeSeat.
        userIdToSeatMap.remove(seat.userId)
        seatMetaDataMap.remove(seat.userId)

        refreshSeats()
    }

    override fun onSeatLeft(seat: Seat) {
        // A speaker row is rebound partially when its user leaves, while audience and robot rows
        // are rebound in full.
        val index = roomManager.indexOfElement(seat)
        recyclerView.findViewHolderForLayoutPosition(index)?.apply {
            when (this) {
                is SpeakerViewHolder -> bindSeatPartial(seat, index)
                is AudienceViewHolder -> bindSeat(seat, index)
                is RobotViewHolder -> bindSeat(seat, index)
            }
        }
    }

    override fun onRoomStateUpdated(heartBeatEvent: HeartBeatEvent) {
        // The AddSpeaker view refreshes on every 500th heartbeat (counts 500, 1000, and so on).
        // Count 0 is excluded even though 0 % 500 is 0.
        if (heartBeatEvent.count % 500 == 0 && heartBeatEvent.count > 0) {
            runCatching {
                val index = roomManager.roomElements.indexOfFirst { it.elementId == "elementIdOfAddSpeaker" }
                (recyclerView?.findViewHolderForLayoutPosition(index) as? AddSpeakerViewHolder)?.apply {
                    containerView.findViewById<AddSpeakerView>(R.id.viewAddSpeaker).update()
                }
            }

        }

        runCatching {
            // In a pop-up party room with exactly one seat, the current user's speaker row, found
            // by element id equal to the current uid, gets the one-person layout on every
            // heartbeat.
            if (roomManager.isPopUpPartyRoom && roomManager.seatCount == 1) {
                val index = roomManager.roomElements.indexOfFirst { it.elementId == LoginUtil.getCurrentUid() }
                (recyclerView?.findViewHolderForLayoutPosition(index) as? SpeakerViewHolder)?.apply {
                    val seat = roomManager.mySeat

                    containerView.findViewById<SeatOfSpeakerView>(R.id.seatViewSpeaker)?.apply {
                        // If mySeat is null here, this throws, and runCatching absorbs the error.
                        updateSpeakerForOneMan(seat!!)
                    }
                }

            }
        }

        // Runs on every heartbeat, whether or not either block above ran or threw.
        updateRippleDrawable(this)
    }

    // region populate elements
    override fun openRoom(pb: LobbyProto.RoomPB, callback: () -> Unit) {
        // The old list is copied before items is cleared, because DiffUtil below needs both the
        // old and the new contents.
        val oldList = ArrayList(items)
        // 当前 video chat focused seat
        val vcSeat = roomManager.findVideoChatFocusedSeat()
        items.clear()
        // userIdToSeatMap is this same map, so clearing it here and rebinding each seat below
        // rebuilds it with only the seats in this RoomPB.
        roomManager.seatsByUserId.clear()

        // 1. video chat focused seat 放在最前面
        pb.seatsList.find { it.user.uid == vcSeat?.userId }?.also {
            Seat(it).also {
                bindSeatMetaData(it)
                items.add(it)
            }
        }

        // 2. 嘉宾
        pb.seatsList
            .filter(RoomElementsAdapterPopulateElementsSpeakerPredicateClosure(vcSeat))
            .sortedWith(SeatSeqIdComparator())
            .forEach {
                Seat(it).also {
                    bindSeatMetaData(it)
                    items.add(it)
                }
            }

        // 3. AddSpeaker + 观众title
        items.add(AddSpeaker())
        items.add(
            Title(
                StringResolver.resolveString(R.string.room_audience,"context.getString(R.string.room_audience)")
            )
        )

        // 4. 观众
        pb.seatsList
            .filter(RoomElementsAdapterPopulateElementsAudiencePredicateClosure(vcSeat))
            .sortedWith(SeatOrderComparator())
            .forEach {
                Seat(it).also {
                    bindSeatMetaData(it)
                    items.add(it)
                }
            }

        // 清理不再在座位上的 meta data
        val oldSeatIds = seatMetaDataMap.keys.subtract(userIdToSeatMap.keys)

        oldSeatIds.forEach {
            seatMetaDataMap.remove(it)
        }

        // The callback runs after items and the maps are rebuilt but before the RecyclerView is
        // notified.
        callback()

        val list = this
        // Move detection is on, so a seat that only changed position is reported as a move instead
        // of a remove plus an insert.
        DiffUtil.calculateDiff(RoomElementsDiffCallback(oldList, items), true).dispatchUpdatesTo(list)
    }
    // endregion

    override fun insertItemAt(position: Int, item: RoomElement) {
        operationsDelegate.insertItemAt(position, item)
    }

    /**
     * Gives the index at which a seat should be inserted. The result is 0 or more on every path,
     * and seat types other than 1 and 2 get 0.
     */
    fun findInsertPosition(seat: Seat): Int {
        when {
            seat.seatType == 1 -> {
                // video chat focused seat 的位置永远插在最开头的位置
                if (seat.isVideoChatFocused) {
                    // A focused speaker goes in front of the first speaker seat, or at index 0
                    // when there are no speaker seats.
                    items.indexOfFirst { it is Seat && it.isSpeaker }
                        .takeIf { it != -1 }
                        ?.let { return it }
                    return 0
                } else {
                    // A non-focused speaker goes right after the last speaker whose seqId is at
                    // most its own, or after a focused seat. For example, with [focused, seq 2,
                    // seq 5] at indexes 0 to 2, seq 3 stops at index 1 and returns 2.
                    for ((index, value) in items.withIndex().reversed()) {
                        if (value is Seat &&
                            value.isSpeaker &&
                            (value.seqId <= seat.seqId || value.isVideoChatFocused)
                        ) {
                            return index + 1
                        }
                    }
                    return 0
                }
            }
            seat.seatType == 2 -> {
                // 最后一个 seqId ≤ 当前 seat.seqId 的位置，距离尾部最近的
                // 例子：4、5、6、7  插入 6  ==》 4、5、6、 6、 7
                for ((index, value) in items.withIndex().reversed()) {
                    if (value is Seat && value.isAudience && value.seqId <= seat.seqId) {
                        return index + 1
                    }
                }

                // room title
                val index = items.indexOfFirst { it is Title }
                return index + 1
            }
            else -> {
            }
        }

        return 0
    }

    /**
     * Open so subclasses can extend the binding. The metadata object is created once per userId
     * and reused afterwards, so state kept in it survives when the seat object is replaced.
     */
    open fun bindSeatMetaData(seat: Seat) {
        userIdToSeatMap[seat.userId] = seat
        seatMetaDataMap.getOrPut(seat.userId) { Seat.SeatMetaData() }
            .also {
                // The streak is copied from the seat into the shared metadata before binding, so
                // the metadata always holds the latest seat's streak.
                it.streakPB = seat.streak
                seat.bindMetaData(it)
                if (seat.seatType == 2) {
                    // audience seats always stop video chat
                    seat.videoChatState = Seat.VideoChatState.Stopped
                }
            }
    }
}
