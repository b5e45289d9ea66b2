package app.explore.event

/**
 * The public room list starts over: it goes back to just its game list section.
 */
class PublicRoomResetEvent
