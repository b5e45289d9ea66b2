package recordevents

/**
 * Asks the open chat room to stop recording a voice message.
 */
class StopAudioRecordEvent
