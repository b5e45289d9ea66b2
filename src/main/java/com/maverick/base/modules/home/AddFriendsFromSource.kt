/*
 * Lists the four origins that can be passed as fromSource when the add-friend screen is launched.
 */
package com.maverick.base.modules.home

enum class AddFriendsFromSource{
    HOME,EXPLORE,CHAT_THREAD_LIST,NOTIFICATION
}
