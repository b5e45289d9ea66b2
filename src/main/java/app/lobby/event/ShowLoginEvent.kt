package app.lobby.event

/**
 * Asks the explore screen to show the sign-in prompt (a signed-out user tried something that
 * needs an account).
 */
class ShowLoginEvent
