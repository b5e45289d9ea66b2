package app.lobby.event

/**
 * The room's metadata watcher was destroyed because the room ended for this client; caches tied
 * to the room are cleared.
 */
class EmptyEventQ
