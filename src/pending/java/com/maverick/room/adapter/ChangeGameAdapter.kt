/*
 * Lists games a room can switch to and binds each GameToChange into a card with an icon, a name
 * and selection marks. There is only one view type, and every list change is forwarded to a
 * GameOperationsDelegate bound here at construction. Selection controls the check mark, the
 * selected border and the icon alpha. The mark and border backgrounds are picked from the room
 * lock type, which is read through the room service on every bind. Taps on a card go to a
 * GameCardClickListener that is given the holder and the game.
 */
package com.maverick.room.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.maverick.base.modules.RoomModule
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.room.viewmodel.GameRoomViewModel
import com.maverick.lobby.R
import delegates.GameOperationsDelegate
import com.maverick.base.kotlin_ext.NoneState
import com.maverick.base.kotlin_ext.Present
import com.maverick.base.util.ViewUtils
import image.ImageLoader
import kotlin.NoWhenBranchMatchedException
import listeners.GameCardClickListener
import roomdata.GameToChange
import transitions.ScaleTypeHolder
import util.CollectionIndexUtilsKt

class ChangeGameAdapter(
        private val gameRoomViewModel: GameRoomViewModel,
        private val operationsDelegate : GameOperationsDelegate<GameToChange> = GameOperationsDelegate(1)
) : BaseAdapter<GameToChange>() {
    companion object {
        private val tag = lazy { ChangeGameAdapter.Companion::class.java.canonicalName }
    }

    init {
        // Must run before any list change, since each change only forwards to the delegate.
        operationsDelegate.bindTo(this)
    }

    /**
     * Holds only the inflated card view and the view model; every child view is looked up by id
     * during binding.
     */
    inner class GameViewHolder(val view:View,val gameRoomViewModel: GameRoomViewModel):BaseViewHolder(view) {

    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is GameViewHolder -> {
                val game = getItem(position) as GameToChange
                var requestBuilder = ImageLoader.with(holder.view.findViewById<View>(R.id.imageGame))
                        .load(game.iconUrl)
                // The transition is set on the builder before into() below starts the load, so it
                // applies to this request.
                requestBuilder.transition(ScaleTypeHolder.defaultOptions())
                requestBuilder.withDefaults().into(holder.view.findViewById<ImageView>(R.id.imageGame))
                holder.view.findViewById<TextView>(R.id.textGameName).text = game.name
                ViewUtils.setVisible(holder.view.findViewById<View>(R.id.imageChecked), game.selected)
                ViewUtils.setVisible(holder.view.findViewById<View>(R.id.imageBorderSelected), game.selected)
                // The three cases pick a matching mark and border drawable for each lock type. Any
                // other value leaves whatever backgrounds a recycled view already had.
                when(RoomModule.getService().getRoomLockType()){
                    0->{//公开
                        holder.view.findViewById<ImageView>(R.id.imageChecked).setBackgroundResource(R.drawable.bg_create_room_public)
                        holder.view.findViewById<ImageView>(R.id.imageBorderSelected).setBackgroundResource(R.drawable.stroke_0091ff_radius12_bg)
                    }
                    1->{//私密
                        holder.view.findViewById<ImageView>(R.id.imageChecked).setBackgroundResource(R.drawable.bg_create_room_locked)
                        holder.view.findViewById<ImageView>(R.id.imageBorderSelected).setBackgroundResource(R.drawable.stroke_b620e0_radius12_bg)
                    }
                    2->{//好友
                        holder.view.findViewById<ImageView>(R.id.imageChecked).setBackgroundResource(R.drawable.bg_create_room_friends)
                        holder.view.findViewById<ImageView>(R.id.imageBorderSelected).setBackgroundResource(R.drawable.stroke_32c5ff_radius12_bg)
                    }
                }

                // selected games are fully opaque, the others hidden
                val alphaOption = if (game.selected) Present(1.0f) else NoneState
                // NoneState maps to 0, Present carries 1, so an unselected game icon ends up fully
                // transparent.
                val alpha = when (alphaOption) {
                    is NoneState -> 0.0f
                    is Present<*> -> (alphaOption.value as Number).toFloat()
                    else -> throw NoWhenBranchMatchedException()
                }
                // The alpha is set on every bind, so a recycled card that was selected before is
                // reset when its new game is not selected.
                CollectionIndexUtilsKt.applyAlpha(holder.view.findViewById<ImageView>(R.id.imageGame), alpha)
                val viewGameCard = holder.view.findViewById<View>(R.id.viewGameCard)
                // A new listener replaces the old one on each bind, so a recycled card never
                // reports the game it showed before.
                viewGameCard.setOnClickListener(GameCardClickListener(false, viewGameCard, 500L, false, holder, game))
            }
        }

    }

    override fun getItemViewType(position: Int): Int {
        val game = getItem(position)
        // Every item is a GameToChange, so the only result is 0, which matches the single case in
        // onCreateViewHolder.
        return when (game) {
            is GameToChange -> 0
            else -> throw IllegalStateException("invalid item type")
        }
    }

    override fun insertItemAt(position: Int, item: GameToChange) {
        // Inserts, updates and removals skip the base list handling and go only through the
        // delegate.
        operationsDelegate.insertItemAt(position, item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            0 -> GameViewHolder(
                LayoutInflater.from(parent.context).inflate(
                R.layout.item_game_to_change,
                parent,
                false
            ), gameRoomViewModel
            )
            else -> throw IllegalStateException("unknown view type")
        }
    }

    override fun removeItem(item: GameToChange) {
        operationsDelegate.removeItem(item)
    }

    override fun updateItem(item: GameToChange) {
        operationsDelegate.updateItem(item)
    }

    override fun updateItemAt(position: Int, item: GameToChange) {
        operationsDelegate.updateItemAt(position, item)
    }

    override fun addItems(position: Int, data: List<GameToChange>) {
        operationsDelegate.addItems(position, data)
    }

    override fun addItemsWithDedup(position: Int, data: List<GameToChange>) {
        operationsDelegate.addItemsWithDedup(position, data)
    }

    override fun removeItemAt(position: Int) {
        operationsDelegate.removeItemAt(position)
    }

}
