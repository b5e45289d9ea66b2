package app.event

/**
 * Posted when the user signs out; managers that hold per-user data clear it.
 */
class LogoutEvent
