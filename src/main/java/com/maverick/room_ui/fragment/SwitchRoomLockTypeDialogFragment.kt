/*
 * Bottom sheet for choosing whether the current room is public, locked or friends-only, and for
 * sending that choice to the room manager. Taps on the RoomLockTypeSwitcher push the chosen code
 * into lockTypeLiveData. Its observer, updateViews, plays a transition animation picked from
 * currentLockType to the new code. It then calls initViews to repaint the switcher, the button
 * label and the button tint, and to record the new code. The switch button reads lockTypeLiveData
 * at tap time and hands it to switchRoomLock, while cancel only dismisses the sheet.
 */
package com.maverick.room_ui.fragment

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.maverick.base.kotlin_ext.*
import com.maverick.common.widget.RoomLockTypeSwitcher
import com.maverick.lobby.R
import com.maverick.room.delegate.RoomManagerDelegate
import com.maverick.room.manager.RoomManagerImpl

class SwitchRoomLockTypeDialogFragment : BottomSheetDialogFragment() {

    companion object {
        /**
         * Inside the companion, javaClass is the companion's own class, so this tag ends in
         * ".Companion".
         */
        val TAG: String by lazy { javaClass.canonicalName }
        /**
         * Lock codes shared by lockTypeLiveData, currentLockType, the switcher's update call and
         * both when blocks.
         */
        private const val PUBLIC = 0
        private const val LOCKED = 1
        private const val FRIEND = 2
    }

    // value stored in publicRoomFlag while the room manager reports a pending speaker
    val publicRoomFlagOn = 1
    /**
     * Delegated property, so every read goes through RoomManagerDelegate's getValue.
     */
    val roomManager: RoomManagerImpl by RoomManagerDelegate()

