/*
 * Names the ARouter route for the chat data provider. Its four extra keys hold the same strings as
 * the matching keys in IChatProvider, so either set of constants reads the same extras.
 */
package com.maverick.base.modules.chatd

import com.alibaba.android.arouter.facade.template.IProvider

interface IChatDataProvider : IProvider {
    companion object {
        const val CHAT_DATA_SERVICE = "/chat_data/service"
        const val EXTRA_GROUP_ID = "EXTRA_GROUP_ID"
        const val EXTRA_MSG_ID_CLIENT = "EXTRA_MSG_ID_CLIENT"
        const val EXTRA_CHAT_ROOM_DATA = "chat_room_data"
        const val EXTRA_WEB_URL = "EXTRA_WEB_URL"
    }
}
