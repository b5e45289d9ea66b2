/*
 * Carries one Int status that callers compare with the companion's constants, which name show and
 * hide states for several input areas.
 */
package com.maverick.base.event

data class KeyboardShowOrHideEvent(
    var editStatus: Int
) {
    /**
     * Codes run 0 to 15 in show/hide pairs, but the parity flips: up to 5 hide is even, while from
     * 6 on show is even.
     */
    companion object {
        val GAME_ROOM_EDIT_HIDE = 0
        val GAME_ROOM_EDIT_SHOW = 1
        val MODIFI_NICK_NAME_EDIT_HIDE = 2
        val MODIFI_NICK_NAME_EDIT_SHOW = 3
        val GROUP_SELF_INTRODUCTION_HIDE = 4
        val GROUP_SELF_INTRODUCTION_SHOW = 5
        val SELECTED_YOUTU_VIDE_SHOW = 6
        val SELECTED_YOUTU_VIDE_HIDE = 7
        val SEARCH_SHOW = 8
        val SEARCH_HIDE = 9
        val DM_SHOW = 10
        val DM_HIDE = 11
        val DM_ROLLCALL_PREVIEW_SHOW = 12
        val DM_ROLLCALL_PREVIEW_HIDE = 13
        val FEED_REPLY_SHOW = 14
        val FEED_REPLY_HIDE = 15
    }
}
