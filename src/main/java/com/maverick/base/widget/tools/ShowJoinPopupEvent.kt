package com.maverick.base.widget.tools

/**
 * Posted on the RxBus when the room-invite pop-up closes, so the chat room can show its join
 * prompt.
 */
class ShowJoinPopupEvent
