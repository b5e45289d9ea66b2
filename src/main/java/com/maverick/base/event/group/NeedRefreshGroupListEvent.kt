/*
 * Event asking for a group list refresh, carrying an Int reason code.
 */
package com.maverick.base.event.group

data class NeedRefreshGroupListEvent(var refreshType: Int) {

    /**
     * Reason codes for refreshType; the constructor accepts any Int, not only these.
     */
    companion object {

        /**
         * 群聊 退出
         */
        const val REFRESH_TYPE_GROUP_CHAT_QUIT = 1

        /**
         * 群聊Tab按钮 点击
         */
        const val REFRESH_TYPE_GROUP_TAB_CLICK = 2

        /**
         * App 从后台回到前台
         */
        const val REFRESH_TYPE_GROUP_APP_BACK_TO_FRONT = 3

    }

}
