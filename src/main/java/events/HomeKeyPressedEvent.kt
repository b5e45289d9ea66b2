package events

/**
 * The user pressed the home key (the system closed its dialogs for that reason).
 */
class HomeKeyPressedEvent
