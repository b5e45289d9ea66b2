/*
 * Bottom-sheet dialog that lets the user pick a public room (lock type 0) or a group room (lock
 * type 3), then asks the room manager to switch the current room to that type. The chosen type
 * lives in lockTypeLiveData. The switcher's click callbacks write it, an observer redraws the
 * switcher and the confirm button through updateViews, and the confirm click reads it. Cancel only
 * dismisses the sheet.
 */
package com.maverick.room_ui.fragment

import androidx.lifecycle.lifecycleScope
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
import com.maverick.base.kotlin_ext.clicks
import com.maverick.base.kotlin_ext.getStringWithArgs
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.util.RippleUtil
import com.maverick.base.widget.dialog.confirm.showBannedPublicActivityDialog
import com.maverick.common.widget.RoomGroupLockTypeSwitcher
import com.maverick.lobby.R
import com.maverick.room.delegate.RoomManagerDelegate
import com.maverick.room.manager.RoomManagerImpl

class SwitchGroupRoomLockTypeDialogFragment : BottomSheetDialogFragment() {
    companion object {
        val TAG: String by lazy { javaClass.canonicalName }
    }

    private val roomManagerDelegate = RoomManagerDelegate()
    /**
     * Each read goes through the delegate's getValue rather than a stored field.
     */
    internal val roomManager: RoomManagerImpl by roomManagerDelegate

    /**
     * Starts at -1 before any choice. The switcher callbacks set it to 0 or 3.
     */
    internal val lockTypeLiveData: MutableLiveData<Int> = MutableLiveData(-1)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).apply {
            setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_switch_room_type, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Posting defers the runnable until after the view's pending layout, when the sheet has a
        // size.
        view?.post(SwitchLockTypePeekHeightRunnable(fragment = this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Draws the public state at once, before any LiveData value reaches the observer.
        updateViews(0)

        requireView().findViewById<RoomGroupLockTypeSwitcher>(R.id.roomGroupLockTypeSwitcher)?.postDelayed(SwitchLockTypeUpdateRunnable(fragment = this), 20)
        RippleUtil.applyRippleBackground(requireView().findViewById(R.id.textSwitchRoomLockType), 1000f)
        requireView().findViewById<View>(R.id.textSwitchRoomLockType).clicks(debounceTime = 500) {
            // The type is read once per click and passed both as the argument and into the success
            // closure. The value 0 is used only if the value is null.
            roomManager.switchRoomLock(lifecycleScope, requireContext(), lockTypeLiveData.value ?: 0, 0,
                onSuccess = SwitchGroupRoomLockTypeDialogFragmentSwitchRoomLockTypeClosure2x1(fragment = this@SwitchGroupRoomLockTypeDialogFragment, lockType = lockTypeLiveData.value), onFailed = SwitchGroupRoomLockTypeDialogFragmentSwitchRoomLockTypeClosure2x2(fragment = this@SwitchGroupRoomLockTypeDialogFragment))
        }

        requireView().findViewById<View>(R.id.textCancel).clicks(debounceTime = 500) {
            dismiss()
        }

        requireView().findViewById<RoomGroupLockTypeSwitcher>(R.id.roomGroupLockTypeSwitcher).onPublicRoomClick = {
            if (!showBannedPublicActivityDialog(it.context, isPublic = true)) {
                // setValue is only allowed on the main thread. From other threads, postValue
                // queues the change instead.
                if (isMainThread()) {
                    lockTypeLiveData.value = 0
                } else {
                    lockTypeLiveData.postValue(0)
                }
            }
        }
        requireView().findViewById<RoomGroupLockTypeSwitcher>(R.id.roomGroupLockTypeSwitcher).onGroupRoomClick = {
            if (isMainThread()) {
                lockTypeLiveData.value = 3
            } else {
                lockTypeLiveData.postValue(3)
            }
        }

        // Every later change of the type redraws the views through updateViews.
        observe(lockTypeLiveData, ::updateViews)
    }

    fun updateViews(lockType: Int) {
        // update returns the switcher. Each call replaces the previous color callback.
        requireView().findViewById<RoomGroupLockTypeSwitcher>(R.id.roomGroupLockTypeSwitcher).update(lockType).onUpdateColor = {
            runCatching {
                // 修改drawable
                val colorStateList = ColorStateList.valueOf(it)
                // runCatching swallows a failure here, such as requireContext throwing after
                // detach or a null drawable.
                val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.btn_create_public_room)!!
                drawable.setTintList(colorStateList)
                requireView().findViewById<TextView>(R.id.textSwitchRoomLockType).setBackgroundDrawable(drawable)
            }
        }

        // The label names the target type. Any other value, such as -1, leaves the text as it was.
        when (lockType) {
            3 -> {
                requireView().findViewById<TextView>(R.id.textSwitchRoomLockType).text = getStringWithArgs(R.string.room_switch_to_button, getString(R.string.groups_group_cap))
            }
            0 -> {
                requireView().findViewById<TextView>(R.id.textSwitchRoomLockType).text = getStringWithArgs(R.string.room_switch_to_button, getString(R.string.room_common_public))
            }
        }
    }
}
