/*
 * Bottom sheet that lets the user choose between the public (0) and group (3) lock types of a
 * room. The view starts in type 0. Taps on the RoomGroupLockTypeSwitcher write 0 or 3 into
 * lockTypeLiveData, whose observer feeds updateViews. updateViews refreshes the switcher, tints
 * the action button with the color the switcher reports, and sets the button text. The action and
 * cancel buttons hand this fragment to their listener classes.
 */
package com.maverick.room.fragment

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.maverick.base.widget.dialog.confirm.showBannedPublicActivityDialog
import com.maverick.common.widget.RoomGroupLockTypeSwitcher
import com.maverick.lobby.R
import com.maverick.room.manager.RoomManagerImpl
import delegates.ManagerDelegate
import helpers.setRoundCorner
import listeners.CancelClickListener
import listeners.SwitchLockTypeClickListener
import com.maverick.base.kotlin_ext.observe
import runnables.ActivityFinishRunnable
import runnables.OnStartRunnable
import com.maverick.base.util.ViewUtils

class SwitchGroupRoomLockTypeDialogFragment : BottomSheetDialogFragment() {

    companion object {
        val TAG by lazy {
            javaClass.canonicalName
        }
    }

    private val roomManager: RoomManagerImpl by ManagerDelegate(1)

    /**
     * Starts at -1, which matches neither case in updateViews, so delivering it leaves the button
     * text unchanged.
     */
    private val lockTypeLiveData = MutableLiveData(-1)

    /**
     * Clears the bottom-sheet container's background so only the inflated layout draws. The cast
     * throws if the view has no parent.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_switch_room_type, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Posting defers OnStartRunnable until the view's message queue runs it, after the current
        // start pass.
        view?.post(OnStartRunnable(this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets the initial state before the observer is attached.
        updateViews(0)
        // Runs ActivityFinishRunnable 20 ms later, and the safe call skips this if the switcher is
        // absent.
        requireView().findViewById<RoomGroupLockTypeSwitcher>(R.id.roomGroupLockTypeSwitcher)
            ?.postDelayed(ActivityFinishRunnable(this), 20)
        requireView().findViewById<View>(R.id.textSwitchRoomLockType).setRoundCorner(1000f)
        requireView().findViewById<View>(R.id.textSwitchRoomLockType).let {
            it.setOnClickListener(SwitchLockTypeClickListener(false, it, 500L, false, this))
        }
        requireView().findViewById<View>(R.id.textCancel).let {
            it.setOnClickListener(CancelClickListener(false, it, 500L, false, this))
        }
        requireView().findViewById<RoomGroupLockTypeSwitcher>(R.id.roomGroupLockTypeSwitcher)
            .setOnPublicRoomClick {
                // A true result stops the switch to public.
                if (!showBannedPublicActivityDialog(it.context, fromRoom = true)) {
                    // setValue is allowed only on the main thread, so other threads post the value
                    // instead. Group clicks follow the same rule.
                    if (ViewUtils.isMainThread()) {
                        lockTypeLiveData.value = 0
                    } else {
                        lockTypeLiveData.postValue(0)
                    }
                }
            }
        requireView().findViewById<RoomGroupLockTypeSwitcher>(R.id.roomGroupLockTypeSwitcher)
            .setOnGroupRoomClick {
                if (ViewUtils.isMainThread()) {
                    lockTypeLiveData.value = 3
                } else {
                    lockTypeLiveData.postValue(3)
                }
            }

        // Every value the LiveData delivers, including the initial -1, goes through updateViews.
        observe(lockTypeLiveData, ::updateViews)
    }

    fun updateViews(type: Int) {
        // The color callback builds a tinted background for the action button. runCatching drops
        // any failure, such as requireContext throwing when the fragment is detached or the
        // drawable being missing.
        requireView().findViewById<RoomGroupLockTypeSwitcher>(R.id.roomGroupLockTypeSwitcher)
            .update(type).setOnUpdateColor { color ->
            kotlin.runCatching {
                val tintColor = ColorStateList.valueOf(color)
                val backgroundDrawable =
                    ContextCompat.getDrawable(requireContext(), R.drawable.btn_create_public_room)!!
                backgroundDrawable.setTintList(tintColor)
                requireView().findViewById<TextView>(R.id.textSwitchRoomLockType)
                    .setBackgroundDrawable(backgroundDrawable)
            }
        }
        // Other types, including -1, keep the current text.
        when (type) {
            0 -> {
                requireView().findViewById<TextView>(R.id.textSwitchRoomLockType)
                    .text = getString(R.string.room_switch_to_public)
            }
            3 -> {
                requireView().findViewById<TextView>(R.id.textSwitchRoomLockType)
                    .text = getString(R.string.room_switch_to_group)
            }
        }
    }

}
