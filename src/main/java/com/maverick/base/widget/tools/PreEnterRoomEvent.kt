package com.maverick.base.widget.tools

/**
 * Posted on the RxBus right before a room is entered, so full-screen pages (camera, previews,
 * share screens) close and leave the room on top.
 */
class PreEnterRoomEvent
