/*
 * A vertical header for a guest chat room that shows the partner's head letter and nickname, plus
 * a back button that leaves the room. initView stores the view model and fragment, creates the
 * loading dialog, then fills the views and registers an observer. When the view model's
 * failed-chat live data emits, the header joins that 1-on-1 party room. It can also auto-join
 * after a short delay if the room intent asks for it and the partner's 1-on-1 party has started.
 * Joining goes through the room service's rejoin-checked join, whose callbacks drive the loading
 * dialog and report entry on success.
 */
package com.maverick.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.AppEnvConfig
import com.maverick.base.database.entity.User
import com.maverick.base.entity.RoomAmpInfo
import com.maverick.base.http.Errors
import com.maverick.base.kotlin_ext.clickFeedback
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.setViewTime
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.RoomAmp
import com.maverick.base.util.LogUtil
import com.maverick.base.util.StringUtils
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.chat.fragment.ChatRoomFragment
import com.maverick.chatd.viewmodel.ChatRoomViewModel
import com.maverick.lobby.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ViewChatRoomGuestUserHeader @JvmOverloads constructor(
        context: Context,
        attri: AttributeSet? = null
) : LinearLayout(context, attri) {
    private val TAG = "ViewChatRoomGuestUserHeader"
    lateinit var viewModel: ChatRoomViewModel
    lateinit var friendUser: User
    /**
     * Created in initView before initObserver or any auto-join runs, because every join callback
     * shows or dismisses it.
     */
    lateinit var loadingDialog: LobbyProgressDialog

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_chat_room_guest_user_header, this, true)
        orientation = VERTICAL
        if (AppEnvConfig.isDebug) {
            LogUtil.info(TAG, "ChatRoom UI init  come in")
        }
    }

    lateinit var fragment: ChatRoomFragment

    /// init
    private fun initClick() {
        val viewBackBtn = findViewById<FrameLayout>(R.id.viewBackBtn)
        // vibrateAftClick is true here, so each accepted back tap gives click feedback.
        viewBackBtn.setOnClickListener(BackClickListener(viewBackBtn, vibrateAftClick = true))
    }

    /**
     * Debounces back taps, then asks the fragment to leave the room.
     */
    private inner class BackClickListener(
            private val targetView: View,
            private val debounceMillis: Long = 500,
            private val vibrateAftClick: Boolean = false
    ) : View.OnClickListener {
        override fun onClick(it: View?) {
            LogUtil.info("APP_CLICK_TAG", it.toString())
            // This uses wall-clock time. For example, taps at 2000 and 2300 fall within the 500 ms
            // window, so the second is ignored unless the view is Checkable.
            val now = System.currentTimeMillis()
            if (ClickTimeTracker.intervalSinceLastClick(targetView, now) <= debounceMillis &&
                    targetView !is Checkable) {
                return
            }
            targetView.setViewTime(now) // 记录时间
            if (vibrateAftClick) {
                targetView.clickFeedback()
            }

            // The cast holds because initClick attaches this listener only to the FrameLayout back
            // button.
            val viewLobby = targetView as FrameLayout
            viewLobby.let {
                fragment.leaveRoom()
            }

        }
    }

    private fun initData() {
        // The normalized name feeds only the head letter, while the owner label shows the raw
        // nickname.
        val userName = StringUtils.normalize(friendUser.nickname);

        val tvHead = findViewById<TextView>(R.id.tvHeadLetter)
        val tvOwner = findViewById<TextView>(R.id.viewOwnerName)
        tvHead.text = StringUtils.headLetter(userName)
        tvOwner.text = friendUser.nickname
    }

    private fun initObserver() {
        val chatFailedLiveData = viewModel.failedChatLiveData
        // When the view model exposes no failed-chat live data, no observer is registered and only
        // the auto-join path can start a join.
        if (chatFailedLiveData != null) {
            // Observing through the fragment ties the subscription to that fragment's lifecycle.
            fragment.observe(chatFailedLiveData) {
                join1on1Party(it.popupPartyRoomId)
            }
        }
    }

    /**
     * The join runs in the fragment's lifecycleScope with gameId 0. The room service decides which
     * of the four callbacks runs.
     */
    private fun join1on1Party(roomId: String) {
        RoomModule.getService().joinRoomWithRejoinCheck(
                context = context,
                coroutineScope = fragment.lifecycleScope,
                gameId = 0L,
                roomId = roomId,
                onJoinRoomWithRejoinCanceled = ::onJoinRoomWithRejoinCanceled,
                onWhenNotInAnyRoom = ::onWhenNotInAnyRoom,
                onJoinSuccess = ::onJoinSuccess,
                onJoinFailed = ::onJoinRoomFailed
        )
    }

    /**
     * The error is not inspected; a failed join just hides the dialog.
     */
    internal fun onJoinRoomFailed(e: Errors.NetworkError) {
        loadingDialog.dismiss()
    }

    internal fun onJoinRoomWithRejoinCanceled() {
        loadingDialog.dismiss()
    }

    /**
     * Success hides the dialog, then reports entry through this chat join path with room details
     * taken from the returned room.
     */
    internal fun onJoinSuccess(room: LobbyProto.RoomPB) {
        loadingDialog.dismiss()
        RoomAmp.reportEnterRoom("InApp",
                "OnlineFollowing_JoinVia_Chat_JoinFriendsRoom",
                RoomAmpInfo.fromRoom(room))
    }

    /**
     * The dialog is shown only here, when the service finds the user in no room. The other three
     * callbacks hide it.
     */
    internal fun onWhenNotInAnyRoom() {
        loadingDialog.show()
    }

    fun initView(cvm: ChatRoomViewModel, cf: ChatRoomFragment) {
        viewModel = cvm
        fragment = cf

        // Built from the fragment's context, so the fragment must be attached when initView runs.
        loadingDialog = LobbyProgressDialog(fragment.context)
        friendUser = AppUserManager.getUserById(viewModel.chatIdInfo.roomId, false)
        initClick()
        initData()
        initObserver()

        // Auto-join needs both the intent flag and a started 1-on-1 party for the partner's id.
        if (viewModel.roomIntent.autoJoinPopupParty) {
            if (GroupModule.getService().is1On1PartyStartByUserId(viewModel.chatIdInfo.roomId)) {
                // The catch covers only exceptions thrown synchronously by launch, not ones raised
                // inside the coroutine.
                try {
                    fragment.lifecycleScope.launch {
                        // The 200 ms delay runs in lifecycleScope, so destroying the fragment
                        // first cancels the join.
                        delay(200)
                        // The party room id is the chat roomId with a "catchup_" prefix, so roomId
                        // "42" joins "catchup_42".
                        join1on1Party("catchup_${viewModel.chatIdInfo.roomId}")
                    }
                } catch (e: Throwable) {
                }
            }
        }
    }

}
