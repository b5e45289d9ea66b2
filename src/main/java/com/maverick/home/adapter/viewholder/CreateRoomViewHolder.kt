/*
 * Renders one game card in a room-creation list and lets the user pick that game and, on the first
 * card, choose the room's lock type. The holder reads two LiveData values from the shared list
 * view model: readyCount holds the adapter position of the chosen card, and gameCount holds the
 * lock type (0 public, 1 locked, 2 friends). Taps write new values into these fields. On each
 * bind, updateUI redraws the card from those values. onCreateView must run before updateUI,
 * because every step reads the lateinit rootView.
 */
package com.maverick.home.adapter.viewholder

import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView

import app.home.binding.CreateRoomItemBinding

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.base.kotlin_ext.setSaturation
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.widget.CoverView
import com.maverick.common.widget.RoomLockTypeSwitcher
import com.maverick.home.adapter.viewholder.base.BaseViewHolder
import com.maverick.home.entity.impl.GamePbInfoBean
import com.maverick.home.viewmodel.CreateRoomRecyclerViewViewModel
import com.maverick.lobby.R

class CreateRoomViewHolder(itemView: View) : BaseViewHolder(itemView) {
    var createRoomRvVM: CreateRoomRecyclerViewViewModel? = null
    var createRoom: GamePbInfoBean? = null
    lateinit var rootView: ViewGroup

    override fun updateUI() {
        // If the shared view model is of another type, createRoomRvVM keeps its previous value,
        // which may be null, and all the view-model writes below become no-ops.
        if (commonRvVM is CreateRoomRecyclerViewViewModel) {
            createRoomRvVM = commonRvVM as CreateRoomRecyclerViewViewModel
        }

        // This is a nullable cast, so a null bean only skips handleDataForUI, while a bean of
        // another class throws ClassCastException.
        createRoom = baseBean as GamePbInfoBean?

        viewEvent()
        // handleRoomLockUI runs after handleSelOrUnsel, so the lock-type backgrounds are applied
        // to the badge and frame whose visibility was just set.
        specialTopUI()
        handleDataForUI()
        handleSelOrUnsel()
        handleRoomLockUI()
    }

    private fun handleSelOrUnsel() {
        // For example, with readyCount at 3, card 3 shows its banner in full color with the frame
        // and badge, and every other card is desaturated to grayscale. A null view model yields
        // null, which never equals a position.
        val isChosen = curPosition == createRoomRvVM?.readyCount?.value

        rootView.apply {
            findViewById<ImageView>(R.id.gameCreateIV).setSaturation(
                if (isChosen) 1f
                else 0f
            )

            findViewById<ImageView>(R.id.gameForgIV).setVisible(
                isChosen
            )

            findViewById<ImageView>(R.id.gameSelIv).setVisible(
                isChosen
            )
        }
    }

    private fun viewEvent() {
        rootView.apply {
            val gameCreateCov = findViewById<CoverView>(R.id.gameCreateCov)
            gameCreateCov.setOnClickListener { view ->
                ClickLogUtil.logClick(view, "it.toString()", "APP_CLICK_TAG")
                // Uptime is monotonic, so changing the wall clock cannot shrink or stretch the 500
                // ms window.
                val now = SystemClock.uptimeMillis()
                // Ignore repeated taps within 500 ms; checkable views always pass through
                if (ClickTimeTracker.elapsedSinceLastClick(gameCreateCov, now) > 500L || gameCreateCov is Checkable) {
                    // The time is recorded only for accepted taps, so the window is measured from
                    // the last click that took effect.
                    gameCreateCov.recordClickTime(now)
                    createRoomRvVM?.apply {
                        // The game is read from the view model's item list at this holder's
                        // position, not from the createRoom field.
                        gameInfo = (commonRvVM.items[curPosition] as GamePbInfoBean).gamePB
                        readyCount.run {
                            // LiveData allows setValue only on the main thread, so calls from
                            // other threads go through postValue, which delivers the value later.
                            if (isMainThread()) {
                                value = curPosition
                            } else {
                                postValue(curPosition)
                            }
                        }
                    }
                }
            }
        }
    }

