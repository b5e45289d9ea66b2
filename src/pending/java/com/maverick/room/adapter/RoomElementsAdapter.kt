/*
 * Adapter that shows a room's elements in a RecyclerView: speaker, robot and audience seats, plus
 * rows such as Title, AddSpeaker, ShadowLine, GameUsername and PrivateCode. insertSeat places each
 * seat by type, seqId and video focus, and bindSeat records it in the room manager's seatsByUserId
 * and metaDataMap. removeSeat's default callback removes those entries again. Every list change
 * goes through operationsDelegate, which init binds to this adapter. After a seat changes,
 * refreshUniqueElements redraws the first AddSpeaker, ShadowLine and Title rows so they reflect
 * the new seat set.
 */
package com.maverick.room.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.modules.room.isRobotUser
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.room.data.room_elements.AddSpeaker
import com.maverick.common.room.data.room_elements.GameUsername
import com.maverick.common.room.data.room_elements.PrivateCode
import com.maverick.common.room.data.room_elements.RoomElement
import com.maverick.common.room.data.room_elements.SceneElement
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.common.room.data.room_elements.ShadowLine
import com.maverick.common.room.data.room_elements.TestElement
import com.maverick.common.room.data.room_elements.Title
import com.maverick.lobby.R
import com.maverick.room.manager.RoomViewActionManager
import delegate.OperationsDelegate
import com.maverick.base.util.Logger
import app.chatthread.findfriend.TitleViewHolder
import kotlin.reflect.KClass

