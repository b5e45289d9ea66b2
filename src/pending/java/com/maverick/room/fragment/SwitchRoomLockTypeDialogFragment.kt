/*
 * A bottom sheet where the user picks one of three room lock types (0, 1 or 2, labelled public,
 * locked and friends) on a RoomLockTypeSwitcher, and separately chooses allow or disable. A
 * switcher tap writes the chosen type into lockTypeLiveData. Its observer calls updateViews, which
 * picks a transition animation from the pair (currentLockType, new type) and then calls initViews.
 * initViews redraws the switcher, the button label and the team-up marker, and records the new
 * currentLockType. The allow/disable marks start from roomManager.isDisabled, and both the
 * lock-type button and Cancel just close the sheet.
 */
package com.maverick.room.fragment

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
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.maverick.common.widget.RoomLockTypeSwitcher
import com.maverick.lobby.R
import com.maverick.room.manager.RoomManagerImpl
import delegate.ManagerDelegate
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.setVisibleOrGone

class SwitchRoomLockTypeDialogFragment : BottomSheetDialogFragment() {

    companion object {
        private val TAG by lazy {
            javaClass.canonicalName
        }
    }

    private val allowValue = 1

    // 0 while "allow" is selected, allowValue while "disable" is selected
    private var selectedLockType = 0

    /**
     * The lock type the sheet currently shows. Only initViews writes it, and updateViews reads it
     * before that write, so during updateViews it still holds the previous type.
     */
    private var currentLockType = 0


