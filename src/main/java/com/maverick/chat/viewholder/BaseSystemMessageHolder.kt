/*
 * Renders a system chat line into one TextView that onCreateView inflates and caches. onBindView
 * hides the popup-tips view on every bind and then sets the text. For messageType 23 with subtype
 * 1 and a non-empty whoJoinGroup, the text is formatted from the sender's nickname and the joined
 * names; every other case shows message.text as is. isSystemMessage reports true for every
 * subclass.
 */
package com.maverick.chat.viewholder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import listener.ChatItemClickListener
import app.chat.format.ChatUtil
import com.maverick.base.component.BaseFragment
import com.maverick.base.database.entity.Chat
import com.maverick.base.entity.login.PopupPartyShowTipsType
import com.maverick.base.entity.login.PopupPartyTipsData
import com.maverick.base.entity.login.PopupPartyTipsSource
import com.maverick.base.kotlin_ext.getStringWithArgs
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.LoginModule
import com.maverick.common.chat.data.ChatData
import com.maverick.lobby.R

abstract class BaseSystemMessageHolder(
    override val fragment: BaseFragment,
    parent: ViewGroup,
    override val spec: IChatHolderSpec,
    override val chatItemClickListener: ChatItemClickListener?
) : MessageHolder(fragment, parent, spec, chatItemClickListener) {

    /**
     * Both views are nullable because they are assigned only in onCreateView; the safe calls skip
     * any update before that.
     */
    var viewClickToPopupPartyTips: TextView? = null
    var viewSystemMessage: TextView? = null

    /**
     * Opens the popup party tips screen through LoginModule, and only while the fragment is
     * attached to an activity.
     */
    private fun toPopupPartyTips(showTips: Boolean) {
        fragment.activity?.let {
            LoginModule.service.launchPopupPartyTip(
                it, PopupPartyTipsData(
                    PopupPartyTipsSource.INVITE_POP_CLICK.ordinal,
                    PopupPartyShowTipsType.START.ordinal,
                    showTips
                )
            )
        }
    }

    override fun onBindView(msgList: List<ChatData>, message: Chat, position: Int, isPublic: Boolean) {
        // fromUser must be non-null here; a null nickname becomes an empty string.
        val currentName = message.fromUser!!.nickname ?: ""

        // Holders are reused, and no branch shows this view, so it is hidden again on each bind.
        viewClickToPopupPartyTips?.setVisible(false)
        if (message.messageType == 23 && message.messageSubType == 1) {
            // An empty whoJoinGroup falls back to the raw message text.
            if (!TextUtils.isEmpty(message.whoJoinGroup)) {
                val whoName = ChatUtil.joinNamesWithAnd(message.whoJoinGroup)
                viewSystemMessage?.text = context!!.getStringWithArgs(
                    R.string.groups_sys_msg_accpet,
                    currentName,
                    whoName
                )
            } else {
                viewSystemMessage?.text = message.text
            }

        } else {
            viewSystemMessage?.text = message.text
        }
    }


    override fun onCreateView(parent: ViewGroup): View {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_chat_system_msg, parent, false)
        viewSystemMessage = view.findViewById(R.id.viewSystemMessage)
        viewClickToPopupPartyTips = view.findViewById(R.id.viewClickToPopupPartyTips)
        return view
    }

    override fun isSystemMessage() = true


}
