package app.event

/**
 * Posted once a sign-in has finished; managers that hold per-user data load it again.
 */
class LoginEvent