    fun specialTopUI() {
        // Only the first card shows the lock-type switcher.
        val show = curPosition == 0

        rootView.apply {
            findViewById<RoomLockTypeSwitcher>(R.id.roomLockTypeSwitcher)?.setUiVisible(show)

            // These click handlers map the switcher's choices to codes: public is 0, friends is 2
            // and locked is 1. The same codes are decoded in handleRoomLockUI.
            findViewById<RoomLockTypeSwitcher>(R.id.roomLockTypeSwitcher)?.onPublicRoomClick = {
                createRoomRvVM?.apply {
                    gameCount.run {
                        if (isMainThread()) {
                            value = 0
                        } else {
                            postValue(0)
                        }
                    }
                }
            }
            findViewById<RoomLockTypeSwitcher>(R.id.roomLockTypeSwitcher)?.onFriendRoomClick = {
                createRoomRvVM?.apply {
                    gameCount.run {
                        if (isMainThread()) {
                            value = 2
                        } else {
                            postValue(2)
                        }
                    }
                }
            }
            findViewById<RoomLockTypeSwitcher>(R.id.roomLockTypeSwitcher)?.onLockedRoomClick = {
                createRoomRvVM?.apply {
                    gameCount.run {
                        if (isMainThread()) {
                            value = 1
                        } else {
                            postValue(1)
                        }
                    }
                }
            }

            // The placeholder view is shown only under the last card.
            findViewById<View>(R.id.placeholderView).setVisible(isLastItem())
        }
    }

    override fun onCreateView(viewGroup: ViewGroup): View {
        // The inflated view is not attached to the parent here; RecyclerView attaches it later.
        rootView = CreateRoomItemBinding.inflate(
            LayoutInflater.from(
                context
            ),
            viewGroup,
            false
        ).root
        return rootView
    }

    fun handleDataForUI() {
        createRoom?.let { createRoomBean ->
            rootView.apply {
                // With a null gamePB, the name and banner are left as they were.
                createRoomBean.gamePB?.let { item ->
                    //游戏名称
                    findViewById<TextView>(R.id.gameNameTv).text = item.name
                    //游戏Banner
                    GlideUtils.with(this@CreateRoomViewHolder.context)
                        .load(item.background)
                        .apply { transition(DrawableTransitionOptions.withCrossFade()) }
                        .into(findViewById<ImageView>(R.id.gameCreateIV))
                }
            }
        }
    }

    fun handleRoomLockUI() {
        createRoomRvVM?.apply {
            rootView.apply {
                // A null gameCount leaves the switcher and backgrounds unchanged. A value outside
                // 0 to 2 still reaches the switcher's update but matches no branch below.
                val gameCountVal = gameCount.value
                gameCountVal?.apply {
                    findViewById<RoomLockTypeSwitcher>(R.id.roomLockTypeSwitcher).update(this)
                    when (this) {
                        //公开
                        0 -> {
                            findViewById<ImageView>(R.id.gameSelIv).setBackgroundResource(R.drawable.bg_create_room_public)
                            findViewById<ImageView>(R.id.gameForgIV).setBackgroundResource(R.drawable.stroke_0091ff_radius12_bg)
                        }
                        //密码
                        1 -> {
                            findViewById<ImageView>(R.id.gameSelIv).setBackgroundResource(R.drawable.bg_create_room_locked)
                            findViewById<ImageView>(R.id.gameForgIV).setBackgroundResource(R.drawable.stroke_b620e0_radius12_bg)
                        }
                        //朋友
                        2 -> {
                            findViewById<ImageView>(R.id.gameSelIv).setBackgroundResource(R.drawable.bg_create_room_friends)
                            findViewById<ImageView>(R.id.gameForgIV).setBackgroundResource(R.drawable.stroke_32c5ff_radius12_bg)
                        }
                    }
                }
            }
        }
    }
}
