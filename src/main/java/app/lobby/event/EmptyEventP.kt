package app.lobby.event

/**
 * The room's voice connection changed under it (the RTC connection failed, or an audio device
 * reconnected); listeners check the audio state again.
 */
class EmptyEventP