    /**
     * Read only once, for its isDisabled flag, when the view is set up.
     */
    private val roomManager: RoomManagerImpl by ManagerDelegate(1)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_switch_room_lock_type, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Posted so it runs after measurement. Peek height becomes the measured height plus 2 px,
        // e.g. 400 → 402, so the sheet opens showing the whole layout instead of a partial peek.
        view?.post {
            val params = (view?.parent as View).layoutParams as CoordinatorLayout.LayoutParams
            // If the parent uses some other behavior, the peek height is left as it was.
            val behavior = params.behavior as? BottomSheetBehavior<*>
            if (behavior != null) {
                behavior.setPeekHeight(((view as? View)?.measuredHeight ?: 0) + 2)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The sheet always starts on type 0, whatever the room's real type is.
        initViews(0)

        // Repeats the same drawing 20 ms later through the switcher's queue, so it runs again once
        // the switcher has been laid out.
        view?.findViewById<RoomLockTypeSwitcher>(R.id.roomLockTypeSwitcher)?.postDelayed(
            {
                initViews(0)
            }, 20
        )


        if (roomManager.isDisabled.get()) {
            updateAllowSelection(false)
        } else {
            updateAllowSelection(true)
        }


        // The three taps map to public → 0, friends → 2 and locked → 1. On the main thread,
        // setting value reaches the observer at once; from any other thread, postValue hands the
        // update to the main thread later.
        requireView().findViewById<RoomLockTypeSwitcher>(R.id.roomLockTypeSwitcher).setOnPublicRoomClick {
            if (isMainThread()) {
                lockTypeLiveData.value = 0
            } else {
                lockTypeLiveData.postValue(0)
            }

        }

        requireView().findViewById<RoomLockTypeSwitcher>(R.id.roomLockTypeSwitcher).setOnFriendRoomClick {
            if (isMainThread()) {
                lockTypeLiveData.value = 2
            } else {
                lockTypeLiveData.postValue(2)
            }

        }

        requireView().findViewById<RoomLockTypeSwitcher>(R.id.roomLockTypeSwitcher).setOnLockedRoomClick {
            if (isMainThread()) {
                lockTypeLiveData.value = 1
            } else {
                lockTypeLiveData.postValue(1)
            }

        }


        requireView().findViewById<View>(R.id.viewSwitchRoomLockType).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<View>(R.id.viewAllowContainer).setOnClickListener {
            updateAllowSelection(true)
        }

        requireView().findViewById<View>(R.id.viewDisableContainer).setOnClickListener {
            updateAllowSelection(false)
        }

        requireView().findViewById<View>(R.id.viewCancel).setOnClickListener {
            dismiss()
        }

        // The initial -1 is delivered too. For it, updateViews plays no animation and initViews
        // matches no branch, so the label and currentLockType stay as they are.
        lockTypeLiveData.observe(this, Observer {
            updateViews(it)
        })
    }

    /**
     * Exactly one of the two check marks is visible afterwards.
     */
    private fun updateAllowSelection(isAllow: Boolean) {
        selectedLockType = if (isAllow) 0 else allowValue

        requireView().findViewById<View>(R.id.viewSelectAllow).setVisibleOrGone(isAllow)
        requireView().findViewById<View>(R.id.viewSelectDisable).setVisibleOrGone(!isAllow)
    }

    /**
     * -1 stands for "nothing picked yet" and matches none of the switcher types.
     */
    private val lockTypeLiveData = MutableLiveData<Int>(-1)

    /**
     * All five animations are loaded on every call. The transitions 0→1, 0→2 and 2→1 animate
     * rootAnimView; 1→0 and 2→0 animate topAnimView. Picking the same type again, or 1→2, plays
     * nothing. Example: shown 2, tapped 1 → friend-to-locked on rootAnimView, then currentLockType
     * becomes 1.
     */
    private fun updateViews(lockType: Int) {

        val loadAnimationToFriend = AnimationUtils.loadAnimation(
            context,
            R.anim.room_public_switch_to_friend_anim
        )
        val loadAnimationToLocked = AnimationUtils.loadAnimation(
            context,
            R.anim.room_public_switch_to_locked_anim
        )

        val loadAnimationToFriendToPublic = AnimationUtils.loadAnimation(
            context,
            R.anim.room_friend_switch_to_public_anim
        )
        val loadAnimationToFriendToLocked = AnimationUtils.loadAnimation(
            context,
            R.anim.room_friend_switch_to_locked_anim
        )


        val loadAnimationLockedToPublic = AnimationUtils.loadAnimation(
            context,
            R.anim.room_locked_switch_to_public_anim
        )

        if (currentLockType == 0) {
            when (lockType) {
                1 -> {
                    requireView().findViewById<LinearLayout>(R.id.rootAnimView).startAnimation(
                        loadAnimationToLocked
                    )
                }

                2 -> {
                    requireView().findViewById<LinearLayout>(R.id.rootAnimView).startAnimation(
                        loadAnimationToFriend
                    )
                }
            }
        } else if (currentLockType == 1) {
            when (lockType) {
                0 -> {
                    requireView().findViewById<LinearLayout>(R.id.topAnimView).startAnimation(
                        loadAnimationLockedToPublic
                    )
                }
            }
        } else if (currentLockType == 2) {
            when (lockType) {
                0 -> {
                    requireView().findViewById<LinearLayout>(R.id.topAnimView).startAnimation(
                        loadAnimationToFriendToPublic
                    )
                }

                1 -> {
                    requireView().findViewById<LinearLayout>(R.id.rootAnimView).startAnimation(
                        loadAnimationToFriendToLocked
                    )
                }
            }
        }
        // Must come after the animation choice, because it overwrites currentLockType.
        initViews(lockType)
    }

    /**
     * Pushes the type to the switcher and registers a color callback that tints the button
     * background. It then sets the label and team-up marker for types 0–2.
     */
    private fun initViews(switchTypeId: Int) {

        requireView().findViewById<RoomLockTypeSwitcher>(R.id.roomLockTypeSwitcher).update(
            roomLockTye = switchTypeId
        ).setOnUpdateColor {
            // Any exception, such as the !! on a missing drawable or requireContext/requireView
            // throwing after detach, is swallowed and leaves the background unchanged.
            runCatching {
                val colorStateList = ColorStateList.valueOf(it)

                val tintDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.btn_create_public_room)!!
                tintDrawable.setTintList(colorStateList)

                requireView().findViewById<RelativeLayout>(R.id.viewSwitchRoomLockType)
                    .setBackgroundDrawable(tintDrawable);
            }
        }

        // Any other value, such as -1, leaves the label, the marker and currentLockType untouched.
        when (switchTypeId) {
            0 -> {
                requireView().findViewById<TextView>(R.id.textSwitchRoomLockType).text =
                    getString(
                        R.string.room_switch_to_button,
                        getString(R.string.room_common_public)
                    )
                // The team-up marker is visible only for type 0.
                requireView().findViewById<View>(R.id.viewSelectTeamUp).setVisibleOrGone(true)
                currentLockType = 0
            }
            1 -> {
                requireView().findViewById<TextView>(R.id.textSwitchRoomLockType).text =
                    getString(
                        R.string.room_switch_to_button,
                        getString(R.string.room_common_locked)
                    )

                requireView().findViewById<View>(R.id.viewSelectTeamUp).setVisibleOrGone(false)
                currentLockType = 1
            }
            2 -> {
                requireView().findViewById<TextView>(R.id.textSwitchRoomLockType).text =
                    getString(
                        R.string.room_switch_to_button,
                        getString(R.string.room_common_friends)
                    )
                requireView().findViewById<View>(R.id.viewSelectTeamUp).setVisibleOrGone(false)
                currentLockType = 2
            }
        }

        val rootAnimView = view?.findViewById<View>(R.id.rootAnimView)
    }
}
