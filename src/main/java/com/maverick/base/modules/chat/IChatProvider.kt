/*
 * Declares the chat module's ARouter provider contract. It holds route path and extra-key
 * constants shared with callers, plus methods that open DM, chat room, official web, group invite
 * or accept, and Cuc setting screens.
 */
package com.maverick.base.modules.chat

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.maverick.base.component.BaseFragment
import com.maverick.base.entity.chat.ChatEntity
import com.maverick.base.util.ChatToolListener

interface IChatProvider : IProvider {
    companion object {
        /**
         * Compile-time constant, so any branch on it is fixed when the code is built.
         */
        const val SHOW_AT_COLOR = true
        /**
         * Route path for looking up this provider through ARouter.
         */
        const val CHAT_SERVICE = "/chat/service"

        const val ARG_SEND_TO_DATA_ENTITY = "arg_send_to_data_entity"
        const val ARG_USER_LIST: String = "arg_user_list"

        const val PAGE_CHAT_ROOM = "/chat/act/room"
        const val PAGE_DM_ACTIVITY = "/chat/dm/activity"
        const val PAGE_OFFICIAL_WEB = "/chat/act/weburl"
        const val PAGE_INVITE_CODE = "/chat/invite/invite"
        const val PAGE_PEEK_PLAY = "/chat/act/peekplay"
        const val EXTRA_USER_ID = "EXTRA_USER_ID"
        const val EXTRA_CHAT_ROOM_DATA = "chat_room_data"
        const val EXTRA_GROUP_ID = "EXTRA_GROUP_ID"
        const val EXTRA_WEB_URL = "EXTRA_WEB_URL"
        const val EXTRA_MSG_ID_CLIENT = "EXTRA_MSG_ID_CLIENT"
        /**
         * Extra keys are plain strings, so the sender and the receiving page must use the same
         * constant for a value to come back out.
         */
        const val EXTRA_CUC_SETTING_BEAN = "EXTRA_CUC_SETTING_BEAN"
        const val ARG_EXTRA_CUC_SETTING_BEAN = "ARG_EXTRA_CUC_SETTING_BEAN"
        const val EXTRA_CUC_VENUE = "EXTRA_CUC_VENUE"
    }

    fun launchDm(chatEntity: ChatEntity)
    fun launchOfficialWeb(context: Context, url: String)
    fun launchChatRoom(chatEntity: ChatEntity)
    fun launchGroupInvitingApplyToJoin(context: Context, groupId: String, invitingUserId: String)
    fun launchGroupAccept(context: Context, groupId: String)

    /**
     * 跳转到Cuc设置界面
     */
    fun launchCucSetting(bean : CatchUpSettingBean)

    /**
     * type is a bare Int code, and this interface does not restrict its values.
     */
    fun showMutableChatTool(fragment: BaseFragment, type: Int, listener: ChatToolListener)
}
