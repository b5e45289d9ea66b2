/*
 * A vertical bar for the bottom of a guest chat room, inflated from its own layout when the view
 * is built. It shows a call-intro text that includes the chat partner's nickname. Tapping the
 * intro item opens the party tip popup. initView must be called first: it stores the view model
 * and fragment, then wires the click and fills the text. The click listener reads the fragment
 * later, so that stored reference must stay valid.
 */
package com.maverick.chat.widget

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.TextView
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.AppEnvConfig
import com.maverick.base.database.entity.User
import com.maverick.base.entity.login.PopupPartyShowTipsType
import com.maverick.base.entity.login.PopupPartyTipsData
import com.maverick.base.entity.login.PopupPartyTipsSource
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.base.kotlin_ext.setViewTime
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.LoginModule
import com.maverick.base.util.LogUtil
import com.maverick.chat.fragment.ChatRoomFragment
import com.maverick.chatd.viewmodel.ChatRoomViewModel
import com.maverick.common.widget.CatchUpCallIntroItemView
import com.maverick.lobby.R

class ViewChatRoomGuestUserBottom @JvmOverloads constructor(
        context: Context,
        attri: AttributeSet? = null
) : LinearLayout(context, attri) {
    private val TAG = "ViewChatRoomGuestUserBottom"
    /**
     * Assigned only in initView. The click handler and initUI read it, so using either before
     * initView throws an uninitialized lateinit error.
     */
    lateinit var viewModel: ChatRoomViewModel
    lateinit var friendUser: User

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_chat_room_guest_user_bottom, this, true)
        orientation = VERTICAL
        if (AppEnvConfig.isDebug) {
            LogUtil.info(TAG, "ChatRoom UI init  come in")
        }
    }

    lateinit var fragment: ChatRoomFragment

    /// init
    private fun initClick() {
        val viewCallIntro = findViewById<CatchUpCallIntroItemView>(R.id.viewCallIntro)
        viewCallIntro.setOnClickListener(InvitePopClickListener(false, viewCallIntro, vibrateAftClick = false))
    }

    private fun initUI() {
        // The nickname comes from a user looked up by the chat's roomId, which is also the id used
        // for friendUser. With the false argument it yields something with a nickname, e.g. "Ann"
        // gives the formatted call-intro text.
        val name = AppUserManager.getUserById(viewModel.chatIdInfo.roomId, false).nickname
        val etContent = findViewById<TextView>(R.id.textCucSettingBottomTip)
        etContent.text = resources.getFormattedString(R.string.contact_call_1on1_chat_text, name)
    }

    /**
     * Debounced click handler whose optional vibration can come before the debounce check, after
     * it, or both. It opens the party tip popup.
     */
    private inner class InvitePopClickListener(private val vibrateBefClick: Boolean,
                                               private val targetView: View,
                                               private val debounceMillis: Long = 500,
                                               private val vibrateAftClick: Boolean = false) :
            View.OnClickListener {
        override fun onClick(it: View?) {
            LogUtil.info("APP_CLICK_TAG", it.toString())
            if (vibrateBefClick) {
                vibrate()
            }
            // uptimeMillis is monotonic, so a wall-clock change cannot shrink or stretch the
            // debounce window.
            val now = SystemClock.uptimeMillis()
            // With the default 500 ms and a last click at 1000, a tap at 1400 (400 <= 500) is
            // dropped, while one at 1600 goes through. Checkable views are never dropped.
            if (ClickTimeTracker.intervalSinceLastClick(targetView, now) <= debounceMillis &&
                    targetView !is Checkable) {
                return
            }
            // The stamp is written only for clicks that pass the check.
            targetView.setViewTime(now) // 记录时间

            if (vibrateAftClick) {
                vibrate()
            }

            // The cast holds because initClick attaches this listener only to the
            // CatchUpCallIntroItemView.
            val inviteView = targetView as CatchUpCallIntroItemView
            // If the fragment is no longer attached to an activity, activity is null and the tap
            // does nothing.
            fragment.activity?.let {
                // The popup data is built from enum ordinals: source INVITE_POP_CLICK and show
                // type START.
                LoginModule.getService().launchPopupPartyTip(it, PopupPartyTipsData(PopupPartyTipsSource.INVITE_POP_CLICK.ordinal, PopupPartyShowTipsType.START.ordinal, false))
            }
        }
    }

    /**
     * The order matters: the fields are assigned before initClick and initUI, which depend on
     * them.
     */
    fun initView(cvm: ChatRoomViewModel, cf: ChatRoomFragment) {
        viewModel = cvm
        fragment = cf
        friendUser = AppUserManager.getUserById(viewModel.chatIdInfo.roomId, false)
        initClick()
        initUI()
    }
}
