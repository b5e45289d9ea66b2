package app.event

/**
 * 广播
 */
class EmptyEvent {
}