    /**
     * -1 matches no lock code, so updateViews given it starts no animation, and initViews leaves
     * the label and currentLockType as they were.
     */
    val lockTypeLiveData = MutableLiveData<Int>(-1)
    var publicRoomFlag = 0
    /**
     * The "from" side of each animation; initViews overwrites it, so updateViews copies it first.
     */
    var currentLockType: Int = PUBLIC

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The sheet's container gets a transparent background so only the inflated layout's own
        // background shows; the cast throws if the view or its parent is null.
        val parent = view?.parent as View
        parent.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_switch_room_lock_type, container, false)
    }

    override fun onStart() {
        super.onStart()
        view?.apply {
            // Posted to the view's message queue so it runs after onStart returns; it is posted
            // again on every start.
            post(SwitchLockSheetRunnable(this@SwitchRoomLockTypeDialogFragment))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shows the public state first, matching the starting value of currentLockType.
        initViews(PUBLIC)
        val switcher = getView()?.findViewById<RoomLockTypeSwitcher>(R.id.roomLockTypeSwitcher)
        // Runs about 20 ms later, and only if the switcher is found.
        switcher?.postDelayed(SwitchLockSwitcherRunnable(this), 20)
        // Read once when the view is created; later changes to isSpeakerPending do not update it.
        publicRoomFlag = if (roomManager.isSpeakerPending.get()) publicRoomFlagOn else 0

        // setValue must run on the main thread, so each switcher callback sets the value there and
        // posts it from any other thread.
        requireView().findViewById<RoomLockTypeSwitcher>(R.id.roomLockTypeSwitcher).onPublicRoomClick = {
            if (isMainThread()) {
                lockTypeLiveData.setValue(PUBLIC)
            } else {
                lockTypeLiveData.postValue(PUBLIC)
            }
        }
        requireView().findViewById<RoomLockTypeSwitcher>(R.id.roomLockTypeSwitcher).onFriendRoomClick = {
            if (isMainThread()) {
                lockTypeLiveData.setValue(FRIEND)
            } else {
                lockTypeLiveData.postValue(FRIEND)
            }
        }
        requireView().findViewById<RoomLockTypeSwitcher>(R.id.roomLockTypeSwitcher).onLockedRoomClick = {
            if (isMainThread()) {
                lockTypeLiveData.setValue(LOCKED)
            } else {
                lockTypeLiveData.postValue(LOCKED)
            }
        }
        // The switch button asks the server for the chosen lock type.
        requireView().findViewById<View>(R.id.viewSwitchRoomLockType).singleClick {
            // The ?: 0 fallback is PUBLIC and applies only to null, so before any switcher tap the
            // starting -1 is what gets read. The first callback captures the same value.
            roomManager.switchRoomLock(lifecycleScope, requireContext(), lockTypeLiveData.value ?: 0, 0,
                SwitchRoomLockTypeDialogFragmentSwitchRoomLockTypeClosure2x1(this, lockTypeLiveData.value), SwitchRoomLockTypeDialogFragmentSwitchRoomLockTypeClosure2x2(this))
        }
        requireView().findViewById<View>(R.id.viewCancel).singleClick {
            // Dismisses even after state is saved; the dismissal is then not restored with that
            // state.
            dismissAllowingStateLoss()
        }

        // Every new value runs updateViews, which animates and then repaints.
        observe(lockTypeLiveData, ::updateViews)
    }

    /**
     * Example: from PUBLIC, picking FRIEND plays the public-to-friend animation on rootAnimView,
     * then initViews(FRIEND) sets currentLockType to FRIEND. A pair with no branch, such as LOCKED
     * to FRIEND or the same code again, plays nothing but still repaints.
     */
    private fun updateViews(lockType: Int) {
        val localLockType = currentLockType
        // All five animations are loaded on each call, though at most one is started.
        val animRoomPublicSwitchToFriendAnim = AnimationUtils.loadAnimation(
            context, R.anim.room_public_switch_to_friend_anim
        )
        val animRoomPublicSwitchToLockedAnim = AnimationUtils.loadAnimation(
            context, R.anim.room_public_switch_to_locked_anim
        )
        val animRoomFriendSwitchToPublicAnim = AnimationUtils.loadAnimation(
            context, R.anim.room_friend_switch_to_public_anim
        )
        val animRoomFriendSwitchToLockedAnim = AnimationUtils.loadAnimation(
            context, R.anim.room_friend_switch_to_locked_anim
        )
        val animRoomLockedSwitchToPublicAnim = AnimationUtils.loadAnimation(
            context, R.anim.room_locked_switch_to_public_anim
        )
        when (localLockType) {
            PUBLIC -> {
                when (lockType) {
                    LOCKED -> {//房间切换到锁房
                        requireView().findViewById<LinearLayout>(R.id.rootAnimView)
                            .startAnimation(animRoomPublicSwitchToLockedAnim)
                    }
                    FRIEND -> {
                        requireView().findViewById<LinearLayout>(R.id.rootAnimView)
                            .startAnimation(animRoomPublicSwitchToFriendAnim)
                    }
                }
            }
            // Switches back to public animate topAnimView; the other switches animate
            // rootAnimView.
            LOCKED -> {
                when (lockType) {
                    PUBLIC -> {//房间切换到公开房
                        requireView().findViewById<LinearLayout>(R.id.topAnimView)
                            .startAnimation(animRoomLockedSwitchToPublicAnim)
                    }
                }
            }
            FRIEND -> {
                when (lockType) {
                    PUBLIC -> {//房间切换到公开房
                        requireView().findViewById<LinearLayout>(R.id.topAnimView)
                            .startAnimation(animRoomFriendSwitchToPublicAnim)
                    }
                    LOCKED -> {
                        requireView().findViewById<LinearLayout>(R.id.rootAnimView)
                            .startAnimation(animRoomFriendSwitchToLockedAnim)

                    }
                }
            }
        }
        this.initViews(lockType)
    }

    /**
     * Replaces the switcher's onUpdateColor on each call. The callback tints the button drawable
     * with the given color and sets it as the switch button's background.
     */
    fun initViews(nowLockType: Int) {
        requireView().findViewById<RoomLockTypeSwitcher>(R.id.roomLockTypeSwitcher).update(nowLockType)
            .onUpdateColor = { color ->
                try {
                    val colorStateList = ColorStateList.valueOf(color)
                    val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.btn_create_public_room)
                    drawable!!.setTintList(colorStateList)
                    getView()?.findViewById<RelativeLayout>(R.id.viewSwitchRoomLockType)
                        ?.setBackgroundDrawable(drawable)
                } catch (e: Throwable) {
                }
            }

        // Sets the button's "switch to" label for the code and records that code as
        // currentLockType.
        when (nowLockType) {
            PUBLIC -> {
                requireView().findViewById<TextView>(R.id.textSwitchRoomLockType).text =
                    formatString(
                        R.string.room_switch_to_button,
                        getString(R.string.room_common_public)
                    )
                currentLockType = PUBLIC
            }
            LOCKED -> {
                requireView().findViewById<TextView>(R.id.textSwitchRoomLockType).text =
                    formatString(
                        R.string.room_switch_to_button,
                        getString(R.string.room_common_locked)
                    )
                currentLockType = LOCKED
            }
            FRIEND -> {
                requireView().findViewById<TextView>(R.id.textSwitchRoomLockType).text =
                    formatString(
                        R.string.room_switch_to_button,
                        getString(R.string.room_common_friends)
                    )
                currentLockType = FRIEND
            }
        }

        val animView = getView()?.findViewById<View>(R.id.rootAnimView)
    }

}
