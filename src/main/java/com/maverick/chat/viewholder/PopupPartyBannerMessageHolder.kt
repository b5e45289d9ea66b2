/*
 * Shows a banner row describing a group's popup party schedule and opens the popup party tips
 * screen when tapped. onCreateView inflates the banner and caches its root, call-intro and title
 * views. onBindView picks the title from the group's partyTimeLimit and partyFrequency and
 * attaches throttled click listeners to the root and call-intro views, each calling
 * launchPopupPartyTips. setMsgContentContainerMargin sets 16dp left and right margins on top of
 * the base margins.
 */
package com.maverick.chat.viewholder

import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.TextView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.component.BaseFragment
import com.maverick.base.database.entity.Chat
import com.maverick.base.entity.login.PopupPartyShowTipsType
import com.maverick.base.entity.login.PopupPartyTipsData
import com.maverick.base.entity.login.PopupPartyTipsSource
import com.maverick.base.kotlin_ext.dpToPx
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.LoginModule
import com.maverick.base.util.AppContext
import com.maverick.common.chat.data.ChatData
import com.maverick.lobby.R
import listener.ChatItemClickListener

class PopupPartyBannerMessageHolder : MessageHolder {
    var viewRoot: View? = null
    var viewCallIntro: View? = null
    var textBannerTitle: TextView? = null
    override val fragment: BaseFragment
    override val spec: IChatHolderSpec
    override val chatItemClickListener: ChatItemClickListener?

    constructor(
        fragment: BaseFragment,
        parent: ViewGroup,
        spec: IChatHolderSpec,
        chatItemClickListener: ChatItemClickListener?
    ) : super(fragment, parent, spec, chatItemClickListener) {
        this.fragment = fragment
        this.spec = spec
        this.chatItemClickListener = chatItemClickListener
    }

    override fun onBindView(
        msgList: List<ChatData>,
        message: Chat,
        position: Int,
        isLast: Boolean
    ) {
        // The group is looked up by the message's roomId, so the title reflects the group's
        // settings at bind time.
        val group = GroupModule.service.getGroupById(message.roomId)
        val partyFrequency = group.partyFrequency
        val partyTimeLimit = group.partyTimeLimit
        // A limit of exactly 60 picks the 1min strings and any other value the general ones.
        // Within each, a frequency above 1 uses the plural string with the count as text, so a
        // frequency of 3 passes "3", while 1 or less uses the singular string with no argument.
        if (partyTimeLimit == 60) {
            if (partyFrequency > 1) {
                textBannerTitle?.text = AppContext.getContext().getString(
                    R.string.group_popup_party_prompt_1min,
                    partyFrequency.toString()
                )
            } else {
                textBannerTitle?.let {
                    it.setText(R.string.group_popup_party_prompt_1min_singular)
                }
            }
        } else {
            if (partyFrequency > 1) {
                textBannerTitle?.text = AppContext.getContext().getString(
                    R.string.group_popup_party_prompt,
                    partyFrequency.toString()
                )
            } else {
                textBannerTitle?.let {
                    it.setText(R.string.group_popup_party_prompt_singular)
                }
            }
        }

        // Listeners are set on every bind, replacing the previous ones, and each view is throttled
        // on its own: a click counts only if the tracker value for that view exceeds 500 or the
        // view is Checkable.
        viewCallIntro?.let { callIntro ->
            callIntro.setOnClickListener {
                ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
                if (false) {
                    vibrate()
                }
                val now = SystemClock.uptimeMillis()
                val lastClickTime = ClickTimeTracker.getLastClickTime(callIntro, now)
                if (lastClickTime > 500 || callIntro is Checkable) {
                    callIntro.setLastClickTime(now)
                    if (false) {
                        vibrate()
                    }
                    launchPopupPartyTips()
                }
            }
        }
        // The whole row leads to the same tips screen as the call-intro view.
        viewRoot?.let { root ->
            root.setOnClickListener {
                ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
                if (false) {
                    vibrate()
                }
                val now = SystemClock.uptimeMillis()
                val lastClickTime = ClickTimeTracker.getLastClickTime(root, now)
                if (lastClickTime > 500 || root is Checkable) {
                    root.setLastClickTime(now)
                    if (false) {
                        vibrate()
                    }
                    launchPopupPartyTips()
                }
            }
        }
    }

    override fun onCreateView(parent: ViewGroup): View {
        val itemView = LayoutInflater.from(context).inflate(
            R.layout.item_chat_group_popup_party_banner,
            parent,
            false
        )
        viewRoot = itemView.findViewById(R.id.viewRoot)
        viewCallIntro = itemView.findViewById(R.id.viewCallIntro)
        textBannerTitle = itemView.findViewById(R.id.textBannerTitle)
        return itemView
    }

    override fun setMsgContentContainerMargin() {
        // The base margins are applied first, and only the left and right margins are overwritten
        // afterwards.
        super.setMsgContentContainerMargin()
        viewMsgContentContainer?.apply {
            // The cast assumes the container's layout params are FrameLayout.LayoutParams; any
            // other type throws ClassCastException.
            val layoutParams = layoutParams as FrameLayout.LayoutParams
            this.layoutParams = layoutParams.apply {
                this.leftMargin = 16.dpToPx()
                this.rightMargin = 16.dpToPx()
            }
        }
    }

    override fun isSystemMessage(): Boolean {
        return true
    }

    /**
     * Does nothing when the fragment has no activity. Otherwise it passes the ordinals of
     * INVITE_POP_CLICK and START, along with whether the view model reports a group chat.
     */
    internal fun launchPopupPartyTips() {
        fragment.activity?.let {
            LoginModule.service.launchPopupPartyTip(
                it, PopupPartyTipsData(
                    PopupPartyTipsSource.INVITE_POP_CLICK.ordinal,
                    PopupPartyShowTipsType.START.ordinal,
                    spec.viewModel.isGroupChat()
                )
            )
        }
    }
}
