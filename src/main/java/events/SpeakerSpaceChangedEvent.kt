package events

/**
 * The space the room screen has for speaker seats changed; seat sizes are worked out again.
 */
class SpeakerSpaceChangedEvent
