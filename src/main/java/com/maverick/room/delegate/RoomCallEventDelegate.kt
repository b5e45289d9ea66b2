/*
 * Keeps a calls strip view in step with the active room calls. Each call event, and entering a
 * room after accepting a call, redraws the bound view from RoomCallManager's current list.
 * bindView must run first: until then callingsView is null and every update is skipped. Removing a
 * SIP call can show a one-time hint dialog, and a call that has a phone number is recorded with
 * CallInviteRecordManager.
 */
package com.maverick.room.delegate

import com.maverick.base.modules.CallModule
import com.maverick.base.event.CloseChatRoomOnTopEvent
import com.maverick.base.modules.call.UserToCall
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppPrefs
import com.maverick.base.widget.dialog.CommonEnterHintDialog
import com.maverick.call.manager.CallInviteRecordManager
import com.maverick.call.manager.CallStateListener
import com.maverick.call.manager.RoomCallManager
import com.maverick.call.widget.RoomCallingsView
import com.maverick.call.widget.TopDragDismissLayout
import com.maverick.lobby.R

class RoomCallEventDelegate : CallStateListener {
    
    var callingsView: RoomCallingsView? = null
        private set
    
    fun bindView(view: RoomCallingsView, scrollView: TopDragDismissLayout) {
        callingsView = view
        // Dragging the strip away cancels all room calls and shifts the view up by its own height,
        // out of sight.
        scrollView.onDismissListener = {
            CallModule.service.cancelAllRoomCalls()
            view.translationY = -view.height.toFloat()
        }
    }
    
    private fun getActiveCalls() = RoomCallManager.getActiveCalls()

    /**
     * Called once a room joined from an accepted call is entered. With [pushOutChatRoom] the chat
     * room on top is closed so the room shows; the call strip is redrawn either way.
     */
    fun onEnterRoomSuccessWithCall(pushOutChatRoom: Boolean) {
        if (pushOutChatRoom) {
            RxBus.getInstance().post(CloseChatRoomOnTopEvent())
        }
        callingsView?.update(getActiveCalls())
    }
    
    override fun onCallsChanged() {
        callingsView?.update(getActiveCalls())
    }
    
    override fun onCallAdded(call: UserToCall) {
        callingsView?.update(getActiveCalls())
    }
    
    override fun onCallRemoved(call: UserToCall) {
        if (call.isSipCall) {
            // The flag is keyed by uid and defaults to true, so the hint shows once per user. It
            // is cleared even when no view context exists to show it.
            val pref = AppPrefs.getBool("key_first_sip_call_${AppPrefs.uid}", true)
            if (pref) {
                callingsView?.context?.let {
                    CommonEnterHintDialog(it).showDialog(it.getString(R.string.room_call_invite_tutorial_popup))
                }
                AppPrefs.putBoolean("key_first_sip_call_${AppPrefs.uid}", false)
            }
        }
        callingsView?.update(getActiveCalls())
        // Only SIP calls with a non-blank phone number are recorded, after the strip has been
        // redrawn.
        if (call.isSipCall && call.phoneNumber.isNotBlank()) {
            CallInviteRecordManager.addCallUser(
                call.userId,
                call.phoneNumber,
                call.referralId,
                call.encryptIdentify
            )
        }
    }
}
