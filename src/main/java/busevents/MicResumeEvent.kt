package busevents

/**
 * The app came back to the front while the user holds a speaker seat and no recording is active:
 * the microphone should be picked up again.
 */
class MicResumeEvent