class RoomElementsAdapter(
    val roomViewActionManager: RoomViewActionManager,
    val operationsDelegate: OperationsDelegate = OperationsDelegate()
) : BaseAdapter<RoomElement, BaseViewHolder>() {
    companion object {
        private val TAG by lazy { javaClass.canonicalName }

        /**
         * Values of Seat.seatType: 1 marks a speaker (host) seat and 2 an audience seat;
         * insertSeat and bindSeat compare against the same literals.
         */
        private const val SEAT_TYPE_HOST = 1
        private const val SEAT_TYPE_AUDIENCE = 2

        /**
         * View type ids that getItemViewType returns and onCreateViewHolder maps back to holder
         * classes; the two lists must stay in step.
         */
        private const val SPEAKER_HOST = 0
        private const val SEAT_AUDIENCE = 1
        private const val SPEAKER_ROBOT = 2
        private const val ITEM_TITLE = 3
        private const val SEAT_ADD_SPEAKER = 4
        private const val GAME_USERNAME = 5
        private const val PRIVATE_CODE = 6
        private const val SHADOW_LINE = 7
        private const val ITEM_TEST = 8
    }

    /**
     * The delegate is bound before any items are set, because the list overrides below pass all
     * their work to it.
     */
    init {
        operationsDelegate.bindTo(this)
        setItems(roomViewActionManager.roomManager.shareScreenViewModel)
    }

    fun getMetaDataMap() = roomViewActionManager.roomManager.metaDataMap
    fun getSeatsByUserId() = roomViewActionManager.roomManager.seatsByUserId

    /**
     * The default callback removes the user from both shared maps and then refreshes the unique
     * rows. Passing null only removes the row and leaves the user's map entries in place.
     */
    fun removeSeat(
        seat: Seat,
        callback: ((item: Seat) -> Unit)? = {
            getSeatsByUserId().remove(it.userId)
            getMetaDataMap().remove(it.userId)
            refreshUniqueElements()
        },
    ) {
        removeItem(seat)
        callback?.invoke(seat)
    }

    /**
     * The seat is removed and inserted again, so its position is worked out anew from its current
     * type, seqId and focus. The default callback does not touch the maps, so the user's metadata,
     * including the streak, carries over.
     */
    fun updateSeat(seat: Seat, callback: ((item: Seat) -> Unit)? = { refreshUniqueElements() }) {
        removeItem(seat)
        insertSeat(seat, callback)
    }

    fun insertSeat(seat: Seat, callback: ((item: Seat) -> Unit)?) {
        // Worked example: two scene elements sit at 0–1 and speakers with seqIds 3, 5 and 9 sit at
        // 2–4. A new speaker with seqId 6 finds the last speaker with seqId ≤ 6 at position 3 and
        // goes in at 4. A focused speaker instead takes the first speaker's slot, 2.
        val index = when (seat.seatType) {
            1 -> {
                if (seat.isVideoChatFocused) {
                    // With no speaker present, a focused seat goes right after the last
                    // SceneElement. With no SceneElement either, -1 + 1 gives 0.
                    val focusedIndex = getItems().indexOfFirst { it is Seat && it.isSpeaker }
                    if (focusedIndex == -1) {
                        (getItems().indexOfLast { it is SceneElement } + 1)
                    } else {
                        focusedIndex
                    }
                } else {
                    // Focused speakers always count as "earlier", so a non-focused speaker is
                    // never placed ahead of a focused one.
                    val lastSpeakerIndex = getItems().indexOfLast { it is Seat && it.isSpeaker && (it.seqId <= seat.seqId || it.isVideoChatFocused) }
                    if (lastSpeakerIndex == -1) {
                        // no speaker yet: place right after the scene elements
                        getItems().filterIsInstance<SceneElement>().size
                    } else {
                        lastSpeakerIndex + 1
                    }
                }
            }

            2 -> {
                // An audience seat goes after the last audience seat whose seqId is not larger
                // than its own. If there is none, it goes right after the Title. With no Title
                // either, -1 + 1 places it at 0.
                val lastAudienceIndex = getItems().indexOfLast {
                    it is Seat && it.isAudience && it.seqId <= seat.seqId
                }
                // no audience yet: place right after the title
                (if (lastAudienceIndex == -1) getItems().indexOfFirst { it is Title } else lastAudienceIndex) + 1
            }

            else -> 0
        }
        if (index >= 0) {
            bindSeat(seat)
            insertItemAt(index, seat)
        }
        callback?.invoke(seat)
    }

    /**
     * bind the meta data of a seat, if the seat is audience,
     * cancel the video status and focus status
     */
    fun bindSeat(seat: Seat) {
        // This replaces any earlier seat for the same userId. The metadata object is created only
        // once per user and reused, so the streak is updated on shared state rather than starting
        // fresh.
        getSeatsByUserId().put(seat.userId, seat)
        val seatMetaData = getMetaDataMap().getOrPut(seat.userId) { Seat.SeatMetaData() }
        seatMetaData.updateStreak(seat.streak)
        seat.bindMetaData(seatMetaData)
        // video status & focus status is only available for host
        if (seat.seatType == 2) {
            seat.isVideoChatFocused = false
            seat.videoChatState = Seat.VideoChatState.Stopped
        }
    }

    /**
     * Each class is matched by exact runtime class, and only its first row is notified. Classes
     * that have no row in the list are skipped.
     */
    fun refreshUniqueElements() {
        listOf(AddSpeaker::class,
            ShadowLine::class, Title::class)
            .forEach {
                notifyElementChanged(it)
            }
    }

    override fun getItemViewType(position: Int): Int {
        // Host seats whose user is a robot get the robot layout. A Seat with any other seatType is
        // shown as AddSpeaker if it is one, otherwise as audience. Any non-seat class not listed
        // makes error() throw IllegalStateException.
        return when (val item = getItems()[position]) {
            is Seat -> when (item.seatType) {
                SEAT_TYPE_HOST -> SPEAKER_ROBOT.takeIf { isRobotUser(item.user) }
                    ?: SPEAKER_HOST

                SEAT_TYPE_AUDIENCE -> SEAT_AUDIENCE
                else -> if (item is AddSpeaker) SEAT_ADD_SPEAKER else SEAT_AUDIENCE
            }

            is AddSpeaker -> SEAT_ADD_SPEAKER
            is Title -> ITEM_TITLE
            is GameUsername -> GAME_USERNAME
            is PrivateCode -> PRIVATE_CODE
            is ShadowLine -> SHADOW_LINE
            is TestElement -> ITEM_TEST
            else -> error("unknown data type")
        }
    }

    fun <T : RoomElement> notifyElementChanged(classOfElement: KClass<T>) {
        // The exception for Seat is caught by runCatching and only logged, so callers never see
        // it. Seat is rejected because many seat rows exist, and only the first would be notified.
        runCatching {
            if (classOfElement == Seat::class) {
                throw IllegalArgumentException("seat does not belong to the unique element type") // internal error
            }
            val index = getItems().indexOfFirst {
                // The comparison is by exact class, so subclasses of classOfElement do not match.
                it::class == classOfElement
            }
            if (index >= 0) {
                notifyItemChanged(index)
            }
        }.onFailure {
            Logger.e(TAG, it.toString())
        }
    }


    /**
     * This override and the removal, update and add overrides below all pass their work to
     * operationsDelegate, so list changes and notifications are handled in one place.
     */
    override fun insertItemAt(position: Int, item: RoomElement) {
        operationsDelegate.insertItemAt(position, item)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // These view types are expected to appear at most once, so at most one spare holder of
        // each is kept in the pool.
        recyclerView.recycledViewPool.run {
            setMaxRecycledViews(PRIVATE_CODE, 1)
            setMaxRecycledViews(GAME_USERNAME, 1)
            setMaxRecycledViews(ITEM_TITLE, 1)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Every holder receives this adapter, which gives it access to roomViewActionManager and
        // the other members above.
        return when (viewType) {
            SPEAKER_HOST -> SpeakerViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_element_speaker, parent, false),
                this
            )

            SPEAKER_ROBOT -> RobotViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_element_robot, parent, false),
                this
            )

            SEAT_AUDIENCE -> AudienceViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_element_audience, parent, false),
                this
            )

            ITEM_TITLE -> TitleViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_element_title, parent, false),
                this
            )

            SEAT_ADD_SPEAKER -> AddSpeakerViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_element_add_speaker, parent, false),
                this
            )


            GAME_USERNAME -> GameUsernameViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_element_game_username, parent, false),
                this
            )

            PRIVATE_CODE -> PrivateCodeViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_element_private_code, parent, false),
                this
            )

            SHADOW_LINE -> ShadowLineViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_element_shadow_line, parent, false),
                this
            )

            ITEM_TEST -> TestViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_element_test, parent, false),
                this
            )

            else -> error("unknown view type")
        }
    }

    override fun removeItem(item: RoomElement) {
        operationsDelegate.removeItem(item)
    }

    override fun updateItem(item: RoomElement) {
        operationsDelegate.updateItem(item)
    }

    override fun updateItemAt(position: Int, item: RoomElement) {
        operationsDelegate.updateItemAt(position, item)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        Logger.d(
            "--------onBindViewHolder--------${position < getItems().size}" +
                    "----${getItems().size}----$position"
        )
        // The base binding runs first. Then each holder type casts the item to the class its view
        // type implies; an item that does not match that class throws ClassCastException.
        // ShadowLineViewHolder has no case here, so it only gets the base binding.
        super.onBindViewHolder(holder, position)
        // A null item at this position leaves the holder with only the base binding.
        getItem(position)?.let {
            when (holder) {
                is AddSpeakerViewHolder -> {
                    holder.bindSpeaker(it as AddSpeaker, position)
                }
                is SpeakerViewHolder -> {
                    holder.bindSeat(it as Seat, position)
                }
                is AudienceViewHolder -> {
                    holder.bindSeat(it as Seat, position)
                }
                is RobotViewHolder -> {
                    holder.bindSeat(it as Seat, position)
                }
                is TitleViewHolder -> {
                    holder.bindTitle(it as Title, position)
                }
                is GameUsernameViewHolder -> {
                    holder.bindUsername(it as GameUsername, position)
                }
                is PrivateCodeViewHolder -> {
                    holder.bindCode(it as PrivateCode, position)
                }
                is TestViewHolder -> {
                    holder.bindElement(it as TestElement, position)
                }
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        // The base detach runs first, and then the holder's own onViewDetached cleanup.
        holder.run {
            super.onViewDetachedFromWindow(this)
            onViewDetached()
        }
    }

    override fun addItems(index: Int, data: List<RoomElement>) {
        operationsDelegate.addItems(index, data)
    }

    override fun addItemsWithDedup(index: Int, data: List<RoomElement>) {
        operationsDelegate.addItemsWithDedup(index, data)
    }

    override fun removeItemAt(position: Int) {
        operationsDelegate.removeItemAt(position)
    }
}
