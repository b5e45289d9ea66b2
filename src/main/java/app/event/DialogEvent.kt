package app.event

/**
 * Asks the main screen to show a confirm dialog whose only text is [subtitle].
 */
class DialogEvent(val subtitle: String)
